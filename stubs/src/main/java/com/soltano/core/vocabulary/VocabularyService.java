/*
 * Stand-in for the maker's vocabulary service (com.soltano.core.vocabulary), which cannot be had,
 * holding only the members the renderers call. It answers from the UIML vocabulary documents that
 * the toolkits ship: every classpath resource named META-INF/uiml/vocabulary.uiml, all read once on
 * first use (inside OSGi the stubs bundle finds them in the bundles registered as its buddies).
 * The first argument of every query is the vocabulary's name, the UIML base (e.g.
 * "Java_1.5_Soltano_1.0"). A document looks like this:
 *
 *   <uiml>
 *     <presentation base="Java_1\.[345]_Soltano_1\.[0-9]">
 *       <d-class id="Component">
 *         <d-property id="size" maps-type="setMethod" maps-to="setSize"><d-param type="java.awt.Dimension"/></d-property>
 *         <d-property id="size" maps-type="getMethod" maps-to="getSize" return-type="java.awt.Dimension"/>
 *         <d-property id="layoutConstraints"/>
 *       </d-class>
 *       <d-class id="JLabel" maps-type="class" maps-to="javax.swing.JLabel" extends="Component">
 *         <d-property id="horizontalAlignment" maps-type="setMethod" maps-to="setHorizontalAlignment">
 *           <d-param type="int"/>
 *           <constant id="CENTER" value="javax.swing.SwingConstants.CENTER"/>
 *         </d-property>
 *         <d-property id="title" post-child="true"/>
 *       </d-class>
 *     </presentation>
 *   </uiml>
 *
 * A presentation serves the bases that equal its base attribute or match it as a whole regular
 * expression (an exact match wins). A d-class id is a part class name; maps-to names the class it
 * maps to. A d-class also has the properties of the d-class of its extends attribute (in the same
 * presentation) that it does not declare itself. The d-property elements with one id make one
 * property: maps-type "setMethod" or "getMethod" with maps-to naming the method, its type (the
 * first d-param type, else the getter's return-type), its constants (a symbolic value id for a
 * value, either "package.Class.FIELD" or a literal), and post-child="true" when it is applied after
 * the part's children. A d-property without maps-type only declares the property.
 */
package com.soltano.core.vocabulary;

import com.soltano.dom.uiml.D_Class;
import com.soltano.dom.uiml.D_Method;
import com.soltano.dom.uiml.D_Property;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VocabularyService
{
	/** The resource name under which every toolkit ships its vocabulary. */
	public static final String RESOURCE = "META-INF/uiml/vocabulary.uiml";

	private static VocabularyService instance;

	/** The d-classes of each presentation, by part class name, keyed by the presentation's base. */
	private final Map<String, Map<String, PartClass>> presentations = new LinkedHashMap<String, Map<String, PartClass>>();

	private static class PartClass
	{
		D_Class dClass;
		String extendsId;
		final Map<String, Property> properties = new LinkedHashMap<String, Property>();
	}

	private static class Property
	{
		D_Property dProperty;
		D_Method setMethod;
		D_Method getMethod;
		String type;
		final Map<String, String> constants = new LinkedHashMap<String, String>();
		boolean postChild;
	}

	public static synchronized VocabularyService getInstance()
	{
		if (instance == null)
			instance = new VocabularyService();
		return instance;
	}

	private VocabularyService()
	{
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Enumeration<URL> documents = VocabularyService.class.getClassLoader().getResources(RESOURCE);
			while (documents.hasMoreElements()) {
				try (InputStream in = documents.nextElement().openStream()) {
					read(builder.parse(in));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Could not read the vocabularies " + RESOURCE, e);
		}
	}

	private void read(Document document)
	{
		NodeList presentationElements = document.getElementsByTagName("presentation");
		for (int p = 0; p < presentationElements.getLength(); p++) {
			Element presentation = (Element)presentationElements.item(p);
			Map<String, PartClass> classes = presentations.get(presentation.getAttribute("base"));
			if (classes == null)
				presentations.put(presentation.getAttribute("base"), classes = new HashMap<String, PartClass>());
			NodeList classElements = presentation.getElementsByTagName("d-class");
			for (int c = 0; c < classElements.getLength(); c++) {
				Element classElement = (Element)classElements.item(c);
				PartClass partClass = new PartClass();
				partClass.dClass = new D_Class(attribute(classElement, "maps-to"));
				partClass.extendsId = attribute(classElement, "extends");
				NodeList propertyElements = classElement.getElementsByTagName("d-property");
				for (int d = 0; d < propertyElements.getLength(); d++)
					readProperty(partClass, (Element)propertyElements.item(d));
				classes.put(classElement.getAttribute("id"), partClass);
			}
		}
	}

	private static void readProperty(PartClass partClass, Element element)
	{
		String id = element.getAttribute("id");
		Property property = partClass.properties.get(id);
		if (property == null) {
			partClass.properties.put(id, property = new Property());
			property.dProperty = new D_Property(id);
		}
		if ("setMethod".equals(element.getAttribute("maps-type")))
			property.setMethod = new D_Method(element.getAttribute("maps-to"));
		else if ("getMethod".equals(element.getAttribute("maps-type")))
			property.getMethod = new D_Method(element.getAttribute("maps-to"));
		NodeList params = element.getElementsByTagName("d-param");
		if (params.getLength() > 0 && attribute((Element)params.item(0), "type") != null)
			property.type = ((Element)params.item(0)).getAttribute("type");
		else if (property.type == null)
			property.type = attribute(element, "return-type");
		NodeList constants = element.getElementsByTagName("constant");
		for (int k = 0; k < constants.getLength(); k++) {
			Element constant = (Element)constants.item(k);
			property.constants.put(constant.getAttribute("id"), constant.getAttribute("value"));
		}
		property.postChild |= "true".equals(element.getAttribute("post-child"));
	}

	private static String attribute(Element element, String name)
	{
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/** The d-classes of the presentation serving the base, or null. */
	private Map<String, PartClass> presentation(String base)
	{
		if (base == null)
			return null;
		if (presentations.containsKey(base))
			return presentations.get(base);
		for (Map.Entry<String, Map<String, PartClass>> entry : presentations.entrySet()) {
			try {
				if (base.matches(entry.getKey()))
					return entry.getValue();
			} catch (PatternSyntaxException e) {
				// a base that is no pattern matches only exactly
			}
		}
		return null;
	}

	private PartClass partClass(String base, String partClass)
	{
		Map<String, PartClass> classes = presentation(base);
		return classes == null ? null : classes.get(partClass);
	}

	/** The property as the part class declares or inherits it, or null. */
	private Property property(String base, String partClass, String property)
	{
		for (PartClass c = partClass(base, partClass); c != null; c = partClass(base, c.extendsId)) {
			if (c.properties.containsKey(property))
				return c.properties.get(property);
		}
		return null;
	}

	public D_Class getPartDClass(String base, String partClass)
	{
		PartClass c = partClass(base, partClass);
		return c == null ? null : c.dClass;
	}

	/** Every property the part class declares or inherits; null for an unknown part class. */
	public List<D_Property> getPartProperties(String base, String partClass)
	{
		if (partClass(base, partClass) == null)
			return null;
		Map<String, D_Property> properties = new LinkedHashMap<String, D_Property>();
		for (PartClass c = partClass(base, partClass); c != null; c = partClass(base, c.extendsId)) {
			for (Property p : c.properties.values())
				properties.putIfAbsent(p.dProperty.getName(), p.dProperty);
		}
		return new ArrayList<D_Property>(properties.values());
	}

	/** The property if the part class has it, else null. */
	public D_Property getPartProperty(String base, String partClass, String property)
	{
		Property p = property(base, partClass, property);
		return p == null ? null : p.dProperty;
	}

	public D_Method getPartPropertyGetMethod(String base, String partClass, String property)
	{
		Property p = property(base, partClass, property);
		return p == null ? null : p.getMethod;
	}

	public D_Method getPartPropertySetMethod(String base, String partClass, String property)
	{
		Property p = property(base, partClass, property);
		return p == null ? null : p.setMethod;
	}

	/** The type name of the property's value, e.g. "int" or "java.awt.Color", or null. */
	public String getPartPropertyType(String base, String partClass, String property)
	{
		Property p = property(base, partClass, property);
		return p == null ? null : p.type;
	}

	/** The value the vocabulary gives the symbolic value, or null when it names no constant. */
	public String getPartPropertyConstantValue(String base, String partClass, String property, String value)
	{
		Property p = property(base, partClass, property);
		return p == null ? null : p.constants.get(value);
	}

	/** The symbolic values the vocabulary names for the property, in document order, or null. */
	public List<String> getPartPropertyConstants(String base, String partClass, String property)
	{
		Property p = property(base, partClass, property);
		return p == null ? null : new ArrayList<String>(p.constants.keySet());
	}

	/** Whether the property is applied after the part's children are built. */
	public boolean isPostChild(String base, String partClass, String property)
	{
		Property p = property(base, partClass, property);
		return p != null && p.postChild;
	}
}
