/*
 * Turns UIML element names into Swing-backed parts by reflection. The constructor calls
 * initialize, which fills a per-instance map from widget class names to part classes, registers
 * value converters, adds to the shared pseudo-property set and builds the look-and-feel property
 * from installed and plug-in look and feels. createJavaWidget resolves an element through
 * DescriptorService and builds a part in one of three ways: from a registered part class, by
 * wrapping a custom widget class loaded by name, or as a label placeholder when both fail.
 * registerWidget lets extensions add or replace map entries after initialization.
 */
package com.soltano.renderer.toolkit.java;

import com.soltano.core.library.java.layout.FormLayout;
import com.soltano.core.vc.ValueTranslator;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.IToolkit;
import com.soltano.renderer.toolkit.IToolkitController;
import com.soltano.renderer.toolkit.ToolkitDescriptor;
import com.soltano.renderer.toolkit.ToolkitPropertyDescriptor;
import com.soltano.renderer.toolkit.extension.WidgetExtension;
import com.soltano.renderer.toolkit.impl.LookAndFeelPropertyDescriptor;
import com.soltano.renderer.toolkit.java.components.AbstractComponent;
import com.soltano.renderer.toolkit.java.services.DescriptorService;
import com.soltano.renderer.toolkit.java.services.DimensionValueConverter;
import com.soltano.renderer.toolkit.java.services.FormConstraintValueConverter;
import com.soltano.renderer.toolkit.java.services.InsetsValueConverter;
import com.soltano.renderer.toolkit.java.services.PointValueConverter;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;
import com.soltano.renderer.utility.UIMLBaseStrings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;

public class JavaToolkit implements IToolkit{
  
  public static final String Java_Functional_Description_Property = "functionalDescription";
  public static final String Java_Behavioral_Description_Property = "behavioralDescription";
  public static final String Java_Widget_Description_Property = "widgetDescription";
  public static final String Java_Applicable_Roles_Property = "applicableRoles";
  public static final String Java_Target_Release_Property = "targetRelease";
  public static final String Java_Classification_Property = "classification";
  public static final String Java_Status_Note_Property = "statusNote";
  public static final String Java_Row_Select_Action_Property = "action";
  public static final String Java_Action_Property = "action";
  public static final String Java_Parent_Screen_Property = "parentScreen";
  public static final String Java_From_Screen_Property = "fromScreen";
  public static final String Java_Tab_Label_Property = "tabLabel";
  public static final String Java_State_1_Action_Property = "pressedAction";
  public static final String Java_State_2_Action_Property = "action";
  public static final String Java_Filename = "fileName"; 
  
  /**
   * Property names that are accepted but handled by applications rather than by the renderer. The
   * set is static and shared by all toolkit instances. Each instance's first initialize adds the
   * same names again, which the HashSet ignores.
   */
  public static final HashSet<String> pseudoProps = new HashSet<String>();
  
  /**
   * Keyed by the fully qualified class name that DescriptorService returns for an element and
   * base. The values are the part classes that createKnownWidgetType constructs. The field stays
   * null until initialize runs, and that null is what limits initialize to one run per instance.
   */
  private HashMap<String, Class> classRegistry;
  
  public static final String EXT_LAF = "com.soltano.renderer.toolkit.java.laf";
  public static final String LAF_TOOLKIT_PROPERTY = "lookAndFeel";
  /**
   * Static map shared by all instances. initToolkitProperties puts the look-and-feel entry here
   * under LAF_TOOLKIT_PROPERTY each time an instance initializes, replacing any earlier entry.
   */
  public static final Map<String, ToolkitPropertyDescriptor> supportedToolkitProperties =
    new TreeMap<String, ToolkitPropertyDescriptor>();

  
  public JavaToolkit() {
    initialize();
  }
  
  /**
   * Creates a new controller on each call and hands it this toolkit together with the vocabulary
   * and resource it was asked for.
   */
  public IToolkitController createToolkitController(String vocabulary, URI theResource) {
    return new JavaToolkitController(this, vocabulary, theResource);
  }

  
  /**
   * Advertises one exact base string plus three patterns. The patterns escape the dots and allow a
   * single digit after the last dot, so a source base such as Java_1.4_Soltano_1.7 is accepted.
   * Java_1.6_Soltano_1.0 equals neither the base nor any pattern.
   */
  public ToolkitDescriptor getToolkitDescriptor() {
    UIMLBaseStrings supportedBaseStrings = new UIMLBaseStrings();
    supportedBaseStrings.addBase("Java_1.5_Soltano_1.0");
    
    //  FIXME  This is hacky and will result in bugs
    //         Need a better way of doing version compatibility is UIML 3.0
    supportedBaseStrings.addPattern("Java_1\\.3_Soltano_1\\.[0-9]");
    supportedBaseStrings.addPattern("Java_1\\.4_Soltano_1\\.[0-9]");
    supportedBaseStrings.addPattern("Java_1\\.5_Soltano_1\\.[0-9]");
    return new ToolkitDescriptor(
        this, 
        "Soltano Java Toolkit", 
        "java/swing",
        supportedBaseStrings);
  }
  
  
  /**
   * Convenience form for a part with no parent, which the longer overload treats as a renderer
   * root.
   */
  public IPart createJavaWidget(JavaToolkitController theController, String theBaseString, String elementName, String thePartID) throws RendererException {
    
    return createJavaWidget(theController, theBaseString, elementName, thePartID, null);
  }
    
    
  /**
   * DescriptorService first turns the element name and base into a class name. A registered name
   * goes to createKnownWidgetType, and its RendererException reaches the caller unchanged. Any
   * other name is tried as a loadable widget class. Any exception from that attempt, checked or
   * runtime, sends the element to createUnknownWidgetType instead. An unresolvable name therefore
   * fails here only when even the placeholder cannot be built.
   */
  public IPart createJavaWidget(JavaToolkitController theController, String theBaseString, 
      String elementName, String thePartID, IPart theParent) throws RendererException {
    IPart thePart = null;
    String lookupKey = null;
    lookupKey = DescriptorService.getInstance().getFullyQualifiedClassName(elementName, theBaseString);  
    if (classRegistry.containsKey(lookupKey)) {
      //  This is for creating known UIML widget types
     thePart = createKnownWidgetType(theController, theBaseString, elementName, thePartID, theParent, lookupKey);    
    }
    else {
      // Catching Exception rather than only RendererException also covers runtime failures, such
      // as an argument type mismatch inside the reflective constructor call.
      try {
        //  This is for creating custom widget types loaded by class name
        thePart = createCustomWidgetType(theController, theBaseString, elementName, thePartID, theParent, lookupKey);
      }
      catch (Exception e) {
        //  This is for creating unknown UIML widget types; mapped to the JLabel
        thePart = createUnknownWidgetType(theController, theBaseString, elementName, thePartID, theParent);
      }
    }
    return thePart;
  }


  /**
   * Registered part classes must expose public constructors with exactly these signatures, because
   * getConstructor only finds public ones. A root uses (controller, id, element, base) and a
   * nested part uses (controller, id, parent, element, base). Every reflection failure is
   * rewrapped as a RendererException that names the element and the base.
   */
  private IPart createKnownWidgetType(JavaToolkitController theController, String theBaseString,
      String elementName, String thePartID, IPart theParent, String lookupKey) throws RendererException {
    try {
      Class[] constructor_params = null;
      Object[] constructor_args = null;
      Class partClass = classRegistry.get(lookupKey);
      AbstractComponent componentPart = null;
      // No parent means the part is a renderer root, so it is built without a parent argument.
      if (theParent == null) {
        //  Renderer roots
        
        //  Create the constructor parameter and constructor argument values
        constructor_params = new Class[]{JavaToolkitController.class, String.class, String.class, String.class};
        constructor_args = new Object[]{theController, thePartID, elementName, theBaseString};
        
        //  Call the constructor
        //  constructs new instance of each UIML element
        Constructor<?> constructor = partClass.getConstructor(constructor_params);
        componentPart = (AbstractComponent)constructor.newInstance(constructor_args);

        // A root that is an AWT component but not a window needs a window ancestor to be
        // displayed. It is added to a new frame whose content pane has a null layout, so the
        // widget keeps whatever bounds it sets itself. Windows such as JFrame or JDialog skip this
        // step. The frame is not stored and stays reachable through the widget's parent chain.
        if (componentPart.getWidget() instanceof Component && 
           !(componentPart.getWidget() instanceof Window)) {
          //  If no parent exists then create the root frame
          //   and nest the Component in this frame.
          JFrame placeHolderFrame = new JFrame();
          placeHolderFrame.getContentPane().setLayout(null);
          placeHolderFrame.getContentPane().add((Component)componentPart.getWidget());
        }
      }
      else {
        //  Nested Objects
        //  Create the constructor parameter and constructor argument values
        constructor_params = new Class[]{JavaToolkitController.class, String.class, IPart.class, String.class, String.class};
        constructor_args = new Object[]{theController, thePartID, theParent, elementName, theBaseString};
        
        //  Call the constructor
        Constructor<?> constructor = partClass.getConstructor(constructor_params);
        componentPart = (AbstractComponent)constructor.newInstance(constructor_args);
      }
      return componentPart;
    } catch (NoSuchMethodException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    } catch (InstantiationException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    } catch (InvocationTargetException e) {
      // Only this branch prints the trace, which shows the exception thrown inside the part's own
      // constructor before it is wrapped.
      e.printStackTrace();
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    } catch (IllegalAccessException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    }
  }


  /**
   * The lookup key is used directly as a class name. The class is loaded with Class.forName,
   * instantiated through its public no-argument constructor and passed as the Container argument
   * of the generic RENDERABLE_COMPONENT part. A class that is missing, abstract, lacks that
   * constructor or is not a Container fails here, and createJavaWidget then falls back to the
   * placeholder.
   */
  private IPart createCustomWidgetType(JavaToolkitController theController, String theBaseString,
      String elementName, String thePartID, IPart theParent, String lookupKey) throws RendererException {
    try {
      Class thePartClass = null;
      Class[] constructor_params = null;
      Object[] constructor_args = null;
      Class customWidgetClass = Class.forName(lookupKey);
      Object customWidgetObj = customWidgetClass.newInstance();
      thePartClass = JavaToolkitConstants.RENDERABLE_COMPONENT;
      AbstractComponent componentPart = null;
      
      // The root/nested split mirrors createKnownWidgetType, with the widget object inserted right
      // after the controller in both constructor signatures.
      if (theParent == null) {
        //  Renderer root
        //  Create the constructor parameter and constructor argument values
        constructor_params = new Class[]{JavaToolkitController.class, Container.class, String.class, String.class, String.class};
        constructor_args = new Object[]{theController, customWidgetObj, thePartID, elementName, theBaseString};
        
        //  Call the constructor
        Constructor<?> constructor = thePartClass.getConstructor(constructor_params);
        componentPart = (AbstractComponent)constructor.newInstance(constructor_args);

        // Same wrapping rule as for known roots: a non-window component root is placed in an
        // unstored frame with absolute positioning.
        if (componentPart.getWidget() instanceof Component && 
           !(componentPart.getWidget() instanceof Window)) {
          //  No parent and a top level look and feel widget exists then create
          //   the root container and nest the widget
          JFrame placeHolderFrame = new JFrame();
          placeHolderFrame.getContentPane().setLayout(null);
          placeHolderFrame.getContentPane().add((Component)componentPart.getWidget());
        }      }
      else {
        //  Just a nested object
        //  Create the constructor parameter and constructor argument values
        constructor_params = new Class[]{JavaToolkitController.class, Container.class, String.class, IPart.class, String.class, String.class};
        constructor_args = new Object[]{theController, customWidgetObj, thePartID, theParent, elementName, theBaseString};
        
        //  Call the constructor
        Constructor<?> constructor = thePartClass.getConstructor(constructor_params);
        componentPart = (AbstractComponent)constructor.newInstance(constructor_args);
      }
      return componentPart;
    } catch (NoSuchMethodException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    } catch (InstantiationException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    } catch (InvocationTargetException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    } catch (IllegalAccessException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    } catch (ClassNotFoundException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    }
  }


  /**
   * Builds the fallback part from RENDERABLE_UNKNOWN_COMPONENT. It always passes "JLabel" in place
   * of the requested element name, so the part is created under the label element name. The
   * original elementName appears only in the error messages.
   */
  private IPart createUnknownWidgetType(JavaToolkitController theController, String theBaseString,
      String elementName, String thePartID, IPart theParent) throws RendererException {
    try {
      Class[] constructor_params = null;
      Object[] constructor_args = null;
      Class thePartClass = JavaToolkitConstants.RENDERABLE_UNKNOWN_COMPONENT;
      AbstractComponent componentPart = null;
      
      if (theParent == null) {
        //  Create the constructor parameter and constructor argument values
        constructor_params = new Class[]{JavaToolkitController.class, String.class, String.class, String.class};
        constructor_args = new Object[]{theController, thePartID, "JLabel", theBaseString};
        
        //  Call the constructor
        Constructor<?> constructor = thePartClass.getConstructor(constructor_params);
        componentPart = (AbstractComponent)constructor.newInstance(constructor_args);

        // Roots get the same frame wrapping as in the other two creation paths.
        if (componentPart.getWidget() instanceof Component && 
           !(componentPart.getWidget() instanceof Window)) {
          //  If no parent exists then create the root frame
          //   and nest the Component in this frame.
          JFrame placeHolderFrame = new JFrame();
          placeHolderFrame.getContentPane().setLayout(null);
          placeHolderFrame.getContentPane().add((Component)componentPart.getWidget());
        }
      }
      else {
        //  Create the constructor parameter and constructor argument values
        constructor_params = new Class[]{JavaToolkitController.class, String.class, IPart.class, String.class, String.class};
        constructor_args = new Object[]{theController, thePartID, theParent, "JLabel", theBaseString};
        
        //  Call the constructor 
        Constructor<?> constructor = thePartClass.getConstructor(constructor_params);
        componentPart = (AbstractComponent)constructor.newInstance(constructor_args);
      }
      return componentPart;
    } catch (NoSuchMethodException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    } catch (InstantiationException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    } catch (InvocationTargetException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    } catch (IllegalAccessException e) {
      throw new RendererException("Could not construct a new " + elementName + " in base " + theBaseString, e);
    }
  }
  
  
  /**
   * Answers purely from DescriptorService, keyed by source base, element type and property name.
   * The class registry is not consulted.
   */
  public String getDataTypeForProperty(String theSourceBase, String theUIMLComponentType, String theUIMLPropertyName) {
    //  FIXME  Hook in the GUI Framework dynamic properties
    return DescriptorService.getInstance().getPropertyDataType(
        theSourceBase, theUIMLComponentType, theUIMLPropertyName);
  }
  
  
  /**
   * Public and idempotent per instance: once classRegistry exists, the null check returns early,
   * so a second call neither rebuilds the map nor registers the converters again. The static
   * pseudo-property set and look-and-feel property are updated on each new instance's first call.
   */
  public void initialize() {
    
    if (classRegistry != null) { return; }
    
    //  Maps Java class names to UIML class names
    //  Populates the class registry with our target classes.  There are three categories of UIML widget 
    //  mapping.  First the UIML widget has a Java implementation with the same name (e.g. UIML Button maps to 
    //  a Java Button).  Second, the UIML widget has a different Java implementation with a different name 
    //  (e.g. HRT maps to HTable)  Third, the UIML widget has more than one Java implementation.
    classRegistry = new HashMap<String, Class>();
    
    //  Known UIML elements
    
    //  Java - Containment widgets
    classRegistry.put("javax.swing.JFrame", JavaToolkitConstants.JFRAME_CLS);
    classRegistry.put("javax.swing.JDialog", JavaToolkitConstants.JDIALOG_CLS);
    classRegistry.put("javax.swing.JPanel", JavaToolkitConstants.JPANEL_CLS);
    classRegistry.put("javax.swing.JToolBar", JavaToolkitConstants.JTOOL_BAR_CLS);
    
    //  Java - Containment widgets with layers (transparency)
    classRegistry.put("javax.swing.JFileChooser", JavaToolkitConstants.JFILE_CHOOSER_CLS);
    classRegistry.put("javax.swing.JCheckBoxMenuItem", JavaToolkitConstants.JCHECKBOXMENUITEM_CLS);
    classRegistry.put("javax.swing.JColorChooser", JavaToolkitConstants.JCOLOR_CHOOSER_CLS);
    
    //  Java - Layered Panel
    classRegistry.put("javax.swing.JDesktopPane", JavaToolkitConstants.JDESKTOP_PANE_CLS);
    classRegistry.put("javax.swing.JInternalFrame", JavaToolkitConstants.JINTERNAL_FRAME_CLS);
    
    //  Java - ItemSelectable
    classRegistry.put("javax.swing.JComboBox", JavaToolkitConstants.JCOMBO_BOX_CLS);
    classRegistry.put("javax.swing.JSplitPane", JavaToolkitConstants.JSPLIT_PANE_CLS);
    
    //  Java - Slidable
    classRegistry.put("javax.swing.JSpinner", JavaToolkitConstants.JSPINNER_CLS);
    classRegistry.put("javax.swing.JScrollPane", JavaToolkitConstants.JSCROLL_PANE_CLS);
    classRegistry.put("javax.swing.JTabbedPane", JavaToolkitConstants.JTABBED_PANE_CLS);
    
    //  Java - Directionally oriented (toolbarable)
    classRegistry.put("javax.swing.JSlider", JavaToolkitConstants.JSLIDER_CLS);
    
    //  Java - Widget Elements
    //  Java - Atomic
    classRegistry.put("javax.swing.JButton", JavaToolkitConstants.JBUTTON_CLS);
    //  If the renderer extends JLabel then property config in the descriptor service
    //  must be updated for openURL to work.
    classRegistry.put("javax.swing.JLabel", JavaToolkitConstants.JLABEL_CLS);
    classRegistry.put("com.soltano.swing.JURLLabel", JavaToolkitConstants.JURLLABEL_CLS);
    //  UIML Data Group
    classRegistry.put("javax.swing.JCheckBox", JavaToolkitConstants.JCHECKBOX_CLS);
    classRegistry.put("javax.swing.JRadioButton", JavaToolkitConstants.JRADIO_BUTTON_CLS);
    //  Java - Textual
    classRegistry.put("javax.swing.JEditorPane", JavaToolkitConstants.JEDITOR_PANE_CLS);
    classRegistry.put("javax.swing.JProgressBar", JavaToolkitConstants.JPROGRESS_BAR_CLS);
    classRegistry.put("javax.swing.JPasswordField", JavaToolkitConstants.JPASSWORD_FIELD_CLS);
    //  Java - Menu Elements
    classRegistry.put("javax.swing.JRadioButtonMenuItem", JavaToolkitConstants.JRADIOBUTTONMENUITEM_CLS);
    classRegistry.put("javax.swing.JSeparator", JavaToolkitConstants.JSEPARATOR_CLS);
    //  Java - Range Selectable
    classRegistry.put("javax.swing.JSpinner", JavaToolkitConstants.JSPINNER_CLS);
    //  Java - Text Components
    classRegistry.put("javax.swing.JFormattedTextField", JavaToolkitConstants.JFORMATTED_TEXT_FIELD_CLS);
    // The JTextArea key maps to the JTEXT_BOX part class. Keys are always Swing or library class
    // names, and values are the renderer's part classes.
    classRegistry.put("javax.swing.JTextArea", JavaToolkitConstants.JTEXT_BOX_CLS);
    classRegistry.put("javax.swing.JTextField", JavaToolkitConstants.JTEXT_FIELD_CLS);
    //  UIML Soltano: Multimedia and Collaboration Elements
    classRegistry.put("com.soltano.core.library.swing.table.HTable", JavaToolkitConstants.HTABLE_CLS);
    classRegistry.put("com.soltano.core.library.swing.table.HTableColumn", JavaToolkitConstants.HTABLECOLUMN_CLS);
    //  UIML HRV
    classRegistry.put("javax.swing.JList", JavaToolkitConstants.JLIST_CLS);
    //  UIML HRT
    classRegistry.put("javax.swing.JTree", JavaToolkitConstants.JTREE_CLS);
    classRegistry.put("com.soltano.swing.tree.SoltanoTreeNode", JavaToolkitConstants.TREENODE_CLS);
    
    //  Java - Menu Elements
    classRegistry.put("javax.swing.JMenuBar", JavaToolkitConstants.JMENU_BAR_CLS);
    classRegistry.put("javax.swing.JMenu", JavaToolkitConstants.JMENU_CLS);
    classRegistry.put("javax.swing.JMenuItem", JavaToolkitConstants.JMENU_ITEM_CLS);
    
    //  UIML Images
    classRegistry.put("com.soltano.core.library.swing.HImage", JavaToolkitConstants.HIMAGE_CLS);
    classRegistry.put("com.soltano.core.library.swing.HImageSwitch", JavaToolkitConstants.HIMAGESWITCH_CLS);
    
    //  Converters between Swing's values and the renderer's
    ValueTranslator.getInstance().registerConverter(Dimension.class, new DimensionValueConverter());
    ValueTranslator.getInstance().registerConverter(Point.class, new PointValueConverter());
    ValueTranslator.getInstance().registerConverter(Insets.class, new InsetsValueConverter());
    ValueTranslator.getInstance().registerConverter(FormLayout.FormConstraints.class, new FormConstraintValueConverter());
    
    
    //  Properties Registry
    //  Have to add some properties that are for applications and not for the renderer itself
    
    //  For JLabel set label
    pseudoProps.add("scaleImage");
    //  For JTabbedPane
    pseudoProps.add("tabBackground");
    pseudoProps.add("tabForeground");
    pseudoProps.add("tabIcon");
    //  For JTable, Tree, List
    pseudoProps.add("sortable");
    pseudoProps.add("group");
    //  For JTable
    pseudoProps.add("selectedbg");
    pseudoProps.add("selectedfg");
    //  For Tree
    pseudoProps.add("showcheckboxes");

    // Three of these constants (Java_Row_Select_Action_Property, Java_Action_Property and
    // Java_State_2_Action_Property) all hold "action", so together they add a single entry.
    pseudoProps.add(JavaToolkit.Java_Functional_Description_Property);
    pseudoProps.add(JavaToolkit.Java_Behavioral_Description_Property);
    pseudoProps.add(JavaToolkit.Java_Widget_Description_Property);
    pseudoProps.add(JavaToolkit.Java_Applicable_Roles_Property);
    pseudoProps.add(JavaToolkit.Java_Target_Release_Property);
    pseudoProps.add(JavaToolkit.Java_Classification_Property);
    pseudoProps.add(JavaToolkit.Java_Status_Note_Property);
    pseudoProps.add(JavaToolkit.Java_Row_Select_Action_Property);
    pseudoProps.add(JavaToolkit.Java_Action_Property);
    pseudoProps.add(JavaToolkit.Java_Parent_Screen_Property);
    pseudoProps.add(JavaToolkit.Java_From_Screen_Property);
    pseudoProps.add(JavaToolkit.Java_Tab_Label_Property);
    pseudoProps.add(JavaToolkit.Java_State_1_Action_Property);
    pseudoProps.add(JavaToolkit.Java_State_2_Action_Property);
    pseudoProps.add(JavaToolkit.Java_Filename);
    
    // Runs last, after the registry and the pseudo-properties are in place.
    initToolkitProperties();
  }
  
  /**
   * Builds the look-and-feel list in a fixed order: the look and feels installed in UIManager come
   * first. Then comes one entry per configuration element of each extension to EXT_LAF, taken from
   * its name and laf-class attributes in the order the registry returns them. The extension point
   * must be declared in the running platform, because the result of getExtensionPoint is
   * dereferenced without a check. An element that lacks either attribute gives a null field in its
   * LookAndFeelInfo.
   */
  private void initToolkitProperties() {
    //  Look and Feels - ToolkitPropertyDescriptor
    IExtension[] lafExtensions = Platform.getExtensionRegistry()
        .getExtensionPoint(JavaToolkit.EXT_LAF).getExtensions();
    
    //  Start with the installed laf's then add extension laf's
    List<UIManager.LookAndFeelInfo> lafs = new LinkedList<UIManager.LookAndFeelInfo>();
    lafs.addAll(Arrays.asList(UIManager.getInstalledLookAndFeels()));
    
    for (IExtension ext : lafExtensions) {
      for (IConfigurationElement el : ext.getConfigurationElements()) {
        UIManager.LookAndFeelInfo laf = 
            new UIManager.LookAndFeelInfo(el.getAttribute("name"), el.getAttribute("laf-class"));
        lafs.add(laf);
      }
    }
    
    // Stored in the static map, so the list built by the most recently initialized instance is the
    // one every caller sees.
    supportedToolkitProperties.put
      (JavaToolkit.LAF_TOOLKIT_PROPERTY, new LookAndFeelPropertyDescriptor(lafs));
  }


  /**
   * Adds or overwrites the entry for the widget's class name, so an extension can replace a
   * built-in mapping such as javax.swing.JButton. The name must take the form DescriptorService
   * produces, or createJavaWidget will not find it. The part class needs the public constructors
   * that createKnownWidgetType looks up. The constructor has already run initialize, so the
   * registry is never null here.
   */
  public void registerWidget(WidgetExtension widget) throws RendererException {
    classRegistry.put(widget.getWidgetClassName(), widget.getPartClass());
    
  }
}
