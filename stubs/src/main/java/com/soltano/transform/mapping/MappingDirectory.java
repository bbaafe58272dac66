/*
 * Stand-in for the maker's transform engine (com.soltano.transform.mapping),
 * which cannot be had: a plain directory of vocabulary mappings, holding only
 * the members called. It reads the mapping documents that the toolkits ship:
 * every classpath resource named META-INF/uiml/mapping.xml (inside OSGi the
 * stubs bundle finds them in the bundles registered as its buddies). A
 * document looks like this:
 *
 *   <mappings>
 *     <mapping base="Generic_1.3_Soltano_1.0" platform="Java_1\.[345]_Swing" to="Java_1.5_Soltano_1.0">
 *       <class from="G:Button" to="JButton"/>
 *       <property from="tooltip" to="toolTipText"/>
 *     </mapping>
 *   </mappings>
 *
 * A mapping serves a document written in its base vocabulary when the target
 * platform string equals its platform attribute or matches it as a whole
 * regular expression; the document then gets the base named by "to". Each
 * class maps a part class name, each property a property name of any class.
 * Names without a mapping stay as they are.
 */
package com.soltano.transform.mapping;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MappingDirectory
{
	/** The resource name under which every toolkit ships its mappings. */
	public static final String RESOURCE = "META-INF/uiml/mapping.xml";

	private static List<Mapping> mappings;

	/** One <mapping>: the names of one vocabulary on one platform. */
	public static class Mapping
	{
		private final String base;
		private final String platform;
		private final String target;
		private final Map<String, String> classes = new HashMap<String, String>();
		private final Map<String, String> properties = new HashMap<String, String>();

		private Mapping(Element mapping)
		{
			base = mapping.getAttribute("base");
			platform = mapping.getAttribute("platform");
			target = mapping.getAttribute("to");
			read(mapping.getElementsByTagName("class"), classes);
			read(mapping.getElementsByTagName("property"), properties);
		}

		private static void read(NodeList elements, Map<String, String> names)
		{
			for (int e = 0; e < elements.getLength(); e++)
				names.put(((Element)elements.item(e)).getAttribute("from"), ((Element)elements.item(e)).getAttribute("to"));
		}

		private boolean serves(String base, String platform)
		{
			if (!this.base.equals(base))
				return false;
			try
			{
				return this.platform.equals(platform) || platform.matches(this.platform);
			}
			catch (PatternSyntaxException e)
			{
				return false;
			}
		}

		/** The base vocabulary of a mapped document. */
		public String getTarget()
		{
			return target;
		}

		/** The part class the class maps to; the class itself when it has no mapping. */
		public String mapClass(String partClass)
		{
			return classes.containsKey(partClass) ? classes.get(partClass) : partClass;
		}

		/** The name the property maps to; the name itself when it has no mapping. */
		public String mapProperty(String property)
		{
			return properties.containsKey(property) ? properties.get(property) : property;
		}
	}

	public static synchronized boolean isInitialized()
	{
		return mappings != null;
	}

	/** Reads every mapping document on the class path, once. */
	public static synchronized void initializeLoadAll() throws Exception
	{
		if (mappings != null)
			return;
		List<Mapping> loaded = new ArrayList<Mapping>();
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Enumeration<URL> documents = MappingDirectory.class.getClassLoader().getResources(RESOURCE);
		while (documents.hasMoreElements())
		{
			try (InputStream in = documents.nextElement().openStream())
			{
				NodeList mappingElements = builder.parse(in).getElementsByTagName("mapping");
				for (int m = 0; m < mappingElements.getLength(); m++)
					loaded.add(new Mapping((Element)mappingElements.item(m)));
			}
		}
		mappings = loaded;
	}

	/** The mapping of the base vocabulary to the platform, or null; the documents are read first if need be. */
	public static synchronized Mapping getMapping(String base, String platform) throws Exception
	{
		initializeLoadAll();
		for (Mapping mapping : mappings)
			if (mapping.serves(base, platform))
				return mapping;
		return null;
	}
}
