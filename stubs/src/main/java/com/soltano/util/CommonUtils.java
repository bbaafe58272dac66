/*
 * Stand-in for the maker's utilities (com.soltano.util.CommonUtils), holding
 * only the members the classic Renderer calls.
 */
package com.soltano.util;

import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;

public class CommonUtils
{
	/** The base vocabulary of the document's presentation, or null when it names none. */
	public static String getBaseVocabString(UIMLDocument doc)
	{
		UIML uiml = doc.getUIML();
		if (uiml == null || uiml.getPeers() == null)
			return null;
		return uiml.getPeers().getBase();
	}

	/** The parts that are not null, joined by "_": ("Java", "1.4", "Swing", null, null, null) gives "Java_1.4_Swing". */
	public static String createPlatformString(String language, String version, String toolkit,
			String toolkitVersion, String os, String osVersion)
	{
		StringBuilder platform = new StringBuilder();
		String[] parts = { language, version, toolkit, toolkitVersion, os, osVersion };
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i] == null)
				continue;
			if (platform.length() > 0)
				platform.append('_');
			platform.append(parts[i]);
		}
		return platform.toString();
	}
}
