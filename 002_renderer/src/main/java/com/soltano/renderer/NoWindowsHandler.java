package com.soltano.renderer;

import com.soltano.dom.UIML;

/**
 * Functionality: Determines whether a UIML document can have no windows in
 * it, that is, whether a top-level part that is not a window may be rendered
 * when there is no external container to hold it.
 */
public interface NoWindowsHandler {

	/**
	 * Asked only for a top-level part that is not a window and was not given by the caller.
	 */
	public boolean canHaveNoWindows(UIML uiml);
}
