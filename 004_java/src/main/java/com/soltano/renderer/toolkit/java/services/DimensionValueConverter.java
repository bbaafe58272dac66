package com.soltano.renderer.toolkit.java.services;

import com.soltano.core.vc.IValueConverter;
import com.soltano.renderer.utility.Dimension;

/**
 * Java Toolkit communication protocol dimension value converter for
 * converting between java.awt.Dimensions and
 * renderer utility communication protocol Dimensions.
 *
 */
public class DimensionValueConverter implements IValueConverter<Dimension> {

    /**
     * Converts between a dimension object and a string representation
     * of it.
     *
     * @param dimensionObject the dimension object to be converted
     * @return the string representation of the dimension object.
     */
    public String convertToString(Dimension dimensionObject) {
        // A null dimension throws NullPointerException here.
        return dimensionObject.toString();
    }

    /**
     * This method is currently not supported.
     *
     * @param string object to be converted back to a dimension
     * @return null
     */
    public Dimension convertFromString(String string) {
        // Always returns null, whatever the input.
        return null;
    }

    /**
     * Converts between a java.awt.Dimension object and a
     * renderer utility Dimension object
     * 
     * @param object the java.awt.Dimension object to be converted
     * @return the converted communication protocol Dimension object
     */
    public Dimension convertFromDimension(java.awt.Dimension object) {
        // java.awt.Dimension stores ints, so casting from getHeight's double loses nothing. For
        // example, 640x480 stays 640x480.
        int height = (int)object.getHeight();
        int width = (int)object.getWidth();
        // The utility constructor takes width first, then height.
        return new Dimension(width, height);
    }
}
