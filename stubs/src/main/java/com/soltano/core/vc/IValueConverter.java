/*
 * Stand-in for the maker's value-converter contract (com.soltano.core.vc), which cannot be had:
 * a converter between a type and its string form, registered with ValueTranslator. A converter
 * may also offer public one-argument methods named convertFrom... for other source types.
 */
package com.soltano.core.vc;

public interface IValueConverter<T>
{
	T convertFromString(String s);

	String convertToString(T o);
}
