/*
 * Represents a top-level window as a part, handling JFrame and JDialog specially. Their native
 * decoration is removed and replaced with one painted by the look and feel inside the root pane,
 * and the undecorated property switches that style. The properties foreground, background and
 * layout are routed to the content pane. The visible property is only stored in a field, and
 * isVisible always reports true. Images are captured from the window itself without climbing any
 * parent chain. Insets add the height above the content pane to the window's own insets.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Insets;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.UIManager;

/**
 * This class extends RenderableComponent.  
 **/
public class RenderableWindow extends RenderableComponent{
	
	/**
	 * A value given for this property is kept in the visible field and is not applied to the
	 * widget.
	 */
	private static final String VISIBLE_PROP = "visible";
	//Controls the decoration style of the window
	private static final String UNDECORATED_PROP = "undecorated";
	
	private boolean visible;
	/**
	 * Property names here are applied to the content pane of a JFrame or JDialog instead of the
	 * window; see getPropertyTarget.
	 */
	protected Set<String> contentPaneRegistry = new HashSet<String>();
	
	/**
	 * Public Constructor 
	 * @param controller
	 * @param widget
	 * @param partID
	 * @param className
	 * @param base
	 */
	public RenderableWindow(JavaToolkitController controller, 
							Container widget,
							String partID, 
							String className, 
							String base) {
		
		super(controller, widget, partID, className, base);
		contentPaneRegistry.add("foreground");
		contentPaneRegistry.add("background");
		contentPaneRegistry.add("layout");
		visible = true;

		// The native title bar is dropped and the root pane draws a look-and-feel frame decoration
		// instead. Swing only allows setUndecorated while the window is not displayable, which
		// holds at construction.
		if(getWidget() instanceof JFrame){
			((JFrame)getWidget()).setUndecorated(true);
			((JFrame)getWidget()).getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
		}
		else if(getWidget() instanceof JDialog){
			((JDialog)getWidget()).setUndecorated(true);
			((JDialog)getWidget()).getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
		}
	}
	
	@Override
	public void doLayout(){
		Container widget = getWidget();
		JRootPane rootPane = null;
		if(widget instanceof JFrame)
			rootPane = ((JFrame)widget).getRootPane();
		else if (widget instanceof JDialog)
			rootPane = ((JDialog)widget).getRootPane();
		// Lays out the window, then invalidates and lays out every JComponent below its root pane.
		widget.doLayout();
		layoutComponents(rootPane);
	}
	 
	@Override
	public synchronized BufferedImage getBufferedImage() throws RendererException {

		BufferedImage img = null;
		if (widget != null) {
			Container widget = getWidget();
			try {
				// A top-level window needs no climb to an ancestor. addNotify makes it displayable
				// so that validate and printing work, and the finally block releases it again even
				// if drawing fails.
				widget.addNotify();
				widget.validate();
				img = drawWidget();
			} catch (Exception e) {
				throw new RendererException(e.getMessage(), e);
			} finally{
				if(widget.isDisplayable())
					widget.removeNotify();
			}
		}
		return img;
	}
	
	@Override
	public Insets getInsets(){
		Insets insets = null;
		if(widget instanceof JFrame){
			JFrame frame = (JFrame) widget;
			JRootPane rootPane = frame.getRootPane();
			Container contentPane = frame.getContentPane();
			 JLayeredPane layeredPane = frame.getLayeredPane();
			 Dimension contentPaneSize = contentPane.getSize();
			 Dimension layeredPaneSize = layeredPane.getSize();
			 int contentPaneHeight = contentPaneSize.height;
			 int layeredPaneHeight = layeredPaneSize.height;
			 // This is the height of whatever the layered pane holds above the content pane, such
			 // as the painted title bar or a menu bar. For example, with a layered pane 300 high,
			 // a content pane 278 high, a frame inset of 0 and a root pane inset of 3, the top
			 // inset is 0 + 22 + 3 = 25.
			 int titleBarHeight = layeredPaneHeight - contentPaneHeight;
			 java.awt.Insets frameInsets = frame.getInsets();
			 java.awt.Insets rootPaneInsets = rootPane.getInsets();
			insets = new Insets( frameInsets.top + titleBarHeight + rootPaneInsets.top, frameInsets.left +  rootPaneInsets.left, frameInsets.bottom + rootPaneInsets.bottom, frameInsets.right +  rootPaneInsets.right);

		} else if (widget instanceof JDialog){
			JDialog dialog = (JDialog) widget;
			JRootPane rootPane = dialog.getRootPane();
			Container contentPane = dialog.getContentPane();
			 JLayeredPane layeredPane = dialog.getLayeredPane();
			 Dimension contentPaneSize = contentPane.getSize();
			 Dimension layeredPaneSize = layeredPane.getSize();
			 int contentPaneHeight = contentPaneSize.height;
			 int layeredPaneHeight = layeredPaneSize.height;
			 int titleBarHeight = layeredPaneHeight - contentPaneHeight;
			 java.awt.Insets frameInsets = dialog.getInsets();
			 java.awt.Insets rootPaneInsets = rootPane.getInsets();
			insets = new Insets( frameInsets.top + titleBarHeight + rootPaneInsets.top, frameInsets.left +  rootPaneInsets.left, frameInsets.bottom + rootPaneInsets.bottom, frameInsets.right +  rootPaneInsets.right);
		}
		else{
			// Any other widget is cast to Window and uses its own insets unchanged.
			java.awt.Insets windowInsets = ((Window)widget).getInsets();
			insets = new Insets(windowInsets.top, windowInsets.left, windowInsets.bottom, windowInsets.right); 
		}
		
		return insets;

	}
	
	/**
	 * The content pane's place for a child put at the index of children: a menu bar before it is
	 * among the children but not in the content pane.
	 */
	protected int contentPaneIndex(int index) {
		// Counts menu bars among the children before index. For children [menu bar, A, B], index 2
		// gives content pane index 1. The index must lie between 0 and children.size(), or subList
		// throws.
		int paneIndex = index;
		for (IPart part : children.subList(0, index))
			if (part instanceof JavaMenuBar)
				paneIndex--;
		return paneIndex;
	}
	
	/**
	 * This method will search the given <code>property</code>
	 * and determine if that property is a container
	 * property or not. If not then it will pass the 
	 * task along to the parent class. 
	 */
	@Override
	protected Object getPropertyTarget(String property){
		if(contentPaneRegistry.contains(property)){
			if(getWidget() instanceof JFrame){
				return ((JFrame)getWidget()).getContentPane();
			}
			else if (getWidget() instanceof JDialog){
				return ((JDialog)getWidget()).getContentPane();
			}
		}
		// Content-pane properties on a window that is neither a frame nor a dialog also fall
		// through here.
		return super.getPropertyTarget(property);
	}
	
	@Override
	public boolean isVisible(){
		return true;
	}
	
	@Override
	public boolean moveTo(IPart newParent, int index){
		// Windows never accept a new parent.
		return false;
	}


	@Override
	public boolean setProperty(String property, PropertyData pd)
			throws RendererException {
		boolean returnValue = false;
		if (property.equals(VISIBLE_PROP)){
			Object value = pd.getData();
			if(value instanceof Boolean){
				visible = ((Boolean)value).booleanValue();
				returnValue = true;
			} else if (value instanceof String){
				// Text is compared without regard to case, so "TRUE" gives true and any other text
				// gives false. Values of other types are ignored, and the method returns false.
				if(((String)value).compareToIgnoreCase("true") == 0)
					visible = true;
				else
					visible = false;
				returnValue = true;
			}
		}
		//This property will be used to set whether a window
		//(i.e. frame or dialog) is undecorated.
		else if(property.equals(UNDECORATED_PROP)){
			if(getWidget() instanceof JFrame){
				JFrame frame = (JFrame)getWidget();
				// true selects no painted decoration. false restores the frame decoration only
				// when the look and feel supports window decorations; otherwise nothing changes,
				// though true is still returned.
				if(Boolean.parseBoolean(pd.getData().toString()))
					frame.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
				else {
					if (UIManager.getLookAndFeel().getSupportsWindowDecorations() ) {
						frame.setUndecorated(true);
						frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
					}
				}
				returnValue = true;
			}
			else if(getWidget() instanceof JDialog){
				JDialog dialog = (JDialog)getWidget();
				if(Boolean.parseBoolean(pd.getData().toString()))
					dialog.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
				else {
					// For dialogs, false gives the plain dialog style with no look-and-feel check.
					dialog.getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
				}
				returnValue = true;
			}
			else returnValue = false;
		}
		else returnValue = super.setProperty(property, pd);

		return returnValue ;
	}
}
