/*
 * Stand-in for the maker's UIML parser (com.soltano.parser.UIML2Parser), which
 * cannot be had: reads a UIML file with the JDK's XML parser into the
 * com.soltano.dom model. It takes the interface, structure, content, style,
 * behavior, peers, presentation and logic named by the caller (by their id),
 * or the first of each; applies each style property to the parts it names and
 * gives each part the rules whose event is on it. Only the members the classic
 * Renderer calls.
 */
package com.soltano.parser;

import com.soltano.dom.Interface;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Property;
import com.soltano.dom.Restructure;
import com.soltano.dom.Rule;
import com.soltano.dom.Structure;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLSourceElement;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class UIML2Parser
{
	private final String fileName;
	private final String interfaceName;
	private final String structureName;
	private final String contentName;
	private final String styleName;
	private final String behaviorName;
	private final String peerName;
	private final String presentationName;
	private final String logicName;
	private final boolean validate;
	private boolean shorthand;

	private final Hashtable templateElements = new Hashtable();
	private final Hashtable templates = new Hashtable();
	private final Hashtable constants = new Hashtable();
	private final Vector parts = new Vector();

	public UIML2Parser(String fileName, String interfaceName, String structureName, String contentName,
			String styleName, String behaviorName, String peerName, String presentationName, String logicName,
			boolean validate)
	{
		this.fileName = fileName;
		this.interfaceName = interfaceName;
		this.structureName = structureName;
		this.contentName = contentName;
		this.styleName = styleName;
		this.behaviorName = behaviorName;
		this.peerName = peerName;
		this.presentationName = presentationName;
		this.logicName = logicName;
		this.validate = validate;
	}

	/** With shorthand on, the attributes of a part other than id, class and source are its properties. */
	public void setShorthand(boolean shorthand)
	{
		this.shorthand = shorthand;
	}

	/** Parses the file; validates it against the DTD it declares if asked. Errors are printed and thrown. */
	public UIMLDocument parseUIML() throws SAXException, IOException, ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validate);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler()
		{
			public void error(SAXParseException e) throws SAXException
			{
				throw UIML2Parser.error(fileName + ", line " + e.getLineNumber() + ": " + e.getMessage());
			}

			public void fatalError(SAXParseException e) throws SAXException
			{
				error(e);
			}
		});
		Element root = builder.parse(new File(fileName)).getDocumentElement();
		if (!root.getTagName().equals("uiml"))
			throw error("The root element is <" + root.getTagName() + ">, not <uiml>.");

		NodeList all = root.getElementsByTagName("template");
		for (int i = 0; i < all.getLength(); i++)
			if (((Element) all.item(i)).hasAttribute("id"))
				templateElements.put(((Element) all.item(i)).getAttribute("id"), all.item(i));

		Element uimlInterface = select(root, "interface", interfaceName);
		Element content = select(uimlInterface, "content", contentName);
		if (content != null)
		{
			NodeList list = content.getElementsByTagName("constant");
			for (int i = 0; i < list.getLength(); i++)
				constants.put(((Element) list.item(i)).getAttribute("id"), ((Element) list.item(i)).getAttribute("value"));
		}

		Structure structure = null;
		Element structureElement = select(uimlInterface, "structure", structureName);
		if (structureElement != null)
		{
			structure = new Structure();
			Vector list = children(structureElement, "part");
			for (int i = 0; i < list.size(); i++)
				structure.getPartList().add(part((Element) list.get(i)));
		}
		// Every template is read before the style is applied, so that its parts get the style too.
		for (int i = 0; i < all.getLength(); i++)
			template((Element) all.item(i));

		Vector rules = new Vector();
		Vector list = children(select(uimlInterface, "behavior", behaviorName), "rule");
		for (int i = 0; i < list.size(); i++)
			rules.add(rule((Element) list.get(i)));

		list = children(select(uimlInterface, "style", styleName), "property");
		for (int i = 0; i < list.size(); i++)
		{
			Element e = (Element) list.get(i);
			String partName = e.getAttribute("part-name");
			Vector named = named(partName, "property " + e.getAttribute("name"));
			for (int k = 0; k < named.size(); k++)
				((Part) named.get(k)).getProperties().add(property(e, partName));
		}

		for (int i = 0; i < rules.size(); i++)
		{
			Object[] rule = (Object[]) rules.get(i);
			Vector named = named((String) rule[0], "rule");
			for (int k = 0; k < named.size(); k++)
				((Part) named.get(k)).getRules().add(rule[1]);
		}

		Peers peers = null;
		Element peersElement = select(root, "peers", peerName);
		Element presentation = select(peersElement, "presentation", presentationName);
		// The logic is selected only so that an unknown name is an error: no action here calls it.
		select(peersElement, "logic", logicName);
		if (peersElement != null)
		{
			peers = new Peers(presentation == null ? null : presentation.getAttribute("base"));
			list = children(presentation, "d-class");
			for (int i = 0; i < list.size(); i++)
			{
				Element e = (Element) list.get(i);
				peers.getClassMap().put(e.getAttribute("id"), e.getAttribute("maps-to"));
			}
		}

		UIML uiml = new UIML(uimlInterface == null ? null : new Interface(structure), peers);
		list = children(root, "template");
		for (int i = 0; i < list.size(); i++)
			uiml.getUIMLChildren().add(template((Element) list.get(i)));
		return new UIMLDocument(uiml);
	}

	private Part part(Element e) throws SAXException
	{
		String id = e.getAttribute("id");
		Part part = new Part(id, e.hasAttribute("class") ? e.getAttribute("class") : null);
		parts.add(part);
		if (e.hasAttribute("source"))
		{
			Template source = template(e.getAttribute("source").replaceFirst("^#", ""));
			if (!(source.getChildUIMLElement() instanceof Part))
				throw error("The source of part " + id + " is not a template of a part.");
			part.setSource(source);
		}
		if (shorthand)
		{
			NamedNodeMap attributes = e.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++)
			{
				String name = attributes.item(i).getNodeName();
				if (!name.equals("id") && !name.equals("class") && !name.equals("source"))
					part.getProperties().add(new Property(id, name, attributes.item(i).getNodeValue()));
			}
		}
		Vector list = children(e, null);
		for (int i = 0; i < list.size(); i++)
		{
			Element child = (Element) list.get(i);
			if (child.getTagName().equals("part"))
				part.getPartList().add(part(child));
			else if (child.getTagName().equals("property"))
				part.getProperties().add(property(child, id));
		}
		return part;
	}

	/** A property; its value is its text, or the content's constant that its <reference> names. */
	private Property property(Element e, String partName) throws SAXException
	{
		String value = e.getTextContent().trim();
		Vector reference = children(e, "reference");
		if (!reference.isEmpty())
		{
			String constant = ((Element) reference.get(0)).getAttribute("constant-name");
			value = (String) constants.get(constant);
			if (value == null)
				throw error("There is no constant named " + constant + ".");
		}
		return new Property(partName, e.getAttribute("name"), value);
	}

	/** A rule as { event part name, Rule }. */
	private Object[] rule(Element e) throws SAXException
	{
		Vector events = children((Element) first(children(e, "condition")), "event");
		if (events.isEmpty())
			throw error("A <rule> has no <event> in its <condition>.");
		Element event = (Element) events.get(0);
		Rule rule = new Rule(event.getAttribute("class"));
		Vector list = children((Element) first(children(e, "action")), null);
		for (int i = 0; i < list.size(); i++)
		{
			Element action = (Element) list.get(i);
			if (action.getTagName().equals("property"))
				rule.getActions().add(property(action, action.getAttribute("part-name")));
			else if (action.getTagName().equals("restructure"))
			{
				Element inline = (Element) first(children(action, "template"));
				Template template = null;
				if (inline != null)
					template = template(inline);
				else if (action.hasAttribute("source"))
					template = template(action.getAttribute("source").replaceFirst("^#", ""));
				rule.getActions().add(new Restructure(action.getAttribute("at-part"), action.getAttribute("how"), template));
			}
		}
		return new Object[] { event.getAttribute("part-name"), rule };
	}

	/** The template with the id. */
	private Template template(String id) throws SAXException
	{
		Element e = (Element) templateElements.get(id);
		if (e == null)
			throw error("There is no <template> named " + id + ".");
		return template(e);
	}

	/** The template of the element, built once. */
	private Template template(Element e) throws SAXException
	{
		Template template = (Template) templates.get(e);
		if (template == null)
		{
			// Cached before its part is read, so a template that is its own source is an error, not a loop.
			template = new Template(null);
			templates.put(e, template);
			Element child = (Element) first(children(e, null));
			if (child != null)
				template.getUIMLChildren().add(child.getTagName().equals("part") ? part(child) : new UIMLSourceElement());
		}
		return template;
	}

	/** The parts with the id; a warning when there is none. */
	private Vector named(String id, String what)
	{
		Vector named = new Vector();
		for (int i = 0; i < parts.size(); i++)
			if (((Part) parts.get(i)).getID().equals(id))
				named.add(parts.get(i));
		if (named.isEmpty())
			System.err.println("Warning:  The " + what + " names an unknown part " + id + ".");
		return named;
	}

	/** The child element with the tag and id, or the first with the tag when name is null. */
	private Element select(Element parent, String tag, String name) throws SAXException
	{
		Vector list = children(parent, tag);
		for (int i = 0; i < list.size(); i++)
			if (name == null || name.equals(((Element) list.get(i)).getAttribute("id")))
				return (Element) list.get(i);
		if (name != null)
			throw error("There is no <" + tag + "> named " + name + ".");
		return null;
	}

	/** The child elements of parent with the tag (any tag if null); none if parent is null. */
	private static Vector children(Element parent, String tag)
	{
		Vector list = new Vector();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag)))
				list.add(n);
		return list;
	}

	private static Object first(Vector list)
	{
		return list.isEmpty() ? null : list.get(0);
	}

	private static SAXException error(String message)
	{
		System.err.println("Error:  " + message);
		return new SAXException(message);
	}
}
