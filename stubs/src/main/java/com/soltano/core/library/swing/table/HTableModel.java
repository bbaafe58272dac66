/*
 * Stand-in for the maker's table model (com.soltano.core.library.swing.table), which cannot be
 * had: the renderer uses only what a Swing DefaultTableModel has.
 */
package com.soltano.core.library.swing.table;

import javax.swing.table.DefaultTableModel;

public class HTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;
}
