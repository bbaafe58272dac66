/*
 * Stand-in for the maker's transform engine utilities (com.soltano.transform.util),
 * which cannot be had, holding only the members called: the platform string
 * that names a transform's target, the same as com.soltano.util.CommonUtils makes.
 */
package com.soltano.transform.util;

import com.soltano.util.CommonUtils;

public class TransformUtils
{
	/** The parts that are not null, joined by "_": ("Java", "1.5", "Swing", null, null, null) gives "Java_1.5_Swing". */
	public static String createPlatformString(String language, String version, String toolkit,
			String toolkitVersion, String os, String osVersion)
	{
		return CommonUtils.createPlatformString(language, version, toolkit, toolkitVersion, os, osVersion);
	}
}
