package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.vc.ValueTranslator;
import com.soltano.renderer.communication.Metadata;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.IRenderablePart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;
import com.soltano.renderer.utility.Dimension;
import com.soltano.renderer.utility.Insets;
import com.soltano.renderer.utility.Point;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InvocationEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This part implements the <code>IPart</code> interface 
 * for the Java rendering toolkit. The Java utilities are initialized with the <code>JavaToolkitController</code>
 * that spawned this part.
 * 
 * @see AbstractComponent
 * @see IPart
 * 
 **/
public class RenderableComponent extends AbstractComponent implements IRenderablePart{
	
	/**
	 * Client property key under which the opaque setting given through
	 * {@link #setProperty(String, PropertyData)} is stored as a Boolean.
	 */
	public static final String OPAQUE_KEY = "RenderableComponent.opaque";
	protected static final String PROP_OPAQUE = "opaque";
	protected static final int CODE_SUCCESS = 0;
	
	public RenderableComponent(JavaToolkitController controller, 
			Container widget, 
			String partID,
			IPart parent,  
			String className, 
			String base) throws  RendererException{

		super(controller, widget, partID, parent, className, base);
	}

	
	public RenderableComponent(JavaToolkitController controller, 
							Container widget, 
							String partID,
							String className, 
							String base) {

		super(controller, widget, partID, className, base); 
	}
	
	static  int count = 0;
	
	@Override
	public void delete() {
		try {
			// The first child is removed on each pass until none are left, because removeChild
			// changes the list during the loop.
			while(!getChildren().isEmpty()){
				AbstractComponent child = (AbstractComponent) getChildren().get(0);
				removeChild(child);
				child.delete();
			}
		} catch (Exception e) {
			System.err.println("Error deleting component");
			e.printStackTrace();
		}
		// Only a top-level part whose widget sits in a container disposes the enclosing window;
		// nested parts leave it to their ancestors.
		if (getWidget().getParent() != null){
			if(getParent() == null){
				Component parent = getWidget().getParent();
				while (parent != null && !(parent instanceof Window))
					parent = parent.getParent();
				if (parent != null && parent instanceof Window)
					((Window) parent).dispose();
			}
		}
		widget = null;
	}
	
	protected BufferedImage drawWidget() throws RendererException{
		BufferedImage img = null;
		ImageThread imgThread = getImageThread();
		try {
			if (getWidget() != null) {
				invokeAndWait(imgThread);
				// When special children exist, the interface is validated and the image captured a
				// second time, so the final image reflects the validated layout.
				if(specialChildCounter > 0){
					controller.validateInterface(this);
					invokeAndWait(imgThread);
				}
				img = imgThread.img;
			}
		} catch (Exception e) {
			// Any capture failure, including interruption, is rethrown with the part id.
			throw new RendererException("Could not capture the image for part " + partID, e);
		}
		return img;
	}

	/**
	 * Sub-classes that take on the responsibility of drawing their sub-components around
	 * can override this method to return the return the thread that should be used to get the image.
	 * @return A runnable that can be used with the {@link #invokeAndWait(Runnable)} method to get the 
	 * image for this component.
	 */
	protected ImageThread getImageThread(){
		return new ImageThread();
	}
	
	/**
	 * This method, along with it sub-method calls, is responsible for ensuring that all of the widgets in the 
	 * subtree of the given <code>component</code> are properly laid out. 
	 * @param component Non-null any Swing component.
	 */

	protected void layoutComponents(JComponent component){
		component.invalidate();
		component.doLayout();
		for(Component child: component.getComponents()){
			if(child instanceof JComponent)
				layoutComponents((JComponent) child);
		}
	}

	
	@Override
	public synchronized BufferedImage getBufferedImage() throws RendererException {

		BufferedImage img = null;
		if (widget != null) {
			Container widget = getWidget();
			// Climbs to the enclosing window, or to the topmost container when the widget sits in
			// none (such as an item in a menu's popup).
			while(!(widget instanceof Window) && widget.getParent() != null)
				widget = widget.getParent();
			try {
				// The window gets a native peer only for the capture so that validate and printAll
				// have real sizes to work with.
				widget.addNotify();
				widget.validate();
				img = drawWidget();
			} catch (Exception e) {
				throw new RendererException(e.getMessage(), e);
			} finally{
				// The peer is released in finally so that a failed capture does not leave the
				// window displayable.
				if(widget.isDisplayable())
					widget.removeNotify();
			}
		}
		return img;
	}
	
	/**
	 * This method is similar to the {@code invokeAndWait} methods of the {@code EventQueue} class, but
	 * unlike that method, it posts the event with this object as notifier and waits on this object
	 * until the event has been dispatched.
	 * @param runnable The runnable to run on the event dispatch thread.
	 * @throws InterruptedException
	 * @throws InvocationTargetException
	 */
	protected synchronized void invokeAndWait(Runnable runnable) throws InterruptedException, InvocationTargetException{
		// The notifier is this object and the event is catchable, so the dispatch thread calls
		// notifyAll on this after running, and any throwable is kept on the event.
		InvocationEvent eventToPost = new InvocationEvent(Toolkit.getDefaultToolkit(), runnable, this, true);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(eventToPost);
		// The method is synchronized, so the monitor is held when the event is posted and released
		// while waiting, and the notify cannot be missed.
		wait();
		Throwable thrown = eventToPost.getThrowable();
		if (thrown != null) {
			throw new InvocationTargetException(thrown);
		}
	}
	
	/**
	 * @return The size of the component.
	 */
	protected Dimension getDimension(){
		return (Dimension) ValueTranslator.getInstance().translate(getWidget().getSize(), Dimension.class);
	}
	
	/**
	 * @return The spaces that exist between this component and surrounding components.
	 */
	protected Insets getInsets(){
		return new Insets(0, 0, 0, 0);
	}
	
	/**
	 * @return The location of the component in its parent.
	 */
	protected Point getLocation(){
		return (Point) ValueTranslator.getInstance().translate(getWidget().getLocation(), Point.class);
	}
	
	public Metadata.PartMetadata getPartMetadata() {
		
		// Before returning the values in the PartMetadata,
		// validate the interface to ensure that get calls 
		// on, for example pack() and setSize(), don't return
		// bogus values.
		if(controller.isInterfaceInvalid())
			controller.validateInterface(this);
		
		return new Metadata.PartMetadata(getDimension(), getLocation(), getInsets(), isVisible());
	}
	
	@Override
	public Container getWidget() {
		return (Container) widget;
	}

	
	@Override
	public boolean insertChild(IPart part, int index)  throws RendererException{
		boolean returnValue = false;
		try {
			if ((part instanceof RenderableComponent)){
					RenderableComponent renderablePart = (RenderableComponent) part;
					// Inserting a part that is already a child is a no-op that still reports
					// success.
					if(children.contains(part))
						returnValue = true;

					else if (index < 0 || index >= children.size()) {
						getWidget().add(renderablePart.getWidget());
						returnValue = children.add(part);
						pls.fireChildrenChanged();
						incrementSpecialChildCount(renderablePart.getSpecialChildCounter());
					} else {
						getWidget().add(renderablePart.getWidget(), index);
						children.add(index, part);
						returnValue = true;
						pls.fireChildrenChanged();
						incrementSpecialChildCount(renderablePart.getSpecialChildCounter());
					}
				
			} 
			

		} catch (Exception e) {
			throw new RendererException(e.getMessage(), e);
		}
		
		return returnValue;
	}

	/**
	 * @return True if this component is visible, false otherwise. Default implementation
	 * is used.
	 */
	protected boolean isVisible(){
		return getWidget().isVisible();
	}

	@Override 
	public boolean removeChild(IPart part) throws RendererException{
		boolean removedIt = false;
		try {
			int tempCount = 0;
			if ((part instanceof RenderableComponent)){
				if(children.contains(part)){
					Container container = getWidget();
					tempCount = container.getComponentCount();
					if (part instanceof RenderableComponent){
						RenderableComponent renderablePart = (RenderableComponent) part;
						container.remove(renderablePart.getWidget());
						container.invalidate();
						// The child counts only as removed when the Swing container actually lost
						// a component.
						if (tempCount > container.getComponentCount()){
							children.remove(part);
							pls.fireChildrenChanged();
							decrementSpecialChildCount(renderablePart.getSpecialChildCounter());
							removedIt = true;
						}
					}
				}
			}
			//Since this method is called when a component is being removed from any container, even the root,
			//it should not always be expected that a part was added to the parent first. For example, if a 
			//JPanel is being added to the root part, but there is no initial part for that JPanel, when the JPanel
			//moves the root, it will be removed first.

		} catch (Exception e) {
			e.printStackTrace();
			throw new RendererException(e.getMessage());
		}
		
		return removedIt;
	}

	
	public boolean reorderChild(IPart part, int index) throws RendererException{

		boolean reordered = false;
		
		try {
			if(children.contains(part)){
				RenderableComponent renderablePart = (RenderableComponent) part;
				children.remove(part);
				getWidget().remove(renderablePart.getWidget());
				// The part has already been taken out here, so an index equal to the new size
				// appends at the end.
				if (index < 0 || (index >  children.size())) {
					getWidget().add(renderablePart.getWidget());
					reordered = children.add(part);
					pls.fireChildrenChanged();
				} else {
					getWidget().add(renderablePart.getWidget(), index);
					children.add(index, part);
					reordered = true;
					pls.fireChildrenChanged();
				}
			}
		} catch (Exception e) {
			throw new RendererException(e.getMessage(), e);
		}
		return reordered;

	}
	
	public void doLayout(){
		if(getWidget() instanceof JComponent){
			((JComponent)getWidget()).doLayout();
			layoutComponents((JComponent) getWidget());
		}
	}
	
	/**
	 * Stores the opaque setting as a client property under {@link #OPAQUE_KEY}
	 * and then hands the property on to the default implementation.
	 * 
	 * @see RenderableWindow#setProperty(java.lang.String, com.soltano.renderer.communication.PropertyData)
	 */
	@Override
	public boolean setProperty(String property, PropertyData pd) throws RendererException {
		// Non-null opaque data is also stored as a Boolean client property; the property is passed
		// on either way.
		if(getWidget() instanceof JComponent && property.equals(PROP_OPAQUE) && pd.getData() != null){
			((JComponent)getWidget()).putClientProperty(OPAQUE_KEY, Boolean.valueOf(pd.getData().toString()));
		}
		return super.setProperty(property, pd);
	}
	
	protected class ImageThread implements Runnable{
		public BufferedImage img = null;
		@Override
		public void run(){
			Container target = getWidget();
			if (controller.isInterfaceInvalid()) {
				controller.validateInterface(RenderableComponent.this);
			}

			// Frames and dialogs are painted through their root pane, which leaves out the native
			// border.
			if(target instanceof JFrame) target = ((JFrame)target).getRootPane();
			else if (target instanceof JDialog) target = ((JDialog)target).getRootPane();
			int height;
			int width;
			// The width and height are clamped to at least 1 because BufferedImage rejects zero
			// sizes; a 0 by 0 widget gives a 1 by 1 image.
			width = (target.getWidth() > 0) ? target.getWidth() : 1;
			height = (target.getHeight() > 0) ? target.getHeight() : 1;

			BufferedImage image = new BufferedImage(width,
					height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			target.printAll(g);
			g.dispose();
			img = image;
		}

	}
	
}
