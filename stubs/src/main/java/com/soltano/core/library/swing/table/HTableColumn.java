/*
 * Stand-in for the maker's table column (com.soltano.core.library.swing.table), which cannot be
 * had: the renderer uses only what a Swing TableColumn has.
 */
package com.soltano.core.library.swing.table;

import javax.swing.table.TableColumn;

public class HTableColumn extends TableColumn
{
	private static final long serialVersionUID = 1L;
}
