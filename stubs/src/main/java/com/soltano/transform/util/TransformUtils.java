/*
 * Stand-in for the maker's transform engine utilities (com.soltano.transform.util),
 * which cannot be had, holding only the members called: the platform string
 * that names a transform's target.
 */
package com.soltano.transform.util;

public class TransformUtils
{
	/** The parts that are not null, joined by "_": ("Java", "1.5", "Swing", null, null, null) gives "Java_1.5_Swing". */
	public static String createPlatformString(String language, String version, String toolkit,
			String toolkitVersion, String os, String osVersion)
	{
		StringBuilder platform = new StringBuilder();
		for (String part : new String[] { language, version, toolkit, toolkitVersion, os, osVersion })
		{
			if (part == null)
				continue;
			if (platform.length() > 0)
				platform.append('_');
			platform.append(part);
		}
		return platform.toString();
	}
}
