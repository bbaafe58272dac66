/*
 * Plain stand-in for the maker's transform engine
 * (com.soltano.transform.engine), its own product, which cannot be had and
 * would outgrow all its callers. It only renames: each part's class and each
 * property's name are mapped from the document's base vocabulary to the names
 * of the target platform's vocabulary, as the mapping directory
 * (com.soltano.transform.mapping.MappingDirectory) gives them. The document is
 * rewritten in place: the parts, their ids, nesting and values stay as they are.
 */
package com.soltano.transform.engine;

import com.soltano.dom.uiml.Part;
import com.soltano.dom.uiml.Presentation;
import com.soltano.dom.uiml.Property;
import com.soltano.dom.uiml.UIML;
import com.soltano.transform.mapping.MappingDirectory;

public class TransformEngine
{
	/**
	 * Maps the document, whose peers name its base vocabulary, to the platform
	 * (see TransformUtils.createPlatformString) and returns it.
	 */
	public UIML transform(UIML uiml, String platform) throws Exception
	{
		Presentation presentation = uiml.getPeers() == null ? null : uiml.getPeers().getPresentation();
		if (presentation == null)
			throw new Exception("The document names no base vocabulary");
		MappingDirectory.Mapping mapping = MappingDirectory.getMapping(presentation.getBase(), platform);
		if (mapping == null)
			throw new Exception("No mapping from " + presentation.getBase() + " to " + platform);
		for (Part part : uiml.getActiveInterface().getActiveStructure().getParts())
			transform(part, mapping);
		presentation.setBase(mapping.getTarget());
		return uiml;
	}

	private void transform(Part part, MappingDirectory.Mapping mapping) throws Exception
	{
		if (part.getStyle() != null)
			for (Property property : part.getProperties())
				property.setName(mapping.mapProperty(property.getName()));
		for (Part child : part.getParts())
			transform(child, mapping);
		part.setPartClass(mapping.mapClass(part.getPartClass()));
	}
}
