package com.soltano.renderer.toolkit.java.services;

import com.soltano.core.vc.IValueConverter;
import com.soltano.renderer.utility.Point;

/**
 * Provides support for conversion of java point objects in the
 * Java Toolkit communication protocol to java point objects of
 * the Java Toolkit..
 *
 */
public class PointValueConverter implements IValueConverter{

    /**
     * Converts a string representation of a point to a communication
     * protocol Point object. The string is expected to be of the
     * following format: "x,y"
     *
     * @param string the string to be converted
     * @return the converted point object, or null if fewer than 2 values
     */
	public Object convertFromString(java.lang.String string) {
		// "10,20" gives x 10 and y 20. Values after the second are ignored, and non-integer text
		// throws NumberFormatException.
		String[] pointValues = string.split(",");
		Point value = null;
		if(pointValues.length >= 2){
			int x = (new Integer(pointValues[0])).intValue();
			int y = (new Integer(pointValues[1])).intValue();
			value = new Point(x, y);
		}
		return value;
	}
	
	/**
     * Converts between a point object and a string representation
     * of it.
     *
     * @param object the point object to be converted
     * @return the string representation of the point object.
     */
	public java.lang.String convertToString(Object object) {
		// A null object throws NullPointerException here.
		return object.toString();
	}
	
	/**
     * Converts between a java.awt.Point object and a
     * renderer communication protocol Point object
     *
     * @param object the java.awt.Point object to be converted
     * @return the converted communication protocol Point object
     */
    public Point convertFromPoint(java.awt.Point object) {
        // A null java.awt.Point throws NullPointerException here.
        int x = object.x;
        int y = object.y;
		return new Point(x, y);
	}

}
