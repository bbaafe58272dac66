/*
 * Renders a parsed UIML document into toolkit objects through a PresentationFactory, and later
 * edits that tree when a restructure arrives. The constructor stores the document and the shared
 * UIRegistry, builds the colour table and installs a look and feel. render creates the factory and
 * walks the top-level parts, and renderPart recurses depth-first through each part's children.
 * renderRestructure calls renderPart, which uses the factory, so it works only after render has
 * run. It changes the rendered tree, the registry and the UIML DOM together.
 */
package com.soltano.renderer;

import com.soltano.dom.Interface;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Restructure;
import com.soltano.dom.Structure;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLSourceElement;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Functionality: The "virtual machine" rendering UIML elements.
 * 
 */
public class Render2JFC {
	/**
	 * Document root given to the constructor; render reads the peers and interface from it, and a
	 * restructure delete reads the structure from it again.
	 */
	UIML _uimlElt = null;
	Interface _interface = null; 
	Structure _structure = null;

	/**
	 * Replaced by every render call, and used by every renderPart call, including those made by
	 * renderRestructure.
	 */
	PresentationFactory _pFactory = null;
	Peers _peers = null;

	/**
	 * Shared with the caller; renderRestructure finds targets here by name and unregisters each
	 * subtree it removes.
	 */
	UIRegistry _partRegistry = null;

	public Render2JFC(UIML uimlElt, UIRegistry partRegistry) {
		_uimlElt = uimlElt;
		_partRegistry = partRegistry;
		// Built before any part is rendered, so the colour table is ready when properties are set.
		ColorEncoder.buildColorTable ();

		// Install the look and feel specified from the command line.
		// If LnF == "native", just use the system's default platform-specific
		// LnF.
		// If LnF is something else, assume it is the name of a class that will
		// implement a look and feel.
		try {
			// A "native" value (any case) selects the system look and feel, and anything else is
			// loaded as a class name. Any failure is swallowed and the current look and feel
			// stays; the stack trace prints only when trace is on.
			if (System.getProperty("swing.defaultlaf") != null) {
				String LnF = System.getProperty("swing.defaultlaf");
				// Use the system default look and feel
				if (LnF.equalsIgnoreCase("native"))
				    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				// Otherwise, assume the look and feel is specified by class
				// name written on the command line
				else
					UIManager.setLookAndFeel(LnF);
			}
		} catch (Exception e) {
			if (Renderer.trace) e.printStackTrace();
		}
	}

	/**
	 * @param noWindowsHandler  implementation of interface NoWindowsHandler
	 * determining whether a UIML document may have no windows in it
	 */
	public boolean render(Object externalContainer, Hashtable componentInstances,
			NoWindowsHandler noWindowsHandler, boolean nobuiltinvocab) {
		// The peers must be fetched first because the factory constructor takes them.
		_peers = _uimlElt.getPeers();
		_pFactory = new PresentationFactory ("JAVA_JFC",
											 _partRegistry,
											 _uimlElt,
											 componentInstances,
											 noWindowsHandler,
											 _peers,
											 nobuiltinvocab);

		_interface = _uimlElt.getInterface ();
		// Each missing level prints an error on stderr and returns false before anything is
		// rendered.
		if (_interface == null) {
			System.err.println ("");
			System.err.println ("Error:  The UIML document has no interface.");
			return false;
		}

		_structure = _interface.getStructure ();
		if (_structure == null) {
			System.err.println ("");
			System.err.println ("Error:  The interface has no structure.");
			return false;
		}

		int partsLength = 0;
		Vector parts = null;
		// A null part list counts as zero parts, so a null list and an empty one both reach the
		// "no parts" error below.
		if (_structure != null) {
			parts = _structure.getPartList ();
			if (parts != null)
				partsLength = parts.size ();
			else
				partsLength = 0;
		}

		if (_structure == null || partsLength < 1) {
			System.err.println ("");
			System.err.println ("Error:  There are no parts to render.");
			return false;
		}

		// Top-level parts render in document order. The first failure returns false, and parts
		// rendered before it stay in place.
		for (int count = 0; count < partsLength; count++) {
			boolean renderOK = false;
			Part part = (Part) parts.get (count);

			String renderingClass = PresentationFactory.getRendering (part.getProperties (),
																	  part.getClassName (),
																	  part.getID ());
			if (renderingClass == null) {
				System.err.println ("");
				System.err.println ("Error:  The following part has no rendering class:");
				System.err.println (part);
				return false;
			}

			// Frames and JFrames are rendered with no container. Any other top-level part gets the
			// external container as its instance. A container whose class name ends in uiml2applet
			// or uiml2japplet is dropped without a warning.
			if (!renderingClass.equals ("Frame") &&
				!renderingClass.equals ("JFrame")) {
				renderOK = renderPart (part, externalContainer, null);	
			} else {
				// Handle Frame/JFrame
				if ((externalContainer != null) &&
					!externalContainer.getClass ().toString().endsWith("uiml2applet") &&
					!externalContainer.getClass ().toString().endsWith("uiml2japplet"))
					System.err.println ("Warning:  Ignoring external container.");

				renderOK = renderPart (part, null, null);
			}

			if (!renderOK)
				return false;
		}

		return true;
	}

	/**
	 * The factory gets partInstance (the external container or null) and the parent object, which
	 * is null at top level. Returns false when the factory yields null, when any descendant fails,
	 * or when an exception is thrown.
	 */
	boolean renderPart (Part part, Object partInstance, PresentationObject parent) {
		// Saved so that verbose output returns to this depth once the children are done.
		String originalIndent = Renderer.v_indentation;

		if (Renderer.verbose) {
			System.out.println (Renderer.v_indentation + "Rendering part \"" +
								part.getID() + "\"...");
			Renderer.v_indentation += "  ";
		}

		try {
			//
			// Create presentation object
			// 
			if (Renderer.verbose)
				System.out.println (Renderer.v_indentation + "Creating presentation object for part \"" +
									part.getID() + "\"...");

			// A null object fails this part, and the false result makes every ancestor call fail
			// too.
			PresentationObject _pObject = _pFactory.createObject (part, partInstance, parent);
			if (_pObject == null)
				return false;

			//
			// Set properties
			//
			if (Renderer.verbose)
				System.out.println (Renderer.v_indentation + "Setting properties and rules for part \"" +
									part.getID() + "\"...");

			// Pre-child properties and rules are set before the children exist; post-child
			// properties are set only after the children have attached themselves.
			_pFactory.setPreChildProperties (_pObject, part.getProperties ());
			_pFactory.setRulesAndExceptions (_pObject, part.getProperties (), part.getRules(), this);


			// 
			// Render Children
			//
			if (Renderer.verbose) {
				System.out.println (Renderer.v_indentation + "Rendering children for part \"" +
									part.getID() + "\"...");
				Renderer.v_indentation += "    ";
			}

			Vector _parts = part.getPartList ();

			if (_parts != null) {
				int partsLength = _parts.size ();

				if (partsLength > 0) {
					for (int count = 0; count < partsLength; count++) {
						// Each child gets this object as its parent, and the child attaches itself
						// to it near the end of its own call.
						if (!renderPart ((Part) _parts.get (count), null, _pObject))
							return false;
					}
				}
			}

			// After the children, this object joins its parent unless it wraps a Dialog. Then its
			// post-child properties are set and initModel runs, so every child is in place by
			// then.
			if (Renderer.verbose) {
				Renderer.v_indentation = originalIndent;
			}

			//
			// Add Children
			//
			if (!(_pObject.getObject() instanceof Dialog) && parent != null)
				parent.addChild (_pObject);

			// Set properties after children
			_pFactory.setPostChildProperties (_pObject, part.getProperties ());

			// Init behaviors and rules
			_pObject.initModel ();

			//
			// Post rendering (i.e., windows and Swing components)
			//
			if (_pObject.mustPackAndShow()) {
				if (Renderer.verbose)
					System.out.println (Renderer.v_indentation + "Handling mustPackAndShow for part \"" +
										part.getID() + "\"...");

				// The cast assumes that any object needing pack-and-show is an AWT Component.
				Component toolkitObject = (Component) _pObject.getObject();
				
				// Packing is skipped when a size property is given, so an explicit size is not
				// overridden by the preferred size.
				if (_pObject != null && !_pObject.isSizePropertyPresent ()) {
					_pObject.pack ();
				}

				// Only Frames, JFrames and JDialogs that are already visible are invalidated and
				// shown again after packing; hidden windows stay hidden.
				if ((toolkitObject instanceof Frame || toolkitObject instanceof JFrame)
					&& toolkitObject.isVisible ()) {

					toolkitObject.invalidate ();
					_pObject.show ();
				}

				if (toolkitObject instanceof JDialog && toolkitObject.isVisible ()) {
					toolkitObject.invalidate ();
					_pObject.show ();
				}

				// The repaint runs for every pack-and-show object, window or not.
				toolkitObject.repaint ();
			}

			if (Renderer.verbose)
				System.out.println (Renderer.v_indentation + "->Rendering concluded for part \"" +
									part.getID() + "\"");

			return true;
		}
		catch (Exception e) {
			// Any exception during this part or its subtree is reported and turned into a false
			// result for the callers.
			System.err.println ("Error:  Internal error during rendering:");
			System.err.println (e);
			if (Renderer.trace)
				e.printStackTrace ();
			return false;
		}
	}

	/**
	 * Applies one restructure to the part named by at-part. A null or empty how means replace,
	 * append and union add the template's children, cascade adds only new ids, and delete removes
	 * the target. Returns true when the operation was carried out.
	 */
	public boolean renderRestructure(Restructure restructure)  {
		boolean success = false;

		String atPartName = restructure.getAtPart();
		String how = restructure.getHow();

		PresentationObject atPartPO =
			_partRegistry.lookupPresentationObject(atPartName);

		// A null or empty at-part is rejected before anything else is checked.
		if (atPartName != null && !atPartName.equals("")) {

			if (atPartPO==null) {
			
				System.err.println("");
				System.err.println("Error:  The part name " + atPartName +
								   " is not a valid part.");
				success = false;
			
			} else {

				// Captured before any change, because a delete detaches the target and the parent
				// is still needed for the repaint.
				PresentationObject atPartParent = atPartPO.getParent();

				if (how == null || how.equals("replace") || how.length()==0) {

					Part part = getPartFromRestructure(restructure);

					if (part!=null) {

						// Delete all kids from internal tree
						Vector kids2remove = atPartPO.getChildren();
						// Walking from the last index down keeps the remaining indices valid even
						// if each removal shrinks the children vector.
						for (int i = kids2remove.size()-1; i>=0; i--) {
							PresentationObject pO2remove =
								(PresentationObject)kids2remove.elementAt(i);
							pO2remove.removeFromParent();
							// Unregistering the whole subtree stops registry lookups from
							// returning removed objects.
							unRegisterParts(pO2remove);
						}
						// Add all part's children
						Vector kids2add = part.getPartList();
						for (int i=0; kids2add != null && i<kids2add.size(); i++) {
							Part kidPart = (Part)kids2add.get(i);
							renderPart(kidPart, null, atPartPO);
						}
						
						// Update also uimlDOM
						atPartPO.getPart().replaceChildren(part);
						
						success = true;
					} else
						success = false;

				} else if (how.equals("append") || how.equals("union")) {

					// Append and union render the new kids the same way; only the DOM update uses
					// unionChildren.
					Part part = getPartFromRestructure(restructure);
					
					if (part!=null) {
						Vector kids = part.getPartList();
						int numKids = kids == null ? 0 : kids.size();

						// Add new kids to internal tree
						for (int i=0; i<numKids; i++) {
							Part kidPart = (Part)kids.get(i);
							renderPart(kidPart, null, atPartPO);
						}

						// Update also uiml
						atPartPO.getPart().unionChildren(part);
						
						success = true;
					} else
						success = false;


				} else if (how.equals("cascade")) {

					Part part = getPartFromRestructure(restructure);

					if (part!=null) {
						Vector cascadeKids = part.getPartList();
						for (int k=0; cascadeKids != null && k<cascadeKids.size(); k++) {
							Part kid = (Part)cascadeKids.get(k);
							// Only the direct children of the target are checked. With existing
							// kids a and b and template kids a and c, only c is rendered.
							if (!hasKidNamed(atPartPO, kid.getID()))
								renderPart(kid, null, atPartPO);
						}

						// Update uiml
						atPartPO.getPart().cascadeChildren(part);

						success = true;
					} else
						success = false;

				} else if (how.equals("delete")) {

					// The target is detached from its parent, it and its descendants are
					// unregistered, and its part is deleted from the document structure.
					atPartPO.removeFromParent();
					unRegisterParts(atPartPO);
					Structure structure = _uimlElt.getInterface().getStructure();
					structure.deletePart(atPartPO.getPart());
					success = true;

				} else {

					System.err.println("");
					System.err.println("Error:  Illegal value for the how attribute: " +
									   how + ".");
					success = false;

				}

				Component comp2repaint = null;
				// After a delete, or when the target is a ButtonGroup that is not itself a
				// Component, the parent is repainted instead; a top-level part has none.
				if ("delete".equals(how) ||
					(atPartPO.getObject() instanceof ButtonGroup)) {
					comp2repaint =  atPartParent == null ? null : (Component)atPartParent.getObject();
				} else {
					comp2repaint =  (Component)atPartPO.getObject();
				}
				// Only a visible component is refreshed. A window is just set visible again, and
				// any other component is hidden and then shown to force a redisplay.
				if (comp2repaint != null && comp2repaint.isVisible()) {
					if (comp2repaint instanceof Window) {
						comp2repaint.setVisible(true);
					} else {
						comp2repaint.setVisible(false);
						comp2repaint.setVisible(true);
					}
				}
							
	
			}
		
		} else {

			System.err.println ("");
			System.err.println ("Error:  The attribute at-part is required" +
								" in a <restructure> tag.");
			success = false;
		}

		return success;
	}


	/**
	 * Returns the template's single child when it is a Part, or null with a message on stdout when
	 * the template is missing or its child is not a Part. Callers treat null as failure.
	 */
	private Part getPartFromRestructure(Restructure restructure) {

		Template template = restructure.getTemplate();
		if (template==null) {
			System.out.println("Error:  A restructure tag must contain <template>.");
			return null;
		}
		UIMLSourceElement childUIMLElement = template.getChildUIMLElement();
		Part part = null;
		if (!(childUIMLElement instanceof Part)) {
			System.out.println("Error:  The child of the template in the restructure tag is not a part.");
			part = null;
		} else {
			part = (Part)childUIMLElement;
		}
		return part;
	}


	/**
	 * Depth-first: the node's part name is unregistered first, then each descendant in child
	 * order.
	 */
	private void unRegisterParts(PresentationObject pO) {
		_partRegistry.unRegister(pO.getPartName());
		if (pO.getChildren()!=null) {
			Vector kids = pO.getChildren();
			Enumeration e = kids.elements();
			while(e.hasMoreElements())
				unRegisterParts((PresentationObject)e.nextElement());
		}
	}


	/**
	 * Looks only at the direct children of pO, matching on part name.
	 */
	private boolean hasKidNamed(PresentationObject pO, String name) {
		// Examines the internal tree to decide whether there already is a
		// kid named name.
		Vector kids = pO.getChildren();
		for (int k=0; k<kids.size(); k++) {
			PresentationObject kid = (PresentationObject)kids.elementAt(k);
			if (kid.getPartName().equals(name))
			    return true;
		}
		return false;
	}

}
