package com.soltano.renderer;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/**
 * Functionality: Converts colour names and codes in property values to
 * colours.
 */
public class ColorEncoder {
	/**
	 * Lower-case colour name to Color. It is empty until buildColorTable runs, and until then
	 * decode accepts only numbers.
	 */
	static Hashtable _colors = new Hashtable();

	/**
	 * Builds the table of colour names from the colour constants of
	 * java.awt.Color (red, lightGray, LIGHT_GRAY, ...), in lower case.
	 */
	public static void buildColorTable() {
		Field[] fields = Color.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			// Both red and RED lower-case to the key "red"; lightGray gives "lightgray" and
			// LIGHT_GRAY gives "light_gray".
			if (fields[i].getType() == Color.class && Modifier.isStatic(fields[i].getModifiers())) {
				try {
					_colors.put(fields[i].getName().toLowerCase(), fields[i].get(null));
				} catch (IllegalAccessException e) {
					// Public fields are always readable
				}
			}
		}
	}

	/**
	 * A colour from the table (case is ignored), or else a number such as
	 * #ff0000; throws NumberFormatException for anything else.
	 */
	public static Color decode(String value) {
		// Lower-cased to match the table keys, so "Yellow" finds yellow; a null value throws.
		Color color = (Color) _colors.get(value.toLowerCase());
		// Color.decode takes forms such as "#ff0000", "0xff0000" or a decimal number, and throws
		// NumberFormatException for anything else.
		return color != null ? color : Color.decode(value);
	}
}
