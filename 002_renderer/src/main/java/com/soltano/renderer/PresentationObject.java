package com.soltano.renderer;

import com.soltano.dom.Part;
import com.soltano.dom.Property;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenuBar;
import javax.swing.RootPaneContainer;

/**
 * Functionality: The toolkit object rendered for a UIML part, linked to its
 * part, its parent and its children.
 */
public class PresentationObject {
	Part _part = null;
	Object _object = null;
	PresentationObject _parent = null;
	/**
	 * Child presentation objects, in the order addChild added them.
	 */
	Vector _children = new Vector();

	// Behaviors to attach by initModel: { event class, InvocationHandler }
	Vector _behaviors = new Vector();

	public PresentationObject(Part part, Object object, PresentationObject parent) {
		_part = part;
		_object = object;
		_parent = parent;
	}

	public Object getObject() {
		return _object;
	}

	public Part getPart() {
		return _part;
	}

	public String getPartName() {
		return _part.getID();
	}

	public PresentationObject getParent() {
		return _parent;
	}

	/**
	 * The children added with addChild; the vector is live.
	 */
	public Vector getChildren() {
		return _children;
	}

	/**
	 * Puts the child's toolkit object into this one: a menu bar into a
	 * window's menu bar, a button into a button group and the group's
	 * container, anything else into the container (a window's content pane).
	 * A button group itself is not a component: its buttons are already placed.
	 */
	public void addChild(PresentationObject child) {
		// Recorded first, whatever becomes of the toolkit object below.
		_children.add(child);
		Object object = child.getObject();
		// A button group only groups its buttons logically, so they also go into the group's
		// parent container to be shown; a group without a parent places them nowhere.
		if (_object instanceof ButtonGroup) {
			((ButtonGroup) _object).add((AbstractButton) object);
			if (_parent != null)
				container(_parent.getObject()).add((Component) object);
		} else if (object instanceof JMenuBar && _object instanceof RootPaneContainer) {
			((RootPaneContainer) _object).getRootPane().setJMenuBar((JMenuBar) object);
		} else if (!(object instanceof ButtonGroup)) {
			// A non-container parent object fails the cast in container.
			container(_object).add((Component) object);
		}
	}

	/**
	 * Takes this object out of its parent's children and its toolkit object
	 * out of the parent's, the reverse of addChild; a top-level window, which
	 * has no parent, is disposed.
	 */
	public void removeFromParent() {
		if (_parent == null) {
			if (_object instanceof Window)
				((Window) _object).dispose();
			return;
		}
		_parent._children.remove(this);
		Object from = _parent.getObject();
		// Mirrors addChild: the group loses the button, and the component leaves the group's
		// parent container.
		if (from instanceof ButtonGroup) {
			((ButtonGroup) from).remove((AbstractButton) _object);
			// Null when the group has no parent.
			from = _parent._parent == null ? null : _parent._parent.getObject();
		}
		if (_object instanceof JMenuBar && from instanceof RootPaneContainer) {
			((RootPaneContainer) from).getRootPane().setJMenuBar(null);
		} else if (_object instanceof ButtonGroup) {
			// A group has no component of its own, so its buttons are taken out of the container
			// instead.
			for (int i = 0; i < _children.size(); i++)
				container(from).remove((Component) ((PresentationObject) _children.get(i)).getObject());
		} else if (from != null) {
			container(from).remove((Component) _object);
		}
	}

	static Container container(Object object) {
		// A window with a root pane takes its children in the content pane, not directly.
		if (object instanceof RootPaneContainer)
			return ((RootPaneContainer) object).getContentPane();
		// Anything else must be a Container, or the cast throws.
		return (Container) object;
	}

	/**
	 * Kept until initModel, when the object gets its listeners.
	 */
	void addBehavior(String eventClass, InvocationHandler handler) {
		_behaviors.add(new Object[] { eventClass, handler });
	}

	/**
	 * Attaches the behaviors: for each, a listener on the object whose listener
	 * interface has a method named like the event class.
	 */
	public void initModel() throws Exception {
		for (int i = 0; i < _behaviors.size(); i++) {
			Object[] behavior = (Object[]) _behaviors.get(i);
			// An event class that no listener interface declares gives a warning; the other
			// behaviors still attach.
			Method adder = listenerAdder((String) behavior[0]);
			if (adder == null) {
				System.err.println("Warning:  The part " + getPartName() + " has no event " + behavior[0] + ".");
				continue;
			}
			Class listener = adder.getParameterTypes()[0];
			// Each behavior gets its own proxy, of the single parameter type of the adder.
			adder.invoke(_object, Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { listener }, (InvocationHandler) behavior[1]));
		}
	}

	private Method listenerAdder(String eventClass) {
		Method[] methods = _object.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Class[] types = methods[i].getParameterTypes();
			// Only addXxxListener methods taking one interface; e.g. actionPerformed selects
			// addActionListener. The first match in getMethods order wins.
			if (!methods[i].getName().startsWith("add") || !methods[i].getName().endsWith("Listener")
					|| types.length != 1 || !types[0].isInterface())
				continue;
			Method[] listenerMethods = types[0].getMethods();
			for (int k = 0; k < listenerMethods.length; k++)
				if (listenerMethods[k].getName().equals(eventClass))
					return methods[i];
		}
		return null;
	}

	/**
	 * Windows are packed and shown after rendering.
	 */
	public boolean mustPackAndShow() {
		// True for every Window, whether or not it is top-level.
		return _object instanceof Window;
	}

	public boolean isSizePropertyPresent() {
		Vector properties = _part.getProperties();
		// Only the presence of a size property is checked, not its value.
		for (int i = 0; i < properties.size(); i++)
			if (((Property) properties.get(i)).getName().equals("size"))
				return true;
		return false;
	}

	public void pack() {
		((Window) _object).pack();
	}

	public void show() {
		((Component) _object).setVisible(true);
	}
}
