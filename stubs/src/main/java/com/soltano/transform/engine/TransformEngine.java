/*
 * Placeholder for the stand-in of the maker's transform engine
 * (com.soltano.transform.engine.TransformEngine), so that the classic Renderer
 * compiles. The stand-in that maps the Generic vocabulary to Java is written
 * together with the Generic toolkit's mapping data; until then this refuses.
 */
package com.soltano.transform.engine;

import com.soltano.dom.UIMLDocument;

public class TransformEngine
{
	public TransformEngine()
	{
	}

	public UIMLDocument transform(UIMLDocument doc, String platform) throws Exception
	{
		throw new UnsupportedOperationException("Generic-to-Java mapping not yet available");
	}
}
