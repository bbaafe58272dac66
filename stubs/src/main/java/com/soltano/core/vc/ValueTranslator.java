/*
 * Stand-in for the maker's value translator (com.soltano.core.vc), which cannot be had, holding
 * only the members the renderer calls. It turns a value into a target type: first through the
 * converter registered for the target type (a string goes to convertFromString, any other value to
 * the converter's public one-argument convertFrom... method whose parameter type accepts it) or,
 * towards String, for the value's type; then by these rules. To String: colours as "r,g,b" (",a"
 * added when not opaque), points "x,y", dimensions "w,h", insets "top,left,bottom,right",
 * rectangles "x,y,w,h", fonts in Font.decode form, layout managers as their class name, image
 * icons as their file path, anything else through String.valueOf. From a string: an image file
 * path to an Icon or Image; comma-separated integers to the type's constructor taking that many
 * ints (Color, Point, Dimension, Insets, Rectangle...); a name of a public static field of the
 * type (Color "red"); the type's static valueOf or decode (numbers, booleans, "#rrggbb" colours,
 * fonts); its String constructor; a class name of the type with a public no-argument constructor
 * (layout managers). A value that no rule turns into the type gives IllegalArgumentException.
 */
package com.soltano.core.vc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ValueTranslator
{
	private static final ValueTranslator instance = new ValueTranslator();

	private final Map<Class<?>, IValueConverter<?>> converters = new ConcurrentHashMap<Class<?>, IValueConverter<?>>();

	public static ValueTranslator getInstance()
	{
		return instance;
	}

	/** Registers the converter for values of the given type; a later one for the same type replaces it. */
	public void registerConverter(Class<?> type, IValueConverter<?> converter)
	{
		converters.put(type, converter);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object translate(Object value, Class<?> target)
	{
		if (value == null || target == null)
			return value;
		Class<?> type = wrap(target);
		if (type.isInstance(value))
			return value;
		try {
			IValueConverter converter = converters.get(type);
			if (converter != null)
				return value instanceof String ? converter.convertFromString((String)value) : convertFrom(converter, value);
			if (type == String.class) {
				converter = converters.get(value.getClass());
				return converter != null ? converter.convertToString(value) : toText(value);
			}
			if (value instanceof String)
				return fromText(((String)value).trim(), type);
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException("Cannot translate " + value + " to " + type.getName(), e.getCause());
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot translate " + value + " to " + type.getName(), e);
		}
		throw new IllegalArgumentException("Cannot translate " + value + " to " + type.getName());
	}

	private static Object convertFrom(IValueConverter<?> converter, Object value) throws Exception
	{
		for (Method method : converter.getClass().getMethods()) {
			if (method.getName().startsWith("convertFrom") && method.getParameterCount() == 1
					&& method.getParameterTypes()[0].isInstance(value))
				return method.invoke(converter, value);
		}
		throw new IllegalArgumentException(converter.getClass().getName() + " cannot convert a " + value.getClass().getName());
	}

	private static String toText(Object value)
	{
		if (value instanceof Color) {
			Color c = (Color)value;
			return c.getRed() + "," + c.getGreen() + "," + c.getBlue() + (c.getAlpha() == 255 ? "" : "," + c.getAlpha());
		}
		if (value instanceof Point)
			return ((Point)value).x + "," + ((Point)value).y;
		if (value instanceof Dimension)
			return ((Dimension)value).width + "," + ((Dimension)value).height;
		if (value instanceof Insets) {
			Insets i = (Insets)value;
			return i.top + "," + i.left + "," + i.bottom + "," + i.right;
		}
		if (value instanceof Rectangle) {
			Rectangle r = (Rectangle)value;
			return r.x + "," + r.y + "," + r.width + "," + r.height;
		}
		if (value instanceof Font) {
			Font f = (Font)value;
			String style = f.isBold() ? (f.isItalic() ? "BOLDITALIC" : "BOLD") : (f.isItalic() ? "ITALIC" : "PLAIN");
			return f.getName() + "-" + style + "-" + f.getSize();
		}
		if (value instanceof LayoutManager)
			return value.getClass().getName();
		if (value instanceof ImageIcon && ((ImageIcon)value).getDescription() != null)
			return ((ImageIcon)value).getDescription();
		return String.valueOf(value);
	}

	private static Object fromText(String text, Class<?> type) throws Exception
	{
		if (type == Icon.class || type == ImageIcon.class)
			return new ImageIcon(text);
		if (Image.class.isAssignableFrom(type))
			return ImageIO.read(new File(text));
		if (type == Character.class && text.length() == 1)
			return text.charAt(0);
		Object value = fromInts(text, type);
		if (value != null)
			return value;
		for (String name : new String[] { text, text.toUpperCase() }) {
			try {
				Field field = type.getField(name);
				if (Modifier.isStatic(field.getModifiers()) && type.isInstance(field.get(null)))
					return field.get(null);
			} catch (NoSuchFieldException e) {
				// not a field name: try the next rule
			}
		}
		for (String factory : new String[] { "valueOf", "decode" }) {
			try {
				Method method = type.getMethod(factory, String.class);
				if (Modifier.isStatic(method.getModifiers()) && type.isAssignableFrom(wrap(method.getReturnType())))
					return method.invoke(null, text);
			} catch (NoSuchMethodException e) {
				// no such factory: try the next rule
			}
		}
		try {
			return type.getConstructor(String.class).newInstance(text);
		} catch (NoSuchMethodException e) {
			// no String constructor: try a class name
		}
		Class<?> named = Class.forName(text);
		if (!type.isAssignableFrom(named))
			throw new IllegalArgumentException(text + " is not a " + type.getName());
		return named.getConstructor().newInstance();
	}

	/** "1,2,3" to the type's public constructor taking three ints, or null when that does not apply. */
	private static Object fromInts(String text, Class<?> type) throws Exception
	{
		String[] parts = text.split(",");
		Object[] ints = new Object[parts.length];
		try {
			for (int i = 0; i < parts.length; i++)
				ints[i] = Integer.valueOf(parts[i].trim());
		} catch (NumberFormatException e) {
			return null;
		}
		for (Constructor<?> constructor : type.getConstructors()) {
			Class<?>[] params = constructor.getParameterTypes();
			boolean allInts = params.length == ints.length;
			for (Class<?> param : params)
				allInts &= param == int.class;
			if (allInts)
				return constructor.newInstance(ints);
		}
		return null;
	}

	private static Class<?> wrap(Class<?> type)
	{
		if (!type.isPrimitive())
			return type;
		if (type == int.class)
			return Integer.class;
		if (type == boolean.class)
			return Boolean.class;
		if (type == float.class)
			return Float.class;
		if (type == double.class)
			return Double.class;
		if (type == long.class)
			return Long.class;
		if (type == char.class)
			return Character.class;
		if (type == short.class)
			return Short.class;
		return Byte.class;
	}
}
