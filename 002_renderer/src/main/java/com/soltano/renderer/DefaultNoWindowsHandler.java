package com.soltano.renderer;

import com.soltano.dom.UIML;

/**
 * Functionality: The default NoWindowsHandler: a document's top-level parts
 * must be windows, unless an external container holds them.
 */
public class DefaultNoWindowsHandler implements NoWindowsHandler {

	/**
	 * Always false: without an external container, every top-level part must be a window.
	 */
	public boolean canHaveNoWindows(UIML uiml) {
		return false;
	}
}
