/*
 * Stand-in for the maker's hyperlink label (com.soltano.core.library.swing), which cannot be had:
 * the renderer only creates it, so it is a label drawn as a link.
 */
package com.soltano.core.library.swing;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;

public class JURLLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	public JURLLabel()
	{
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
