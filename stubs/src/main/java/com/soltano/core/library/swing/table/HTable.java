/*
 * Stand-in for the maker's table widget (com.soltano.core.library.swing.table), which cannot be
 * had, holding only the members the renderer calls: a JTable whose columns are added one by one,
 * each showing the model column of the position it was added at.
 */
package com.soltano.core.library.swing.table;

import javax.swing.JTable;

public class HTable extends JTable
{
	private static final long serialVersionUID = 1L;

	/** Appends the column, showing the next model column. */
	public void addHTableColumn(HTableColumn column)
	{
		column.setModelIndex(getColumnModel().getColumnCount());
		addColumn(column);
	}

	public void removeHTableColumn(HTableColumn column)
	{
		removeColumn(column);
	}
}
