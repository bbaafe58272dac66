/*
 * Plain stand-in for the maker's transform engine
 * (com.soltano.transform.engine), its own product, which cannot be had and
 * would outgrow all its callers. It only renames: each part's class and each
 * property's name are mapped from the document's base vocabulary to the names
 * of the target platform's vocabulary, as the mapping directory
 * (com.soltano.transform.mapping.MappingDirectory) gives them, and the
 * document gets the target's base. The document is rewritten in place: the
 * parts, their ids, nesting and values stay as they are. It takes the UIML
 * document model of the toolkits (com.soltano.dom.uiml) and that of the
 * classic Renderer (com.soltano.dom).
 */
package com.soltano.transform.engine;

import com.soltano.dom.uiml.Part;
import com.soltano.dom.uiml.Presentation;
import com.soltano.dom.uiml.Property;
import com.soltano.dom.uiml.UIML;
import com.soltano.transform.mapping.MappingDirectory;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class TransformEngine
{
	private final Set<Object> mappedTemplates = new HashSet<Object>();

	/**
	 * Maps the document, whose peers name its base vocabulary, to the platform
	 * (see TransformUtils.createPlatformString) and returns it.
	 */
	public UIML transform(UIML uiml, String platform) throws Exception
	{
		Presentation presentation = uiml.getPeers() == null ? null : uiml.getPeers().getPresentation();
		MappingDirectory.Mapping mapping = mapping(presentation == null ? null : presentation.getBase(), platform);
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

	/**
	 * The same for a document of the classic Renderer's model, whose rules'
	 * property actions, and the parts held in the templates of their
	 * restructure actions, are mapped too; returns the document.
	 */
	public com.soltano.dom.UIMLDocument transform(com.soltano.dom.UIMLDocument doc, String platform) throws Exception
	{
		com.soltano.dom.UIML uiml = doc.getUIML();
		MappingDirectory.Mapping mapping = mapping(uiml.getPeers() == null ? null : uiml.getPeers().getBase(), platform);
		if (uiml.getInterface() != null && uiml.getInterface().getStructure() != null)
			transform(uiml.getInterface().getStructure().getPartList(), mapping);
		uiml.getPeers().setBase(mapping.getTarget());
		return doc;
	}

	private void transform(Vector parts, MappingDirectory.Mapping mapping)
	{
		for (Object p : parts)
		{
			com.soltano.dom.Part part = (com.soltano.dom.Part)p;
			rename(part.getProperties(), mapping);
			for (Object rule : part.getRules())
				rename(((com.soltano.dom.Rule)rule).getActions(), mapping);
			transform(part.getPartList(), mapping);
			part.setClassName(mapping.mapClass(part.getClassName()));
		}
	}

	/**
	 * Renames the properties among the elements, and maps the part a
	 * restructure's template holds, once for each template.
	 */
	private void rename(Vector elements, MappingDirectory.Mapping mapping)
	{
		for (Object element : elements)
			if (element instanceof com.soltano.dom.Property)
				((com.soltano.dom.Property)element).setName(mapping.mapProperty(((com.soltano.dom.Property)element).getName()));
			else if (element instanceof com.soltano.dom.Restructure)
			{
				com.soltano.dom.Template template = ((com.soltano.dom.Restructure)element).getTemplate();
				if (template != null && template.getChildUIMLElement() instanceof com.soltano.dom.Part && mappedTemplates.add(template))
					transform(template.getUIMLChildren(), mapping);
			}
	}

	private MappingDirectory.Mapping mapping(String base, String platform) throws Exception
	{
		if (base == null)
			throw new Exception("The document names no base vocabulary");
		MappingDirectory.Mapping mapping = MappingDirectory.getMapping(base, platform);
		if (mapping == null)
			throw new Exception("No mapping from " + base + " to " + platform);
		return mapping;
	}
}
