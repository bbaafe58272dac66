package com.soltano.renderer.toolkit.java.services;

import com.soltano.core.vc.IValueConverter;
import com.soltano.renderer.utility.Insets;

/**
 * Converts between Insets objects of the communication protocol and
 * that of the Java Toolkit (per the java.awt.Insets object).
 *
 */
public class InsetsValueConverter implements IValueConverter{

    /**
     * Converts from String representation to a Insets object. The String
     * format used is in the following format: "topValue,leftValue,bottomValue,rightValue" <br>
     * All of the values are integers and the full string before parsing is a comma delineated string.<br>
     * Currently must have at least 4 values.
     *
     * @param string comma delinated string
     * @return com.soltano.renderer.utility.Insets object, or null if fewer than 4 values
     */
	public Object convertFromString(String string) {
        // The order is top, left, bottom, right. For example, "1,2,3,4" gives top 1, left 2,
        // bottom 3, right 4. Values after the fourth are ignored.
        String[] insetValues = string.split(",");
		Insets value = null;
		if(insetValues.length >= 4){
            // Each value must be a plain integer. Text such as " 2" or "2.5" throws
            // NumberFormatException.
            int top = (new Integer(insetValues[0])).intValue();
            int left = (new Integer(insetValues[1])).intValue();
            int bottom = (new Integer(insetValues[2])).intValue();
            int right = (new Integer(insetValues[3])).intValue();
            value = new Insets(top, left, bottom, right);
		}
		return value;
	}
	
	/**
     * Currently not supported.
     *
     * @param object com.soltano.renderer.utility.Insets object
     * @return null
     */
	public String convertToString(Object object) {
		// Always returns null.
		return null;
	}
	
	/**
     * Converts between java.awt.Insets object and the communication protocol
     * com.soltano.renderer.utility.Insets object.
     *
     * @param object java.awt.Insets to be converted
     * @return com.soltano.renderer.utility.Insets object
     */
    public Insets convertFromInsets(java.awt.Insets object) {
    	int top = object.top;
    	int bottom = object.bottom;
    	int left = object.left;
    	int right = object.right;
    	// The utility constructor takes top, left, bottom, right, which differs from the order the
    	// values are read above.
    	return new Insets(top, left, bottom, right);
	}

}
