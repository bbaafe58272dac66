/*
 * Stand-in for the maker's image widget (com.soltano.core.library.swing), which cannot be had,
 * holding only the members the renderer calls: a label showing an image, which, with fillImage
 * on, is stretched over the whole label.
 */
package com.soltano.core.library.swing;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class HImage extends JLabel
{
	private static final long serialVersionUID = 1L;

	private boolean fillImage;

	public void setFillImage(boolean fillImage)
	{
		this.fillImage = fillImage;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Icon icon = getIcon();
		if (!fillImage || icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
			super.paintComponent(g);
			return;
		}
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		Graphics scaled = g.create();
		((java.awt.Graphics2D)scaled).scale(getWidth() / (double)icon.getIconWidth(), getHeight() / (double)icon.getIconHeight());
		icon.paintIcon(this, scaled, 0, 0);
		scaled.dispose();
	}
}
