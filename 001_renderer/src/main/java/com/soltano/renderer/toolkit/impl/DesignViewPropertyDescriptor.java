/*
 * Offers a list of design views as the valid values of the "designView" toolkit property. Callers
 * fill the list through addDesignView after construction. Each entry pairs a toolkit descriptor
 * with the text shown for it, since toString returns that description.
 */
package com.soltano.renderer.toolkit.impl;

import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.toolkit.ToolkitPropertyDescriptor;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class DesignViewPropertyDescriptor extends ToolkitPropertyDescriptor {

	private static final long serialVersionUID = -1602308935894059162L;
	public static final Serializable DESIGN_VIEW = "designView";
	/**
	 * Entries keep the order they were added in; the constructor starts this as an empty Vector,
	 * so getValidValues does not return null.
	 */
	private List<DesignView> designViews = null;
	
	public class DesignView implements Serializable {
		private static final long serialVersionUID = -7416632148262146748L;
		ToolkitDescriptor designViewDescriptor = null;
		String description = null;
		public DesignView(String description, ToolkitDescriptor designViewDescriptor) {
			this.designViewDescriptor = designViewDescriptor;
			this.description = description;
		}
		@Override
		public String toString() {
			return description;
		}
	}
	
	public DesignViewPropertyDescriptor() {
		super(DESIGN_VIEW, "The platform-dependent design view");
		designViews = new Vector<DesignView>();
	}
	
	public void addDesignView(String description, ToolkitDescriptor descriptor) {
		designViews.add(new DesignView(description, descriptor));
	}

	/**
	 * Returns the list itself, so entries added later through addDesignView appear in it.
	 */
	@Override
	public List<DesignView> getValidValues() {
		return designViews;
	}
	
	
	
}
