package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import java.util.ListIterator;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
  * Convenience for creating a javax.swing.JList
  *
  */
public class JavaList extends RenderableComponent
{
	/**
	 * The list's own model; content updates replace its items instead of installing a new model.
	 */
	private DefaultListModel model;

	
	/**
	 * Constructor : Initializes a new model.
	 * 
	 * @param javaToolkitController
	 * @param partID
	 * @param className
	 * @param base
	 */
	public JavaList(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final String className,
		final String base)
	{
		super(
			javaToolkitController,
			new JList(),
			partID,
			className,
			base);
		
		// The model is installed after the superclass constructor, so it is not yet set while that
		// constructor runs.
		model = new DefaultListModel();
		((JList)widget).setModel(model);
	}

	
	/**
	 * Constructor : Initializes a new model.
	 * 
	 * @param javaToolkitController The controller object.
	 * @param partID
	 * @param parent Parent part.
	 * @param className
	 * @param base
	 * @throws RendererException 
	 */
	public JavaList(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final IPart parent, 
		final String className,
		final String base)
		throws RendererException 
	{
		super(
			javaToolkitController,
			new JList(),
			partID,
			parent,
			className,
			base);
		
		model = new DefaultListModel();
		((JList)widget).setModel(model);
	}
	
	
	/**
	 * Sets a specified property of this list.<br>
	 * 
	 * @param property Contains property information sent from the perspective.
	 * @return true on success.
	 * @throws RendererException
	 */
	public boolean setProperty(final String property, final PropertyData data) throws RendererException 
	{
		boolean result = false;
		
		if (property.equals("content")) {
			final Object contentData = data.getData();
			if (contentData instanceof PropertyData.MultiValuePropertyData) {
				final PropertyData.MultiValuePropertyData mvpdContentData = 
						(PropertyData.MultiValuePropertyData) contentData;
				// The list is cleared before the model name is checked, so a non-"list" value
				// empties it and returns false.
				model.clear();
				if (mvpdContentData.getModel().equals("list")) {
					final ListIterator it =
						mvpdContentData.getChildren().listIterator();
					while (it.hasNext()) {
						// Each child must be a MultiValuePropertyData; otherwise the cast throws
						// ClassCastException midway, leaving a partly filled list.
						final PropertyData.MultiValuePropertyData mvpdItem =
							(PropertyData.MultiValuePropertyData) it.next();
						model.addElement(mvpdItem.getValue());
					}
					result = true;
					pls.firePropertyChanged(property, null, contentData);
				}		
			}
		}
		else 
			result = super.setProperty(property, data);
		
		return result;
	}
}
