package com.soltano.renderer;

import java.util.Hashtable;

/**
 * Functionality: Keeps the folder of each parsed UIML document, by document
 * key.
 */
public class WorkspaceMonitor {
	static Hashtable _folders = new Hashtable();

	public static void setcwd(int docKey, String folder) {
		// A later document with the same key replaces the earlier folder.
		_folders.put(Integer.valueOf(docKey), folder);
	}
}
