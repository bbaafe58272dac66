/*
 * Keeps the registry of live parts for one renderer session and routes each structural request
 * through it. Parts are built by the JavaToolkit, stored in a Hashtable keyed by part id and wired
 * to one shared listener, and they are later looked up by id to be moved, renamed, captured as
 * images or released. The listener sets an invalid flag on any child or property change, and
 * validateInterface lays out the root and clears that flag. Transaction begin and end only toggle
 * a flag that isTransacting reports. Look-and-feel changes go through UIManager and are then
 * pushed to each root widget tree.
 */
package com.soltano.renderer.toolkit.java;

import com.soltano.core.util.URIResolver;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.IPartListener;
import com.soltano.renderer.toolkit.IRenderablePart;
import com.soltano.renderer.toolkit.IToolkit;
import com.soltano.renderer.toolkit.IToolkitController;
import com.soltano.renderer.toolkit.ToolkitPropertyDescriptor;
import com.soltano.renderer.toolkit.java.components.AbstractComponent;
import com.soltano.renderer.toolkit.java.components.RenderableComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class JavaToolkitController implements IToolkitController {
	/**
	 * partLookup is the only index from id to part, and an id absent from it makes most operations
	 * here return false or null rather than throw.
	 */
	private JavaToolkit toolkit;
	private Hashtable<String, IPart> partLookup;
	private String vocabulary;
	private boolean transactionActive;
	private URIResolver resolver = null;
	/**
	 * The flag starts true, so a fresh controller reports an invalid interface until
	 * validateInterface or setInterfaceValid runs.
	 */
	private boolean interfaceInvalid = true; // This value is set to true whenever any part changes are made and reset to false by setInterfaceValid()

	public JavaToolkitController(JavaToolkit aToolkit, String vocabulary,
			URI uri) {
		super();
		this.toolkit = aToolkit;
		this.partLookup = new Hashtable<String, IPart>();
		this.transactionActive = false;
		this.vocabulary = vocabulary;
		// Relative references are resolved against this URI through the resolver that
		// getURIResolver and getBaseURI expose.
		this.resolver = new URIResolver( uri );
	}

	/**
	 * The flag does not nest: two calls to beginTransaction followed by one endTransaction leave
	 * isTransacting false.
	 */
	public void beginTransaction() {
		this.transactionActive = true;
	}

	/**
	 * Returns null when the id is unknown or the part is not an IRenderablePart; any exception
	 * thrown while rendering is wrapped in a RendererException that names the part.
	 */
	public BufferedImage captureImage(String partID)  throws RendererException{
		BufferedImage image = null;
		try {
			if (this.partLookup.containsKey(partID)) {
				IPart component = this.partLookup
						.get(partID);
				if (component instanceof IRenderablePart){
					image = ( (IRenderablePart)component ).getBufferedImage();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RendererException("Could not capture image for part "
					+ partID, e);
		}
		return image;
	}

	public IPart createPart( String partID, String parentID, String localName) throws RendererException {
		// default to creating the part in the default way, i.e. appending to the parent part

		IPart part = null;
		try {
			IPart parentPart = null;

			// A null or unregistered parentID leaves parentPart null, so the new part becomes a
			// root with no parent.
			if ( parentID != null &&  this.partLookup.containsKey( parentID ) ) {
				parentPart = this.partLookup.get( parentID );
			}
			part = this.toolkit.createJavaWidget(this, vocabulary, localName, partID, parentPart );


			if ( parentPart != null ){
				parentPart.appendChild( part );
			}
			// A duplicate partID overwrites the earlier map entry, so the earlier part can no
			// longer be reached by id.
			this.partLookup.put( partID, part );
			// Registering the listener is what lets later changes to this part mark the interface
			// invalid.
			part.addIPartListener( this.partListener );

		} catch (Exception e) {
			throw new RendererException(e.getMessage(), e);
		}

		return part; 
	}

	public IPart createPartAt(String partID, String parentID, int index, String localName) throws RendererException {
		IPart childComponent = null;

		try {
			IPart parentComponent = null;

			// This branch passes the parent straight to createJavaWidget and does not call
			// appendChild; an unknown parent falls through to createPart, which ignores the index.
			if( parentID != null && this.partLookup.containsKey(parentID) ){
				parentComponent = this.partLookup.get(parentID);
				childComponent = this.toolkit.createJavaWidget(this, vocabulary, localName, partID, parentComponent );
				// The move happens only for an index inside the parent's current list that differs
				// from the child's position: with three children, index 5 is ignored, while index
				// 1 for a child at position 2 calls moveTo(parent, 1).
				if ((index >= 0) && (index < parentComponent.getChildren().size())) {
					if (index != parentComponent.getChildren().indexOf(childComponent)) {
						childComponent.moveTo(parentComponent, index);
					}
				}
				this.partLookup.put(partID, childComponent);
				childComponent.addIPartListener( this.partListener );
			} else {
				// just create the part in the default way regardless of the index
				childComponent = this.createPart(partID, parentID, localName );
			}
		} catch (Exception e) {
			throw new RendererException(e.getMessage(), e);
		}

		return childComponent; 
	}

	public boolean destroyController() {
		boolean result = false;

		try {
			Enumeration e = this.partLookup.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				// Only roots are deleted: each part deletes its own children.
				AbstractComponent component = (AbstractComponent) this.partLookup.get(key);
				// A part still attached to a parent is only dropped from the map here, so each
				// part's delete runs at most once, through its root.
				if (component != null && component.getParent() == null) {
					component.delete();
				}
				this.partLookup.remove(key);
			}
			// Returns true only when every entry was removed; if an exception stops the loop, it
			// is printed and false is returned.
			result = this.partLookup.isEmpty();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

		return result;  
	}

	public void endTransaction() {
		this.transactionActive = false;
	}

	public URI getBaseURI() {
		return this.resolver.getBaseURI();
	}

	public ToolkitPropertyDescriptor[] getPropertyDescriptors() {
		// The order of the returned array follows the iteration order of the
		// supportedToolkitProperties map.
		return JavaToolkit.supportedToolkitProperties
				.values()
				.toArray(new ToolkitPropertyDescriptor[0]);
	}

	public IToolkit getToolkit() {
		return this.toolkit;
	}

	public String getToolkitProperty(String propertyPrefix) {
		// Only the "lookAndFeel" key is known, and it returns the class name of the current Swing
		// look-and-feel; propertyPrefix must not be null.
		if( propertyPrefix.equals( "lookAndFeel" ) ){
			return UIManager.getLookAndFeel().getClass().getName();
		}
		return null;
	}

	public URIResolver getURIResolver() {
		return this.resolver;
	}

	public boolean isInterfaceInvalid() {
		return this.interfaceInvalid;
	}
	public boolean isTransacting() {
		return this.transactionActive;
	}

	public boolean releasePart(String partID) throws RendererException  {
		boolean result = false;

		try {
			if( this.partLookup.containsKey(partID) ){
	
				AbstractComponent component = null;
				component = (AbstractComponent)this.partLookup.get(partID);
	
				ArrayList<IPart> parts = null;
				// The descendants are collected before anything is detached, so the whole
				// subtree's ids and listeners are cleared even after the component leaves its
				// parent.
				parts = this.retrievePartChildren( component );
				Iterator<IPart> iter = parts.iterator();
				IPart element = null;
	
				while( iter.hasNext() ){
					element = iter.next(); 
					String childPartID = element.getPartID();
					element.removeIPartListener(this.partListener);
					this.partLookup.remove(childPartID);
				}
	
				IPart parentPart = component.getParent();
				if( parentPart != null ) {
					parentPart.removeChild(component);
				}
	
				// The component is detached and unregistered before delete, so the changes that
				// delete makes no longer reach the listener.
				component.removeIPartListener(this.partListener);
				component.delete();
	
				this.partLookup.remove(partID);
	
				result = true;
			}
		} catch (Exception e) {
			throw new RendererException(e.getMessage(), e);
		}
		return result;
	}

	public boolean renamePart(String oldPartID, String newPartID) throws RendererException {
		boolean result = false;

		// Renaming to the same id fails, because newPartID is then already a key, and a part is
		// renamed only if it is itself a registered part.
		if( this.partLookup.containsKey(oldPartID)
				&& !this.partLookup.containsKey(newPartID)){
			AbstractComponent component = (AbstractComponent)this.partLookup.get( oldPartID );
			component.setPartID(newPartID);
			this.partLookup.remove(oldPartID);
			this.partLookup.put(newPartID, component);
			result = true;
		}

		return result;
	}

	public boolean reparentPart(String childPartID, String parentPartID) throws RendererException {
		boolean result = false;

		try {
			if( this.partLookup.containsKey(childPartID)
					&& this.partLookup.containsKey(parentPartID) ){
				RenderableComponent childComponent = null;
				childComponent = (RenderableComponent)this.partLookup.get(childPartID);
				RenderableComponent parentComponent = null;
				parentComponent = (RenderableComponent)this.partLookup.get(parentPartID);
	
				// move the child, then insert it at the end of the new parent's children
				result = childComponent.moveTo(parentComponent, -1);
				parentComponent.insertChild(childComponent, parentComponent.getChildren().size());
			}
		} catch (Exception e) {
			throw new RendererException(e.getMessage(), e);
		}
		return result;
	}

	public boolean reparentPartAt(String childPartID, String parentPartID,
			int index) throws RendererException {
		boolean result = false;

		try {
			if( this.partLookup.containsKey(childPartID)
					&& this.partLookup.containsKey(parentPartID) ){
				RenderableComponent childComponent = (RenderableComponent)this.partLookup.get(childPartID);
				RenderableComponent parentComponent = (RenderableComponent)this.partLookup.get(parentPartID);
				// The index goes unchanged to moveTo, which alone decides how it is read and what
				// is returned.
				result = childComponent.moveTo(parentComponent, index);
			}
		} catch (Exception e) {
			throw new RendererException(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Direct children are added before any deeper levels: for A with children B and C, where B has
	 * child D, the result is [B, C, D], and a null child list gives an empty list.
	 */
	private ArrayList<IPart> retrievePartChildren( IPart part ){
		List<? extends IPart> children = part.getChildren();
		ArrayList<IPart> partList = new ArrayList<IPart>();

		if( children != null ){
			partList.addAll(children);

			for (IPart child : children) {
				partList.addAll(this.retrievePartChildren(child));
			}
		}

		return partList;
	}

	public void setInterfaceValid() {
		this.interfaceInvalid  = false;
	}

	public boolean setToolkitProperty(String propertyPrefix, String value) {
		if( propertyPrefix.equals( "lookAndFeel" ) ){
			try {
				// The value must be a look-and-feel class name; any failure, including a
				// ClassCastException on a root that is not an AbstractComponent, makes the method
				// return false.
				UIManager.setLookAndFeel( value );
				for( IPart part : this.partLookup.values() ){
					// Only roots are refreshed, because updateComponentTreeUI already walks the
					// whole subtree below each root.
					if( part.getParent() == null ){
						Object widget = ((AbstractComponent)part).getWidget();					
						if(widget instanceof Component){
							SwingUtilities.updateComponentTreeUI( (Component)widget );
							// Opacity is reapplied after the UI update because installing the new
							// look-and-feel's UI delegates can reset the opaque setting.
							this.updateOpacity((Component)widget);
						}
					}
				}
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		return false;
	}

	// reapplies the opaque flag stored in the "RenderableComponent.opaque" client property, recursively
	private void updateOpacity( Component component ){
		if( component instanceof JComponent ){
			javax.swing.JComponent jComponent = (javax.swing.JComponent)component;
			// A component with no stored "RenderableComponent.opaque" value keeps the opacity the
			// new look-and-feel gave it.
			if( jComponent.getClientProperty("RenderableComponent.opaque") != null ){
				jComponent.setOpaque( ((Boolean)jComponent.getClientProperty("RenderableComponent.opaque")).booleanValue() );
			}
		}
		if( component instanceof Container ){
			Container container = (Container)component;
			Component[] children = container.getComponents();
			for( int i=0; i < children.length; i++ ){
				updateOpacity( children[ i ] );
			}
		}
	}

	// Looks up to the root of the tree containing the given component, lays it out
	// and marks the interface as valid
	public void validateInterface(RenderableComponent component) {
		// Climbs parent links to the top, so laying out any descendant also lays out the whole
		// tree it belongs to.
		RenderableComponent rootComponent = component;
		while (rootComponent.getParent() != null)
			rootComponent = (RenderableComponent)rootComponent.getParent();

		rootComponent.doLayout();
		setInterfaceValid();
	}
	
	// IPart listener that gets called for various events that can modify the user interface
	private IPartListener partListener = new IPartListener() {
	
		// Both callbacks only set the flag and keep no detail of the change, so one
		// validateInterface call clears any number of earlier changes.
		public void childrenChanged(IPart part) {
			interfaceInvalid = true;
		}
	
		public void propertyChanged(IPart part, String propertyName,
				Object oldValue, Object newValue) {
			interfaceInvalid = true;
		}
	};
}
