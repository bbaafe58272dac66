/*
 * Stand-in for the maker's tree node (com.soltano.core.library.java.model.tree), which cannot be
 * had, holding only the members the renderer calls: a tree node that knows the model showing it,
 * so that a change to it can reload that model.
 */
package com.soltano.core.library.java.model.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class SoltanoTreeNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	private SoltanoJTreeModel model;

	public SoltanoTreeNode(String userObject)
	{
		super(userObject);
	}

	public SoltanoJTreeModel getModel()
	{
		return model;
	}

	public void setModel(SoltanoJTreeModel model)
	{
		this.model = model;
	}
}
