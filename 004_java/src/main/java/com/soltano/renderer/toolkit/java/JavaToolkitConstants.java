/*
 * Holds two parallel sets of constants that tie component kinds to renderer wrappers: fully
 * qualified widget class names as strings, and the wrapper classes from the components package
 * that stand for those widgets. The two sets pair up by a shared name stem plus a _CLS suffix, for
 * example JBUTTON and JBUTTON_CLS. The class also fixes the default widget size, insets and
 * location, and the pseudo property name used for a component's content. Every member is public
 * static final and is read directly, so no instance or call order is involved.
 */
package com.soltano.renderer.toolkit.java;

import com.soltano.renderer.toolkit.java.components.JavaButton;
import com.soltano.renderer.toolkit.java.components.JavaCheckBox;
import com.soltano.renderer.toolkit.java.components.JavaCheckBoxMenuItem;
import com.soltano.renderer.toolkit.java.components.JavaColorChooser;
import com.soltano.renderer.toolkit.java.components.JavaComboBox;
import com.soltano.renderer.toolkit.java.components.JavaDesktopPane;
import com.soltano.renderer.toolkit.java.components.JavaDialog;
import com.soltano.renderer.toolkit.java.components.JavaEditorPane;
import com.soltano.renderer.toolkit.java.components.JavaFileChooser;
import com.soltano.renderer.toolkit.java.components.JavaFormattedTextField;
import com.soltano.renderer.toolkit.java.components.JavaFrame;
import com.soltano.renderer.toolkit.java.components.JavaImage;
import com.soltano.renderer.toolkit.java.components.JavaImageSwitch;
import com.soltano.renderer.toolkit.java.components.JavaInternalFrame;
import com.soltano.renderer.toolkit.java.components.JavaLabel;
import com.soltano.renderer.toolkit.java.components.JavaList;
import com.soltano.renderer.toolkit.java.components.JavaMenu;
import com.soltano.renderer.toolkit.java.components.JavaMenuBar;
import com.soltano.renderer.toolkit.java.components.JavaMenuItem;
import com.soltano.renderer.toolkit.java.components.JavaPanel;
import com.soltano.renderer.toolkit.java.components.JavaPasswordField;
import com.soltano.renderer.toolkit.java.components.JavaProgressBar;
import com.soltano.renderer.toolkit.java.components.JavaRadioButton;
import com.soltano.renderer.toolkit.java.components.JavaRadioButtonMenuItem;
import com.soltano.renderer.toolkit.java.components.JavaScrollPane;
import com.soltano.renderer.toolkit.java.components.JavaSeparator;
import com.soltano.renderer.toolkit.java.components.JavaSlider;
import com.soltano.renderer.toolkit.java.components.JavaSpinner;
import com.soltano.renderer.toolkit.java.components.JavaSplitPane;
import com.soltano.renderer.toolkit.java.components.JavaTabbedPane;
import com.soltano.renderer.toolkit.java.components.JavaTable;
import com.soltano.renderer.toolkit.java.components.JavaTableColumn;
import com.soltano.renderer.toolkit.java.components.JavaTextArea;
import com.soltano.renderer.toolkit.java.components.JavaTextField;
import com.soltano.renderer.toolkit.java.components.JavaToolBar;
import com.soltano.renderer.toolkit.java.components.JavaTree;
import com.soltano.renderer.toolkit.java.components.JavaTreeNode;
import com.soltano.renderer.toolkit.java.components.JavaURLLabel;
import com.soltano.renderer.toolkit.java.components.RenderableComponent;
import com.soltano.renderer.toolkit.java.components.RenderableUnKnown;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

/*
 * Simple wrapper class for a series of Strings and Java Class objects that represent Java component classes
 */
public class JavaToolkitConstants {
	// fully qualified class names
	public static final String JFRAME = "javax.swing.JFrame";
	/**
	 * Each value is a full class name including its package, the same form Class.getName()
	 * returns, so "javax.swing.JDialog" is what a JDialog instance reports as its class name.
	 */
	public static final String JDIALOG = "javax.swing.JDialog";
	public static final String JPANEL = "javax.swing.JPanel";
	public static final String JTOOL_BAR = "javax.swing.JToolBar";
	public static final String JFILE_CHOOSER = "javax.swing.JFileChooser";
	public static final String JCHECKBOXMENUITEM = "javax.swing.JCheckBoxMenuItem";
	public static final String JCOLOR_CHOOSER = "javax.swing.JColorChooser";
	public static final String JDESKTOP_PANE = "javax.swing.JDesktopPane";
	public static final String JINTERNAL_FRAME = "javax.swing.JInternalFrame";
	public static final String JCOMBO_BOX = "javax.swing.JComboBox";
	public static final String JSPLIT_PANE = "javax.swing.JSplitPane";
	public static final String JSCROLL_PANE = "javax.swing.JScrollPane";
	public static final String JTABBED_PANE = "javax.swing.JTabbedPane";
	public static final String JSLIDER = "javax.swing.JSlider";
	public static final String JBUTTON = "javax.swing.JButton";
	public static final String JLABEL = "javax.swing.JLabel";
	/**
	 * Unlike its neighbours this name lies outside javax.swing, in a com.soltano package; its
	 * wrapper class is JavaURLLabel, held in JURLLABEL_CLS.
	 */
	public static final String JURLLABEL = "com.soltano.swing.JURLLabel";
	public static final String JCHECKBOX = "javax.swing.JCheckBox";
	public static final String JRADIOBUTTONMENUITEM = "javax.swing.JRadioButtonMenuItem";	
	public static final String JRADIO_BUTTON = "javax.swing.JRadioButton";
	public static final String JEDITOR_PANE = "javax.swing.JEditorPane";
	public static final String JPROGRESS_BAR = "javax.swing.JProgressBar";
	public static final String JPASSWORD_FIELD = "javax.swing.JPasswordField";
	public static final String JSEPARATOR = "javax.swing.JSeparator";
	public static final String JSPINNER = "javax.swing.JSpinner";
	public static final String JFORMATTED_TEXT_FIELD = "javax.swing.JFormattedTextField";
	/**
	 * The constant is named for a text box, but its value is the JTextArea class name, and
	 * JTEXT_BOX_CLS likewise holds JavaTextArea.
	 */
	public static final String JTEXT_BOX = "javax.swing.JTextArea";
	public static final String JTEXT_FIELD = "javax.swing.JTextField";
	public static final String JMENU_BAR = "javax.swing.JMenuBar";
	public static final String JMENU = "javax.swing.JMenu";
	public static final String JMENU_ITEM = "javax.swing.JMenuItem";
	/**
	 * HTABLE and HTABLECOLUMN name table classes in a com.soltano library package; they sit beside
	 * the standard JTable and TableColumn names that follow.
	 */
	public static final String HTABLE = "com.soltano.core.library.swing.table.HTable";
	public static final String HTABLECOLUMN = "com.soltano.core.library.swing.table.HTableColumn";
	public static final String JTABLE = "javax.swing.JTable";
	public static final String JTABLECOLUMN = "javax.swing.table.TableColumn";
	public static final String JLIST = "javax.swing.JList";
	public static final String JTREE = "javax.swing.JTree";
	/**
	 * The tree node kind is a com.soltano class rather than a javax.swing one, paired below with
	 * JavaTreeNode through TREENODE_CLS.
	 */
	public static final String TREENODE = "com.soltano.swing.tree.SoltanoTreeNode";
	/**
	 * The six java2d names from here down to TEXT2D are string constants only; among the remaining
	 * names, HIMAGE and HIMAGESWITCH do have _CLS partners below.
	 */
	public static final String CANVAS2D = "com.soltano.core.library.java2d.Canvas";
	public static final String ELLIPSE2D = "com.soltano.core.library.java2d.Ellipse";
	public static final String IMAGE2D = "com.soltano.core.library.java2d.Image";
	public static final String REGULARPOLYGON2D = "com.soltano.core.library.java2d.RegularPolygon";
	public static final String SEGMENTPATH2D = "com.soltano.core.library.java2d.SegmentPath";
	public static final String TEXT2D = "com.soltano.core.library.java2d.Text";
	public static final String HIMAGE = "com.soltano.core.library.swing.HImage";
	public static final String HIMAGESWITCH = "com.soltano.core.library.swing.HImageSwitch";

	// Java Class objects
	public static final Class JFRAME_CLS = JavaFrame.class;
	/**
	 * Each field holds the wrapper class for the string constant with the same stem above, typed
	 * as the raw Class; JDIALOG_CLS, for instance, is JavaDialog for "javax.swing.JDialog".
	 */
	public static final Class JDIALOG_CLS = JavaDialog.class;
	public static final Class JPANEL_CLS = JavaPanel.class;
	public static final Class JTOOL_BAR_CLS = JavaToolBar.class;
	public static final Class JFILE_CHOOSER_CLS = JavaFileChooser.class;
	public static final Class JCHECKBOXMENUITEM_CLS = JavaCheckBoxMenuItem.class;
	public static final Class JCOLOR_CHOOSER_CLS = JavaColorChooser.class;
	public static final Class JDESKTOP_PANE_CLS = JavaDesktopPane.class;
	public static final Class JINTERNAL_FRAME_CLS = JavaInternalFrame.class;
	public static final Class JCOMBO_BOX_CLS = JavaComboBox.class;
	public static final Class JSPLIT_PANE_CLS = JavaSplitPane.class;
	public static final Class JSCROLL_PANE_CLS = JavaScrollPane.class;
	public static final Class JTABBED_PANE_CLS = JavaTabbedPane.class;
	public static final Class JSLIDER_CLS = JavaSlider.class;
	public static final Class JBUTTON_CLS = JavaButton.class;
	public static final Class JLABEL_CLS = JavaLabel.class;
	public static final Class JURLLABEL_CLS = JavaURLLabel.class;
	public static final Class JCHECKBOX_CLS = JavaCheckBox.class;
	public static final Class JRADIOBUTTONMENUITEM_CLS = JavaRadioButtonMenuItem.class;	
	public static final Class JRADIO_BUTTON_CLS = JavaRadioButton.class;
	public static final Class JEDITOR_PANE_CLS = JavaEditorPane.class;
	public static final Class JPROGRESS_BAR_CLS = JavaProgressBar.class;
	public static final Class JPASSWORD_FIELD_CLS = JavaPasswordField.class;
	public static final Class JSEPARATOR_CLS = JavaSeparator.class;
	public static final Class JSPINNER_CLS = JavaSpinner.class;
	public static final Class JFORMATTED_TEXT_FIELD_CLS = JavaFormattedTextField.class;
	public static final Class JTEXT_BOX_CLS = JavaTextArea.class;
	public static final Class JTEXT_FIELD_CLS = JavaTextField.class;
	public static final Class JMENU_BAR_CLS = JavaMenuBar.class;
	public static final Class JMENU_CLS = JavaMenu.class;
	public static final Class JMENU_ITEM_CLS = JavaMenuItem.class;
	/**
	 * HTABLE_CLS and JTABLE_CLS hold the same class, JavaTable, so the library table and the
	 * standard JTable map to one wrapper; the two column constants likewise both hold
	 * JavaTableColumn.
	 */
	public static final Class HTABLE_CLS = JavaTable.class;
	public static final Class HTABLECOLUMN_CLS = JavaTableColumn.class;
	public static final Class JTABLE_CLS = JavaTable.class;
	public static final Class JTABLECOLUMN_CLS = JavaTableColumn.class;
	public static final Class JLIST_CLS = JavaList.class;
	public static final Class JTREE_CLS = JavaTree.class;
	public static final Class TREENODE_CLS = JavaTreeNode.class;
	/**
	 * These two have no string partner above: RENDERABLE_COMPONENT is the RenderableComponent
	 * class and RENDERABLE_UNKNOWN_COMPONENT is the RenderableUnKnown class.
	 */
	public static final Class RENDERABLE_COMPONENT = RenderableComponent.class;
	public static final Class RENDERABLE_UNKNOWN_COMPONENT = RenderableUnKnown.class;
	/**
	 * The H-image pair maps HIMAGE to JavaImage and HIMAGESWITCH to JavaImageSwitch, keeping the
	 * same-stem naming rule.
	 */
	public static final Class HIMAGE_CLS = JavaImage.class;
	public static final Class HIMAGESWITCH_CLS = JavaImageSwitch.class;
	
	/**
	 * The default widget size is 100 wide by 50 high, so a widget given all the defaults covers a
	 * 100 by 50 area whose corner is at WIDGET_DEFAULT_LOCATION.
	 */
	public static final int WIDGET_DEFAULT_WIDTH = 100;
	public static final int WIDGET_DEFAULT_HEIGHT = 50;
	/**
	 * Holds one shared Insets object with all four values zero; every reader gets this same
	 * instance, so a change made to it through its own methods would show up everywhere the
	 * default is used.
	 */
	public static final Insets WIDGET_DEFAULT_INSETS = new Insets( 0, 0, 0, 0	);
	/**
	 * The default location is the origin (0, 0); as with the insets, a single Point instance is
	 * shared by every reader of this field.
	 */
	public static final Point WIDGET_DEFAULT_LOCATION = new Point( 0,0 );
	
	// pseudo property name for a component's content
	public static final String PSEUDO_PROP_CONTENT = "content";
}
