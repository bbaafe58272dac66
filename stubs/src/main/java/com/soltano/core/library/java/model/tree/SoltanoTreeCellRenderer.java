/*
 * Stand-in for the maker's tree cell renderer (com.soltano.core.library.java.model.tree), which
 * cannot be had: draws each node as Swing does or, when the SoltanoJTreeModel's "showcheckboxes"
 * attribute is "true", as a check box with the node's text.
 */
package com.soltano.core.library.java.model.tree;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SoltanoTreeCellRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 1L;

	private final JCheckBox checkBox = new JCheckBox();

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
	{
		Component label = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (!(tree.getModel() instanceof SoltanoJTreeModel)
				|| !"true".equals(((SoltanoJTreeModel)tree.getModel()).getDefaultAttribute("showcheckboxes")))
			return label;
		checkBox.setText(getText());
		checkBox.setFont(tree.getFont());
		checkBox.setOpaque(false);
		return checkBox;
	}
}
