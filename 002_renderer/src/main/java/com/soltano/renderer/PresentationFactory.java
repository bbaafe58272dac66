package com.soltano.renderer;

import com.soltano.core.vc.ValueTranslator;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Property;
import com.soltano.dom.Restructure;
import com.soltano.dom.Rule;
import com.soltano.dom.UIML;

import java.awt.Color;
import java.awt.Window;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Functionality: Creates the toolkit objects of UIML parts, sets their
 * properties and attaches their behavior rules.
 */
public class PresentationFactory {
	// Builtin Java vocabulary: a part class names a class in one of these packages.
	static final String[] BUILTIN_PACKAGES = { "javax.swing.", "java.awt." };

	// Set after the children are added, so that a window is shown complete.
	static final String POST_CHILD_PROPERTY = "visible";

	// Names the rendering class in place of the part's class.
	static final String RENDERING_PROPERTY = "rendering";

	String _toolkit = null;
	UIRegistry _partRegistry = null;
	UIML _uiml = null;
	/**
	 * Keys have the form renderingClass:content:variant:id, as componentInstance reads them.
	 */
	Hashtable _componentInstances = null;
	NoWindowsHandler _noWindowsHandler = null;
	Peers _peers = null;
	/**
	 * When true, only the peers map part classes to Java classes.
	 */
	boolean _nobuiltinvocab = false;

	public PresentationFactory(String toolkit, UIRegistry partRegistry, UIML uiml,
			Hashtable componentInstances, NoWindowsHandler noWindowsHandler,
			Peers peers, boolean nobuiltinvocab) {
		_toolkit = toolkit;
		_partRegistry = partRegistry;
		_uiml = uiml;
		_componentInstances = componentInstances;
		_noWindowsHandler = noWindowsHandler;
		_peers = peers;
		_nobuiltinvocab = nobuiltinvocab;
	}

	/**
	 * Returns the name of the toolkit class of a part: its rendering property,
	 * else its class; null if it has neither.
	 */
	public static String getRendering(Vector properties, String className, String id) {
		// Searches from the end, so the last rendering property wins over earlier ones.
		for (int i = properties.size() - 1; i >= 0; i--) {
			Property property = (Property) properties.get(i);
			if (property.getName().equals(RENDERING_PROPERTY))
				return property.getValue();
		}
		// Without a rendering property this is the part's own class, which may be null.
		return className;
	}

	/**
	 * Creates the toolkit object of a part and registers it: partInstance if
	 * given, else a component instance registered for the part, else a new
	 * object of the class its rendering names.
	 */
	public PresentationObject createObject(Part part, Object partInstance,
			PresentationObject parent) throws Exception {
		String rendering = getRendering(part.getProperties(), part.getClassName(), part.getID());
		// A caller's object comes first; it also exempts the part from the window check below.
		Object object = partInstance;
		if (object == null)
			object = componentInstance(rendering, part.getID());
		if (object == null) {
			Class renderingClass = renderingClass(rendering);
			if (renderingClass == null) {
				System.err.println("");
				System.err.println("Error:  No class renders the part " + part.getID() + " (" + rendering + ").");
				return null;
			}
			// Needs a public no-argument constructor, otherwise reflection throws out of
			// createObject.
			object = renderingClass.getConstructor().newInstance();
		}

		// Only a top-level part built here must be a window, unless the handler allows otherwise.
		if (parent == null && partInstance == null && !(object instanceof Window)
				&& !_noWindowsHandler.canHaveNoWindows(_uiml)) {
			System.err.println("");
			System.err.println("Error:  The top-level part " + part.getID() + " is not a window.");
			return null;
		}

		PresentationObject pObject = new PresentationObject(part, object, parent);
		// Registered by its part id alone; a later part with the same id replaces it.
		_partRegistry.register(pObject);
		return pObject;
	}

	/**
	 * The instance registered as renderingClass:content:variant:id; the
	 * content and variant are not compared, as one content is rendered and
	 * parts have no variants.
	 */
	private Object componentInstance(String rendering, String id) {
		Enumeration keys = _componentInstances.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			// Limit -1 keeps empty fields, so "JButton:::ok" splits into four: JButton, "", "",
			// ok.
			String[] fields = key.split(":", -1);
			// Keys that do not have exactly four fields are ignored.
			if (fields.length == 4 && fields[0].equals(rendering) && fields[3].equals(id))
				return _componentInstances.get(key);
		}
		return null;
	}

	/**
	 * The class the peers map the rendering to, else the builtin Java class of
	 * that name unless the builtin vocabulary is off; null if none.
	 */
	private Class renderingClass(String rendering) {
		if (rendering == null)
			return null;
		Vector names = new Vector();
		// A peers mapping takes precedence; if its class fails to load, the builtin packages are
		// not tried.
		if (_peers != null && _peers.getClassMap().get(rendering) != null)
			names.add(_peers.getClassMap().get(rendering));
		else if (!_nobuiltinvocab)
			for (int i = 0; i < BUILTIN_PACKAGES.length; i++)
				names.add(BUILTIN_PACKAGES[i] + rendering);
		// e.g. JButton tries javax.swing.JButton, then java.awt.JButton; the first class that
		// loads wins.
		for (int i = 0; i < names.size(); i++) {
			try {
				return Class.forName((String) names.get(i));
			} catch (ClassNotFoundException e) {
				// Try the next name
			}
		}
		return null;
	}

	public void setPreChildProperties(PresentationObject pObject, Vector properties) throws Exception {
		setProperties(pObject, properties, false);
	}

	public void setPostChildProperties(PresentationObject pObject, Vector properties) throws Exception {
		setProperties(pObject, properties, true);
	}

	/**
	 * A call sets either only the visible property (post) or all the others, and never the
	 * rendering property, which names the class.
	 */
	private void setProperties(PresentationObject pObject, Vector properties, boolean post) throws Exception {
		for (int i = 0; i < properties.size(); i++) {
			Property property = (Property) properties.get(i);
			// Post is true only for visible, so a window is shown after its children are in.
			if (!property.getName().equals(RENDERING_PROPERTY)
					&& property.getName().equals(POST_CHILD_PROPERTY) == post)
				setProperty(pObject, property.getName(), property.getValue());
		}
	}

	/**
	 * Sets a property through the object's one-argument setter, with the value
	 * converted to the setter's parameter type.
	 */
	void setProperty(PresentationObject pObject, String name, String value) throws Exception {
		Object object = pObject.getObject();
		// Bean setter name, e.g. background becomes setBackground; an empty name throws.
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Method[] methods = object.getClass().getMethods();
		// Overloads are tried in getMethods order; the first whose parameter type accepts the
		// value is called.
		for (int i = 0; i < methods.length; i++) {
			if (!methods[i].getName().equals(setter) || methods[i].getParameterTypes().length != 1)
				continue;
			Object argument = convert(value, methods[i].getParameterTypes()[0]);
			// Null means the value does not fit this overload, so the next one is tried.
			if (argument != null) {
				methods[i].invoke(object, argument);
				return;
			}
		}
		// A property that no setter takes gives a warning, not a failure.
		System.err.println("Warning:  The part " + pObject.getPartName() + " has no property "
				+ name + " taking \"" + value + "\".");
	}

	/**
	 * Converts a property value to a String, a Color (a name of ColorEncoder or
	 * a number such as #ff0000), or another type through the ValueTranslator
	 * (numbers, booleans, "x,y" points, "width,height" sizes, "x,y,width,height"
	 * rectangles, fonts such as Dialog-BOLD-14, layout class names...); null
	 * for a value it cannot convert.
	 */
	static Object convert(String value, Class type) {
		try {
			// Object parameters take the raw string unchanged.
			if (type == String.class || type == Object.class)
				return value;
			// Trimmed, so " #0000ff" decodes as well.
			if (type == Color.class)
				return ColorEncoder.decode(value.trim());
			return ValueTranslator.getInstance().translate(value, type);
		} catch (RuntimeException e) {
			// Not a value of this type
		}
		// Also reached when a conversion threw; the caller takes null as "no match".
		return null;
	}

	/**
	 * Gives the object the part's rules; initModel attaches them, so that an
	 * event runs its rule's actions.
	 */
	public void setRulesAndExceptions(PresentationObject pObject, Vector properties,
			Vector rules, Render2JFC renderer) {
		// Each rule becomes one behavior; nothing listens until initModel attaches them.
		for (int i = 0; i < rules.size(); i++) {
			Rule rule = (Rule) rules.get(i);
			pObject.addBehavior(rule.getEventClass(), new Behavior(pObject, rule, renderer));
		}
	}

	/**
	 * The listener of a rule: its event sets the properties of the rule's
	 * actions and renders its restructures.
	 */
	class Behavior implements InvocationHandler {
		/**
		 * One handler serves every method of the proxied listener interface; only the method named
		 * by the rule's event class runs the actions.
		 */
		PresentationObject _pObject = null;
		Rule _rule = null;
		Render2JFC _renderer = null;

		Behavior(PresentationObject pObject, Rule rule, Render2JFC renderer) {
			_pObject = pObject;
			_rule = rule;
			_renderer = renderer;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// equals, hashCode and toString of the proxy go to the handler itself, so a listener
			// list can compare and remove it.
			if (method.getDeclaringClass() == Object.class)
				return method.invoke(this, args);
			// Other methods of the listener interface do nothing.
			if (!method.getName().equals(_rule.getEventClass()))
				return null;
			Vector actions = _rule.getActions();
			for (int i = 0; i < actions.size(); i++) {
				// A failing action is reported and the rest still run, so one bad action neither
				// stops the rule nor escapes to whoever fired the event.
				try {
					runAction(actions.get(i));
				} catch (Exception e) {
					System.err.println("Error:  A rule on the part " + _pObject.getPartName() + " failed:");
					System.err.println(e);
					// Stack traces are printed only when tracing is on.
					if (Renderer.trace)
						e.printStackTrace();
				}
			}
			return null;
		}

		private void runAction(Object action) throws Exception {
			// A restructure changes the part tree, so the renderer handles it instead of a setter.
			if (action instanceof Restructure) {
				_renderer.renderRestructure((Restructure) action);
				return;
			}
			Property property = (Property) action;
			// The part name may be a path; a name that resolves to no part is reported, not
			// thrown.
			PresentationObject target = _partRegistry.lookupPresentationObject(property.getPartName());
			if (target == null) {
				System.err.println("");
				System.err.println("Error:  The part name " + property.getPartName() + " is not a valid part.");
			} else {
				setProperty(target, property.getName(), property.getValue());
			}
		}
	}
}
