/*
 * Stand-in for the maker's image switch widget (com.soltano.core.library.swing), which cannot be
 * had: the renderer only creates it, so it is an image label like HImage.
 */
package com.soltano.core.library.swing;

public class HImageSwitch extends HImage
{
	private static final long serialVersionUID = 1L;
}
