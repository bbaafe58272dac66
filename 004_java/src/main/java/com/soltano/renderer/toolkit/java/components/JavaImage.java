package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.library.swing.HImage;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

/**
 * This is used to create an HImage label.
 *
 */
public class JavaImage extends JavaLabel
{
	/**
	 * Name of the property that toggles HImage fill mode.
	 */
	private static final String SET_FILLIMAGE = "fillImage";

	
	/**
	 * Constructor : Creates a new image with the specified part ID, class name and base
	 * 
	 * @param javaToolkitController
	 * @param partID - the object id of the component
	 * @param className - the class name of an object
	 * @param base - the UIML base of the vocabulary
	 */
	public JavaImage(
		final JavaToolkitController javaToolkitController,
		final String partID,
		final String className,
		final String base)
	{
		super(
			javaToolkitController,
			new HImage(),
			partID,
			className,
			base);
	}
	
	
	/**
	 * 
	 * @param javaToolkitController
	 * @param partID - the object id of the component
	 * @param parent - the parent of this object
	 * @param className - the class name of an object
	 * @param base - the UIML base of the vocabulary
	 * @throws RendererException
	 */
	public JavaImage(
		final JavaToolkitController javaToolkitController,
		final String partID, 
		final IPart parent, 
		final String className, 
		final String base)
		throws RendererException
	{
		super(
			javaToolkitController,
			new HImage(),
			partID,
			parent,
			className, 
			base);
	}
	
	
	/**
	 * fillImage is applied first and then also passed to the superclass, so generic handling still
	 * sees it.
	 */
	@Override
	public boolean setProperty(final String property, final PropertyData data) throws RendererException
	{
		// now handle specific properties
		if(getWidget() instanceof HImage)
		{
			if(property.equals(SET_FILLIMAGE))
			{
				// A null value leaves the fill mode unchanged; any text other than "true",
				// ignoring case, turns it off.
				if(data.getData() != null)
					((HImage)getWidget()).setFillImage(Boolean.valueOf(data.getData().toString()));
			}
		}
	
		// handle generic properties
		return super.setProperty(property, data);
    }
}
