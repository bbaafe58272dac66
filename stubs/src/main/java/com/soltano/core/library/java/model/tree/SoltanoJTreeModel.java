/*
 * Stand-in for the maker's tree model (com.soltano.core.library.java.model.tree), which cannot be
 * had, holding only the members the renderer calls: a tree model that hands itself to its root
 * node and keeps attributes that apply to every node (such as "showcheckboxes"), which
 * SoltanoTreeCellRenderer reads.
 */
package com.soltano.core.library.java.model.tree;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class SoltanoJTreeModel extends DefaultTreeModel
{
	private static final long serialVersionUID = 1L;

	private final Map<String, String> defaultAttributes = new HashMap<String, String>();

	public SoltanoJTreeModel(SoltanoTreeNode root)
	{
		super(root);
		if (root != null)
			root.setModel(this);
	}

	@Override
	public void setRoot(TreeNode root)
	{
		super.setRoot(root);
		if (root instanceof SoltanoTreeNode)
			((SoltanoTreeNode)root).setModel(this);
	}

	public void setDefaultAttribute(String name, String value)
	{
		defaultAttributes.put(name, value);
		reload();
	}

	public String getDefaultAttribute(String name)
	{
		return defaultAttributes.get(name);
	}
}
