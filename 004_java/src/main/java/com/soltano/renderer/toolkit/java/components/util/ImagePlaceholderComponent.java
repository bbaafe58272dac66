package com.soltano.renderer.toolkit.java.components.util;

import com.soltano.core.library.swing.HImage;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.toolkit.java.components.JavaImage;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Subclass of JavaImage that handles setting the widget's image from
 * a raw BufferedImage.
 */
public class ImagePlaceholderComponent extends JavaImage {

    /**
     * Builds the placeholder from a part definition. The superclass constructor may throw
     * RendererException.
     */
    public ImagePlaceholderComponent(JavaToolkitController controller, String partID,
            IPart part, String className, String base) throws RendererException
    {
        super(controller, partID, part, className, base);
    }

    /**
     * Builds the placeholder from a part ID, a class name and a base, without a part.
     */
    public ImagePlaceholderComponent(JavaToolkitController controller, String partID, String className, String base)
    {
        super(controller, partID, className, base);
    }

    /**
     * A null image clears the icon instead of wrapping null in an ImageIcon.
     */
    public void setImage(BufferedImage buffImage) {
        HImage imgComponent = (HImage) getWidget();
        if (buffImage != null)
            imgComponent.setIcon(new ImageIcon(buffImage));
        else
            imgComponent.setIcon(null);
        // Fill mode is switched on even when the icon is cleared, so the next image set here also
        // stretches to the widget.
        imgComponent.setFillImage(true);
    }
    @Override
    public boolean setProperty(String propertyName, PropertyData propertyData)
        throws RendererException
    {
        //prevent ancestor image property managers from overwriting values
        //This widget is only used as a placeholder until the true image is returned
        if (propertyName.equals("size") || propertyName.equals("location") ||
                propertyName.equals("visible") || propertyName.equals("enabled"))
            return super.setProperty(propertyName, propertyData);
    
        // Any other property is reported as handled but is never applied, so inherited image
        // properties cannot replace the placeholder's image.
        return true;
    }
}
