package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.library.swing.table.HTableColumn;
import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

	/**
	 * The default Soltano renderer for JTable columns.
	 */
	public class JavaTableColumn extends AbstractComponent {
		/**
		 * Constructor. Initializes the swing object.
		 */
		public JavaTableColumn(JavaToolkitController jtc,
				String partID,
				IPart partNode,
				String className, 
				String base) throws RendererException {
			super(jtc, new HTableColumn(), partID, partNode, className, base);
		}
		
		/**
		 * Constructor. 
		 */
		public JavaTableColumn(JavaToolkitController jtc,
				String partID,
				String className, 
				String base) throws RendererException {
			super(jtc, new HTableColumn(), partID, className, base);
		}

		/**
		 * disposes the table column	 
		 */
		@Override
		public void delete() {
			// Drops the widget reference; later calls to getWidget return null.
			this.widget = null;
		}

		/**
		 * get the dimensions of the JTable Column(currently always null for this object)
		 */
		public Dimension getDimension() {
			// This and the other geometry getters return null because a column is not a laid-out
			// component.
			return null;
		}

		/**
		 * get the screen insets of the JTable column(currently always null for this object)
		 */
		public Insets getInsets() {
			return null;
		}

		/**
		 * get the location of table column (currently always null for this object).
		 */
		public Point getLocation() {
			return null;
		}

		/**
		 * get the associated swing object
		 */
		@Override
		public HTableColumn getWidget() {
			return (HTableColumn)widget;
		}

		/**
		 * Always returns false. Table column cannot have children.
		 */
		@Override
		public boolean insertChild(IPart partNode, int location) {
			return false;
		}

		/**
		 * get the visibility property of the JTable column(currently always
		 *  returns true for this object)
		 */
		public boolean isVisible() {
			return true;
		}

		/**
		 * Always returns false. Table column cannot have children.
		 */
		@Override
		public boolean removeChild(IPart partNode) {
			return false;
		}

		/**
		 * Always returns false. Table column cannot have children.
		 */
		public boolean reorderChild(IPart partNode, int location) {
			return false;
		}

		/**
		 * Updates a property of the swing widget. present Allowable property keys
		 * (refer to JTable Column of Java for the specification of allowed keys
		 * Also refer to TableColumn of Java:
		 * 
		 * @param key The attribute key.
		 * @param data The property data associated with the key.
		 * @return Returns true if the property is handled, false otherwise.
		 */
		@Override
		public boolean setProperty(String key, PropertyData data) throws RendererException {
			boolean result = false;

			try {
				// set the header value of the column
				if (key.equals("headerValue")) {
					// The header takes the raw data object without any translation.
					this.getWidget().setHeaderValue(data.getData());

					result = true;
				}
				else if (key.equals("comboBoxPickList")) {
					// accepted but not applied
					result = true;
				}
				else {    // default behavior
					result = super.setProperty(key, data);
				}
			} catch (Exception e) {
				throw new RendererException(e.getMessage(), e);
			}

			return result;
		}

		/* (non-Javadoc)
		 * @see com.soltano.renderer.toolkit.IPart#getPartMetadata()
		 */
		public Metadata.PartMetadata getPartMetadata() {
			// Column metadata carries null geometry and is always visible.
			// Retrieve the default part metadata.
			return new Metadata.PartMetadata(getDimension(), getLocation(), getInsets(), isVisible());
		}
	}
