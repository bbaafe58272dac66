package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.library.swing.table.HTable;
import com.soltano.core.library.swing.table.HTableColumn;
import com.soltano.core.library.swing.table.HTableModel;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import java.util.Iterator;

	/**
	 * Renderer component for JTable.
	 */
	public class JavaTable extends RenderableComponent {
		/**
		 * Column widgets are added separately; this model holds only the cell data.
		 */
		private HTableModel model = null;

		/**
		 * Constructor
		 */
		public JavaTable(JavaToolkitController jtc,
				String partID,
				IPart partNode,
				String className, 
				String base) throws RendererException {
			super(jtc, new HTable(), partID, partNode, className, base);
			initializeTable();
		}

		/**
		 * Constructor
		 */
		public JavaTable(JavaToolkitController jtc,
				String partID,
				String className, 
				String base) {
			super(jtc, new HTable(), partID, className, base);
			initializeTable();
		}

		/**
		 * Initializes the JTable	 
		 */
		private void initializeTable() {
			// The table keeps one extra child widget besides its part children.
			incrementSpecialChildCount(1);
			// create the TableModel
			model = new HTableModel();	
			// allow creation of columns separate from the model
			((HTable)widget).setAutoCreateColumnsFromModel(false);
			//associate the model with the table
			((HTable)this.getWidget()).setModel(model);
			//set the baseURI for the table for rendering its images
			((HTable)this.getWidget()).putClientProperty("HTable.baseURI",
					this.getController().getBaseURI());
		}
		
		/**
		 * Inserts the passed in part node as a column under the JTable part node,
		 * if it is a table column.
		 */
		@Override
		public boolean insertChild(IPart partNode, int location) throws RendererException {
			boolean result = false;
		
			try {
				if (partNode instanceof JavaTableColumn) {
					HTableColumn column = ((JavaTableColumn) partNode).getWidget();
					// An out-of-range location, including a negative one, becomes an append.
					if (location < 0 || location >= children.size())
					{
						location = children.size();
					}
					// add the column to the JTable object 
					HTable table =  ((HTable)this.widget);
					//append the new column at the end of table
					table.setAutoCreateColumnsFromModel(false);
					// The column is appended, then moved to the requested view index.
					table.addHTableColumn(column);
					//make the new column appear at the location specified
					table.moveColumn(table.getColumnCount()-1,location);					
					//explicitly make a partNode a child of JTable part
					if (location >= children.size())
					{   
						// Children stay in the same order as the table's column order.
						result = children.add(partNode);
					}
					else
					{   
						children.add(location, partNode);
						result = true;
					}
				}
			} catch (Exception e) {
				throw new RendererException(e.getMessage(), e);
			}

			return result;
		}

		/**
		 * Removes the passed in part node as a column under the JTable part node,
		 * both from the list of columns and from the part node's list of children.
		 * Returns false if the part node is not a child column.
		 */
		@Override
		public boolean removeChild(IPart partNode) throws RendererException {
			boolean result = false;
			
			try {
				if (partNode instanceof JavaTableColumn) {
					HTableColumn column = ((JavaTableColumn) partNode).getWidget();
					HTable table =   ((HTable)this.widget);
					String partNodeID = partNode.getPartID();

					//find the child part node which matches the part node to be removed
					for(Iterator<IPart> iter=children.iterator(); iter.hasNext();) {
						IPart childPart  = iter.next();
						// Matches by part ID, so a different instance with the same ID still
						// removes this node's column.
						if (childPart.getPartID().equals(partNodeID)) {
							//remove the column from the model's list of columns
							table.removeHTableColumn(column);
							//remove the child part corresponding to column from the part
							//node's list of children
							iter.remove();
							result = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				throw new RendererException(e.getMessage(), e);
			}

			return result;
		}

		/**
		 * Modifies the JTable model based on the the part property data.
		 * Table can have data with certain row length and variable column length or
		 * certain column length and variable row length. Data Such as {{1,2},{2,3,4},{5}}
		 * will be modeled into a table as follows:
		 * 
		 * 1   2
		 * 	2   3		4
		 * 		5	
		 * 
		 * 	
		 * @param tableData the property data for a table part
		 */
		private void setModelContent(PropertyData.MultiValuePropertyData tableData) {
			// Rows and columns only grow while loading: a ragged input like {{1,2},{2,3,4},{5}}
			// gives 3 rows by 3 columns, and missing cells stay empty.
			int numRows = 0, numCols = 0;

			try {
				// Reset so that the old values are adequately replaced in the table.
				// This also gives the table, the opportunity to shrink in size.
				model.setRowCount(0);

				// Any model name other than "table.rowMajor", in any letter case, is read as
				// column-major.
				if (tableData.getModel().equalsIgnoreCase("table.rowMajor")) {
					numRows = tableData.getChildren().size();
					// Row count is set up front; column count grows to the widest row seen so far.
					model.setRowCount(numRows);    //dimensions of the table
					//traverse thru each row of data
					for (int rowIndex =0; rowIndex < tableData.getChildren().size(); rowIndex++) {
						PropertyData.MultiValuePropertyData rowData =
							tableData.getChildren().get(rowIndex);
						if(numCols < rowData.getChildren().size()) {
							//set maximum number of columns taken so far
							numCols = rowData.getChildren().size();
							model.setColumnCount(numCols);
						}
						for(int colIndex = 0 ; colIndex < rowData.getChildren().size(); colIndex++) {
							PropertyData.MultiValuePropertyData columnData =
								rowData.getChildren().get(colIndex);
							model.setValueAt(columnData.getValue(), rowIndex, colIndex);
						}
					}
				}
				else {    // column major
					numCols = tableData.getChildren().size();
					// Column count is set up front; row count grows to the longest column seen so
					// far.
					model.setColumnCount(numCols);  //dimensions of the table
					//traverse thru each column of data
					for (int colIndex =0; colIndex < tableData.getChildren().size(); colIndex++) {
						PropertyData.MultiValuePropertyData colData =
							tableData.getChildren().get(colIndex);
						if(numRows < colData.getChildren().size()) {
							//set maximum number of rows taken so far
							numRows = colData.getChildren().size();
							model.setRowCount(numRows);
						}
						for(int rowIndex = 0 ; rowIndex < colData.getChildren().size(); rowIndex++) {
							PropertyData.MultiValuePropertyData rowData =
								colData.getChildren().get(rowIndex);
							model.setValueAt(rowData.getValue(), rowIndex, colIndex);
						}
					}
				}
				// select the first row
				try {
					((HTable)this.getWidget()).setRowSelectionInterval(0,0);
				} catch (Exception e) {
					// ignored, e.g. when the table has no rows
				}   

			} catch (Exception e) {
				// Errors are printed and swallowed, so a bad cast can leave the table partly
				// filled.
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		}

		/**
		 * Updates a property of the swing widget. The "content" key sets the
		 * table data; other keys are handled by the default behavior.
		 * 
				 * @param key The attribute key.
				 * @param data The property data associated with the key.
				 * @return Returns true if the property is handled, false otherwise.
				 */
				@Override
				public boolean setProperty(String key, PropertyData data) throws RendererException {
					boolean result = false;
		
					try {
						
						// data is dereferenced before the key check, so null data fails for every
						// key.
						Object tempValue = data.getData();
						if (key.equals("content")) {
							// handle the put property for content by applying the rules for staggered tables
							if (tempValue instanceof PropertyData.MultiValuePropertyData) {
								this.setModelContent((PropertyData.MultiValuePropertyData)tempValue);
								result = true;
								// The change is reported only after the content is applied;
								// content that is not multi-valued returns false with no event.
								pls.firePropertyChanged(key, null, tempValue);
							}
						} else {    // default behavior
							result = super.setProperty(key, data);
						}
						
					} catch (Exception e) {
						throw new RendererException(e.getMessage(), e);
					}
		
					return result;
				}
			}
