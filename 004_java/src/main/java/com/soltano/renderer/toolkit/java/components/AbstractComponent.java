/*
 * Base class for parts that wrap a Swing or AWT widget. It keeps a tree of parent and child parts
 * and sets or reads widget properties by name through reflection. setProperty first checks each
 * name against the vocabulary service. It then sends tab names to a JavaTabbedPane parent,
 * layoutConstraints to the parent container's FormLayout, ignores client_ names, and passes
 * everything else to setNormalProperty. setNormalProperty looks up the setter in the descriptor
 * service, turns string values into the setter's type and calls it. Before the first set of a
 * property, its current value is stored as a default for resetProperty and
 * getDefaultPropertyValue. moveTo and appendChild act through insertChild and removeChild.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.library.java.layout.FormLayout;
import com.soltano.core.util.URIResolver;
import com.soltano.core.vc.ValueTranslator;
import com.soltano.core.vocabulary.VocabularyService;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.IPartListener;
import com.soltano.renderer.toolkit.PartListenerSupport;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.toolkit.java.services.DescriptorService;
import com.soltano.renderer.toolkit.java.services.PropertyDescriptor;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// top parent
public abstract class AbstractComponent implements IPart {
	
	/**
	 * Property names that setProperty handles specially: the four tab names go to the tabbed-pane
	 * parent, layoutConstraints goes to the parent container's FormLayout, and layout is compared
	 * by class before it is set.
	 */
	protected static final String TAB_FOREGROUND_PROP = "tabForeground";
    protected static final String TAB_BACKGROUND_PROP = "tabBackground";
    protected static final String TAB_TITLE = "tabName";
    protected static final String TAB_ICON = "tabIcon";
    protected static final String LAYOUT_CONSTRAINT = "layoutConstraints";
    protected static final String LAYOUT = "layout";  
    
 	/**
 	 * setProperty compares a property name against these case-insensitively to decide whether it
 	 * is a tab-page property.
 	 */
 	protected static final ArrayList<String> tabPageProperties = new ArrayList<String>();
 	/**
 	 * Fully qualified type names, as the vocabulary reports them, whose string values are file
 	 * paths; resolvePath turns them into absolute paths.
 	 */
 	protected static final ArrayList<String> pathPropertiesDataTypes = new ArrayList<String>();
 	
    static {
        tabPageProperties.add(TAB_BACKGROUND_PROP);
        tabPageProperties.add(TAB_FOREGROUND_PROP);
        tabPageProperties.add(TAB_ICON);
        tabPageProperties.add(TAB_TITLE);        
        
        pathPropertiesDataTypes.add("javax.swing.Icon");
        pathPropertiesDataTypes.add("java.awt.Image");
        pathPropertiesDataTypes.add("java.awt.image.BufferedImage");        
    }
	
	protected JavaToolkitController controller;
	/**
	 * Created in init; listeners added here receive property-change and child-change events.
	 */
	protected PartListenerSupport pls = null;
	/**
	 * Set by moveTo and setParent, and both accept only an AbstractComponent as the parent.
	 */
	protected AbstractComponent parent;
	protected ArrayList<IPart> children = new ArrayList<IPart>();
	protected Object widget;
	protected String partID;
	/**
	 * className and base together key every vocabulary and descriptor lookup this part makes.
	 */
	protected String className;
	protected String base;
	/**
	 * incrementSpecialChildCount adds to this value and to the value of each ancestor, so a
	 * parent's count includes its descendants' counts.
	 */
	protected int specialChildCounter;
	/**
	 * Holds the value a property had before this part first set it, keyed by property name;
	 * resetProperty and getDefaultPropertyValue read it.
	 */
	protected Map<String, Object> defaultProperties = new HashMap<String, Object>();
	
	public AbstractComponent(JavaToolkitController controller, Object widget,
			String partID, IPart part, String className, String base) throws RendererException {
		// init runs first so that moveTo sees a null parent and only inserts this part at the end
		// of the target (index -1).
		init(controller, widget, partID, className, base);
		moveTo(part, -1);
	}
	
	/**
	 * Creates a part that is not attached to any parent.
	 */
	public AbstractComponent(JavaToolkitController controller, Object widget, String partID, String className, String base) {
		init(controller, widget, partID, className, base);
	}

	/**
	 * Appends the specified part as the child of this part; a part that is
	 * already a child is not appended again.
	 * 
	 * @param part
	 *            The child to be appended.
	 * @return <code>true</code> if the append was successful, <code> false</code>
	 *         if unsuccessful.
	 * @throws RendererException
	 *             if the action could not be initiated
	 */
	@Override
	public boolean appendChild(IPart part) throws RendererException {
		boolean result = false;
		try {
			// Duplicates are found with List.contains, so a part already present gives false
			// without an exception.
			if (!children.contains(part)) {
				result = insertChild(part, -1);
			}
		} catch (Exception e) {
			// Any failure inside insertChild is wrapped, so callers only ever see
			// RendererException.
			throw new RendererException(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Called to decrement the special child counter.
	 * 
	 * @param decrementCount
	 */
	protected void decrementSpecialChildCount(int decrementCount) {
		try {
			// Only acts while the count is positive, and the result is clamped at zero. For
			// example, a count of 2 minus 5 gives 0, yet the full 5 is still passed on to the
			// parent.
			if (specialChildCounter > 0) {
				specialChildCounter = specialChildCounter - decrementCount;
				if (specialChildCounter < 0)
					specialChildCounter = 0;
				if (parent != null)
					((RenderableComponent) parent)
							.decrementSpecialChildCount(decrementCount);
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	public abstract void delete();

	/**
	 * Turns a qualified constant name from the vocabulary into the value of that static field. For
	 * a.b.C.FIELD, the text before the last dot is loaded as a class and FIELD is read with a null
	 * instance, so the field must be static. A null value, the text "null" and any value of the
	 * cursor property all give null.
	 */
	private Object doConstantCheck(String property, String valueFromVocab)
			throws Exception {
		Object newVal = null;
		if (valueFromVocab == null || valueFromVocab.equalsIgnoreCase("null")
				|| property.equalsIgnoreCase("cursor"))
			newVal = null;
		else {
			String clazz = valueFromVocab.substring(0, valueFromVocab
					.lastIndexOf("."));
			String field = valueFromVocab.substring(valueFromVocab
					.lastIndexOf(".") + 1);
			newVal = Class.forName(clazz).getDeclaredField(field).get(null);
		}
		return newVal;
	}

	/**
	 * Returns the toolkit controller.
	 * 
	 * @return
	 */
	@Override
	public JavaToolkitController getController() {
		return controller;
	}

	@Override
	public List<IPart> getChildren() {
		return children;
	}

	protected Object getConstantValue(String property, String value) {
		Object newVal = null;
		try {
			// Looks up the vocabulary's constant name for a symbolic value and resolves it. A null
			// result means either that no constant exists or that the lookup or reflection failed;
			// callers cannot tell these apart.
			String valueFromVocab = VocabularyService.getInstance()
					.getPartPropertyConstantValue(base,
							className, property, value);
			if (valueFromVocab == null)
				return newVal;
			else
				newVal = doConstantCheck(property, valueFromVocab);
		} catch (Exception e) {
			return newVal;
		}
		return newVal;
	}

	/**
	 * Returns the default value set for this property
	 * 
	 * @param propertyName
	 * @return
	 */
	public PropertyData getDefaultPropertyValue(String propertyName) {
		PropertyData result = null;
		try {
			// A stored default is returned as the string form of its value. Without one, the
			// current value from getProperty is returned, and an exception yields null.
			if (defaultProperties.containsKey(propertyName)) {
				String val = defaultProperties.get(propertyName).toString();
				result = new PropertyData(val);
			} else
				return getProperty(propertyName);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public IPart getParent() {
		return parent;
	}// end getParent()

	@Override
	public String getPartID() {
		return partID;
	}

	/**
	 * Get the property value.
	 * 
	 * @param property
	 *            The name of the property.
	 * 
	 * @return The property value
	 */
	public PropertyData getProperty(String property) {

		PropertyData value = null;
		// Asks the descriptor service for the getter, calls it with no arguments on the property
		// target and converts the result to a string with ValueTranslator. A null getter result
		// gives PropertyData holding null, while a property with no getter or any failure gives
		// null itself.
		DescriptorService ds = DescriptorService.getInstance();
		String valueString = null;
		try {
			PropertyDescriptor propDesc = ds.getPropertyGetMtd(property,
					className, base);
			if (propDesc == null)
				return null;
			String mtdName = propDesc.getMtdName();
			Class[] paramTypes = new Class[0];
			// The call goes to getPropertyTarget, so a subclass can point getters at an object
			// other than the widget.
			Object objToCall = getPropertyTarget(property);
			Method mtdToCall = objToCall.getClass().getMethod(mtdName,
					paramTypes);
			// ask component for property value
			Object retval = mtdToCall.invoke(objToCall, new Object[0]);
			// translate this value to a proper string
			if (retval != null)
				valueString = (String) ValueTranslator.getInstance().translate(
						retval, String.class);
			value = new PropertyData(valueString);

		} catch (NoSuchMethodException e) {
			System.out
					.println("Unable to retrieve value for property: " + property);
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return value;
	}

	public int getSpecialChildCounter() {
		return specialChildCounter;
	}

	/**
	 * The permissible values are the symbolic values the vocabulary names for the property, in
	 * upper case; null when it names none.
	 */
	public PropertyData getValidPropertyValues(String property) {
		List<String> constants = VocabularyService.getInstance().getPartPropertyConstants(base, className, property);
		if (constants == null || constants.isEmpty())
			return null;
		// The list model gets one child per vocabulary constant, each upper-cased.
		PropertyData.MultiValuePropertyData values = new PropertyData.MultiValuePropertyData("list", property, "");
		for (String constant : constants)
			values.addChild(constant.toUpperCase());
		return new PropertyData<PropertyData.MultiValuePropertyData>(values);
	}

	public abstract Object getWidget();

	/**
	 * Called to increment the special child counter.
	 * 
	 * @param incrementCount
	 */
	protected void incrementSpecialChildCount(int incrementCount) {
		try {
			// Adds the increment here and in every ancestor up the parent chain, so a part gaining
			// 2 also raises its grandparent's count by 2.
			specialChildCounter = specialChildCounter + incrementCount;
			if (parent != null)
				parent.incrementSpecialChildCount(incrementCount);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}// end incrementSpeciaChildCount()

	/**
	 * Initiates this class.
	 * 
	 * @param controller
	 * @param widget
	 * @param partID
	 */
	protected void init(JavaToolkitController controller, Object widget,
			String partID, String className, String base) {
		try {
			this.controller = controller;
			// A new listener support and an empty children list are created on each call, so any
			// listeners and children held before are dropped.
			pls = new PartListenerSupport(this);
			this.widget = widget;
			this.partID = partID;
			this.className = className;
			this.base = base;
			children = new ArrayList<IPart>();
			specialChildCounter = 0;
			parent = null;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the layout is a FormLayout or null, and false for any other layout.
	 * JavaDialog uses this to count insertion positions from the end.
	 */
	protected boolean isReversingPartOrder(Object layout) {
		if (layout != null && !(layout instanceof FormLayout))
			return false;
		return true;
	}
	
	/**
	 * Move this part to the specified parent part.
	 * 
	 * @param targetPart
	 *            The part this part is to be contained within
	 * @param index
	 *            The index within the parent to which this part is to be
	 *            added. To add this part at the end of the list, use -1.
	 * @return <code>true</code> if the move was successful, <code> false</code>
	 *         if unsuccessful.
	 * @throws RendererException
	 *             if the action could not be initiated
	 */
	@Override
	public boolean moveTo(IPart targetPart, int index) throws RendererException {
		boolean result = false;
		try {
			// A target that is not an AbstractComponent, including null, gives false, and this
			// part stays attached to its current parent.
			if (!(targetPart instanceof AbstractComponent)) {
				return result;
			}
			// A part with no parent counts as already removed. If the old parent refuses the
			// removal, the part stays where it is and false is returned.
			boolean removed = true;
			if (parent != null)
				removed = parent.removeChild(this);
			if (removed) {
				parent = (AbstractComponent) targetPart;
				if (parent != null)
					result = parent.insertChild(this, index);
				else
					result = true;
			}
		} catch (Exception e) {
			throw new RendererException(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Resets a property to its' default value (if the property getter is
	 * available).
	 * 
	 * @param propertyName
	 * @return
	 * @throws RendererException
	 */
	public boolean resetProperty(String propertyName)
			throws RendererException {
		boolean result = false;
		try {
			// Only properties whose earlier value was stored can be reset. The value goes back
			// through setProperty as a string, so it is translated again like any incoming value.
			if (defaultProperties.containsKey(propertyName)) {
				String val = (defaultProperties.get(propertyName)).toString();
				result = setProperty(propertyName, new PropertyData(val));
			}
		} catch (Exception e) {
			throw new RendererException(e.getMessage(), e);
		}
		return result;
	}// end resetProperty()

	protected String resolvePath(String dataType, String path) {
		try {
			// Only values of the listed image types are treated as paths. The controller's
			// resolver maps such a value to a file and its absolute path is returned; a path that
			// does not resolve, or any error, returns the input unchanged.
			if (!pathPropertiesDataTypes.contains(dataType)) {
				return path;
			}

			URIResolver resolver = getController().getURIResolver();
			if (resolver.resolveToFile(path) == null)
				return path;
			return resolver.resolveToFile(path).getAbsolutePath();
		} catch (Exception e) {
			return path;
		}
	}// end resolvePath()

	private boolean setNormalProperty(String property,
			PropertyData propData, Object objToCall) throws RendererException {
		boolean success = false;
		ValueTranslator vt = ValueTranslator.getInstance();
		try {
			// A property without a setter descriptor gives false and nothing is set.
			PropertyDescriptor propDesc = DescriptorService.getInstance()
					.getPropertySetMtd(property, className, base);
			if (propDesc == null)
				return success;
			Object newValue = propData.getData();
			Class<?> propClass = propDesc.getPropertyType();
			String mtdName = propDesc.getMtdName();
			// A string value is converted in this order: a vocabulary constant resolved to a
			// static field; then the text "null", which becomes null; otherwise the vocabulary's
			// constant name or, failing that, the path-resolved text, translated by
			// ValueTranslator into the setter's parameter type. Non-string data reaches the setter
			// unchanged.
			if (newValue instanceof String) {
				String valueString = (String) newValue;
				Object constantValue = getConstantValue(property, valueString);
				if (constantValue != null)
					newValue = constantValue;
				else if (newValue == null || valueString.equals("null"))
					newValue = null;
				else {
					VocabularyService vs = VocabularyService.getInstance();
					
					String valueFromVocab = vs.getPartPropertyConstantValue(
							base, className, property, newValue.toString());
					
					String valToCheck = null;
					if (valueFromVocab != null) {
						valToCheck = valueFromVocab;
						
					} else {
						String dataType = vs.getPartPropertyType(base, className,
								property);
						valToCheck = resolvePath(dataType, newValue.toString());
					}
					newValue = vt.translate(valToCheck, propClass);							
				}
			}
			// The setter is found by its exact parameter class, so the descriptor's property type
			// must match the declared parameter type.
			Method mtdToCall = objToCall.getClass().getMethod(mtdName,
					new Class[] { propClass });
			// nothing to do if a layout of the same type is already set
			if (property.equals(LAYOUT)) {
				// Because class names are compared, setting a FormLayout over a FormLayout keeps
				// the existing instance and its constraints; the method returns true and fires no
				// event.
				Container cont = (Container) objToCall;
				if (cont.getLayout() != null && newValue != null) {
					if (cont.getLayout().getClass().getName().equals(
							newValue.getClass().getName()))
						return true;
				}
			}
			// now get the property value and store it
			if (!defaultProperties.containsKey(property)) {
				// Only the first set of a property records a default, so later sets never
				// overwrite the original value.
				PropertyData value = getProperty(property);							
								
				if (value != null && value.getData() != null)
					defaultProperties.put(property, value.getData());
			}
			// invoke the method with the new values
			mtdToCall.invoke(objToCall, new Object[] { newValue });
			// if we get here, the property was set.
			success = true;
			// Listeners receive null as the old value.
			pls.firePropertyChanged(property, null, newValue);
			
		} catch (NoSuchMethodException e) {
			// The four reflection exceptions become RendererException; other runtime exceptions,
			// such as a failed cast, propagate as they are.
			throw new RendererException("Could not set property " + property,
					e);
		} catch (IllegalArgumentException e) {
			throw new RendererException("Could not set property " + property,
					e);
		} catch (IllegalAccessException e) {
			throw new RendererException("Could not set property " + property,
					e);
		} catch (InvocationTargetException e) {
			throw new RendererException("Could not set property " + property,
					e);
		}
		return success;
	}// end setNormalProperty()

	public boolean setParent(IPart part) {
		// Only the reference changes; unlike moveTo, this leaves the children lists and widget
		// trees of both parts untouched.
		boolean result = false;
		if (part instanceof AbstractComponent) {
			parent = (AbstractComponent) part;
			result = true;
		}
		return result;
	}

	public boolean setPartID(String id) {
		this.partID = id;
		return true;
	}

	public boolean setProperty(String property, PropertyData propData)
			throws RendererException {
		boolean success = false;
		/* determine if the property is valid for this component */
		Object p = VocabularyService.getInstance().getPartProperty(base, className,
				property);
		// Properties the vocabulary does not know for this base and class are rejected before any
		// routing.
		if (p == null)
			throw new RendererException("Unknown property " + property
					+ " for part class " + className);
		/* find out if the parent is a JTabbedPane and this is a tab property */
		Object objToCall = getPropertyTarget(property);
		boolean isTabProperty = false;
		// Tab names match regardless of case, but they go to the tab pane only when the parent is
		// a JavaTabbedPane; otherwise they fall through to the checks below.
		for(String tabProperty : tabPageProperties) {
			if (tabProperty.equalsIgnoreCase(property)) {
				isTabProperty = true;
				break;		
			}
		}
		if (isTabProperty && getParent() instanceof JavaTabbedPane)
			success = setTabPageProperty(property, propData);
		else if (property.equals(LAYOUT_CONSTRAINT)) {
			// Names starting with client_ are accepted and otherwise ignored.
			success = setLayoutConstraint(propData);
		} else if (property.startsWith("client_"))
			success = true;
		else
			success = setNormalProperty(property, propData, objToCall);
		return success;
	}

	private boolean setLayoutConstraint(PropertyData propData) {
		// Constraints apply only when the widget sits in a parent container that has a FormLayout.
		// With no parent or no layout this reports success without doing anything, and any other
		// layout gives false.
		Container parentImplementation = ((Component) getWidget()).getParent();
		if (parentImplementation == null) {
			return true;
		}
		LayoutManager layout = parentImplementation.getLayout();
		if (layout == null) {
			return true;
		}
		if (layout instanceof FormLayout) {
			FormLayout.FormConstraints constr = null;
			// Null data clears the widget's constraints by passing null to the layout.
			if (propData.getData() != null)
				constr = (FormLayout.FormConstraints) ValueTranslator
						.getInstance().translate(propData.getData(),
								FormLayout.FormConstraints.class);
			((FormLayout) layout).setConstraints(
					(Component) getWidget(), constr);
			return true;
		}
		return false;
	}
	
	/**
	 * Subclasses can override this to point getters and setters at an object other than the
	 * widget.
	 */
	protected Object getPropertyTarget(String property) {				
		return getWidget();	
	}
	
	private boolean setTabPageProperty(String property, PropertyData propData)
			throws RendererException {
		boolean success = false;
		RenderableComponent parent = (RenderableComponent) getParent();
		if(parent instanceof JavaTabbedPane) {
			// The tabbed pane identifies the tab by this part's ID.
			success = ((JavaTabbedPane)parent).setTabProperty(property, propData, partID);
		}		
		return success;
	}

	@Override
	public void addIPartListener(IPartListener listener) {
		// Listeners are kept by pls, which init creates; before init runs there is no support
		// object.
		pls.addIPartListener(listener);
	}

	@Override
	public void removeIPartListener(IPartListener listener) {
		pls.removeIPartListener(listener);		
	}

}
