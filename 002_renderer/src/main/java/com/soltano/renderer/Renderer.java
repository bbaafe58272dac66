package com.soltano.renderer;

import com.soltano.dom.Restructure;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLPrinter;
import com.soltano.dom.UIMLSourceElement;
import com.soltano.parser.UIML2Parser;
import com.soltano.transform.engine.TransformEngine;
import com.soltano.util.CommonUtils;
import com.soltano.util.OK;
import com.soltano.util.RegistrationKeyException;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * Functionality: This class provides an application programmer's interface for
 * linking in the Renderer functionality, and provides access to parsing and
 * rendering capabilities. Use this class to parse a UIML document, to render
 * the interface in the document, and to retrieve presentation objects
 * corresponding with UIML parts.
 * 
 * After creating an instance of Renderer, call renderUIML to parse and render
 * a UIML document. Then, use the getPartByName method to obtain references to
 * renderer-specific (typically Java JFC) objects corresponding with UIML parts.
 * 
 */
public class Renderer {

	public static String version = "4.0";
	public static String product = "Java Renderer version " + version
			+ " for UIML2";
	public static String introLine = product + " from www.renderer-vendor.example.";

	// Known Java (JFC Swing) vocabulary names that can be rendered without
	// transformation.
	private static final String[] JAVA_VOCABS = {
		"Java_1.3_Soltano_1.0",
		"Java_1.3_Soltano_1.1",
		"Java_1.3_Soltano_1.2",
		"Java_1.3_Soltano_1.3",
		"Java_1.4_Soltano_1.0",
		"Java_1.4_Soltano_1.1",
		"Java_1.4_Soltano_1.2",
		"Java_1.4_Soltano_1.3",
		"Java_1.5_Soltano_1.0",
	};
	// Target platform used when a document has to be transformed to a
	// vocabulary recognizable by this renderer.
	private final static String JAVA_PLATFORM = CommonUtils.createPlatformString("Java", "1.4", "Swing", null, null, null);
			
	//
	// Variables for timing stats
	//
	Date _bparsingdate = null;
	Date _dparsingdate = null;
	Date _brenderingdate = null;
	Date _drenderingdate = null;

	//
	// Manage code posturing as applet or application
	//
	public static boolean runningAsApplet = true;

	//
	// Set when the registration check fails
	//
	private boolean _expired = false;

	//
	// Part registry
	//
	private UIRegistry _partRegistry = new UIRegistry(null);

	//
	// External container
	//
	private Object _externalContainer = null;

	//
	// Renderer
	//
	private Render2JFC _renderer = null;

	//
	// Verbose
	//
	public static boolean verbose = false;
	public static boolean trace = false;
	public static int verbose_indent = 0;
	public static String v_indentation = "";

	//
	// Component instances
	//
	private Hashtable _componentInstances = null;

	//
	// No windows handler
	//
	private NoWindowsHandler _noWindowsHandler = new DefaultNoWindowsHandler();

	/**
	 * @throws RendererExpiredException
	 */
	public Renderer() throws RendererExpiredException {
		this(false);
	}

	/**
	 * A constructor which allows an additional parameter, indicating whether
	 * the renderer is operating as an application (false) or an applet (true).
	 * When operating as an applet, it is not necessary to register the
	 * renderer. Pass true ONLY IF running as an applet.
	 * 
	 * @throws RendererExpiredException
	 */
	public Renderer(boolean runningAsApplet) throws RendererExpiredException {
		// This is a static field, so the last constructed Renderer decides the mode for all
		// instances.
		Renderer.runningAsApplet = runningAsApplet;

		_componentInstances = new Hashtable();

		System.out.println(introLine);

		// Only applications run the registration check; a failure marks the instance expired, and
		// the constructor throws.
		if (!runningAsApplet) {
			try {
				OK.check();
			} catch (RegistrationKeyException rke) {
				_expired = true;
				throw new RendererExpiredException(rke.getMessage());
			}
		}
	}

	/**
	 * Associate an instance of a Java JFC component with a UIML part. This
	 * provides a mechanism for including arbitrary components into UIML parts.
	 * 
	 * Parameter d_component_info should have the format:
	 * renderingClass:content:variant:id
	 */
	public void registerComponentInstance(String d_component_info,
			Object componentInstance) {
		_componentInstances.put(d_component_info, componentInstance);
	}

	/**
	 * Specify an external container for use in rendering the interface
	 * in a UIML document. If the document specifies a rendering of "Frame",
	 * this method will be ignored.
	 * 
	 * Note that the interface in a UIML document can have more than one root
	 * component.
	 */
	public void setExternalContainer(Object externalContainer) {
		_externalContainer = externalContainer;
	}

	/**
	 * Set the NoWindowsHandler that determines whether the current UIML
	 * document can have no windows in it.
	 */
	public void setNoWindowsHandler(NoWindowsHandler noWindowsHandler) {
		_noWindowsHandler = noWindowsHandler;
	}

	/**
	 * Parses and renders the specified UIML document. No stylesheet or
	 * vocabulary will be overridden.
	 */
	public boolean renderUIML(String uimlFileName) {
		// Defaults: no overrides, no timing or tracing, validation off, shorthand on, builtin
		// vocabulary allowed, debug off.
		return renderUIML(uimlFileName, null, null, null, null, null, null,
				null, null, false, false, false, false, false, false, true,
				false, false);
	}

	/**
	 * Parses and renders the specified UIML document. Override the stylesheet
	 * and/or vocabulary if requested.
	 */
	public boolean renderUIML(boolean debug, String uimlFileName,
			String interfaceName, String structureName, String contentName,
			String styleName, String peersName, String behaviorName,
			String presentationName, String logicName, boolean time,
			boolean norender, boolean elements, boolean dverbose,
			boolean dtrace, boolean validate) {
		// The arguments are passed in a different order than this overload declares them;
		// behavior, peers, logic and presentation are re-slotted to match the full signature.
		return renderUIML(uimlFileName, interfaceName, structureName,
				contentName, styleName, behaviorName, peersName, logicName,
			    presentationName, time, norender, elements, dverbose, dtrace,
				validate, true, false, debug);
	}

	/**
	 * Parses and renders the specified UIML document.
	 */
	public boolean renderUIML(String uimlFileName, String interfaceName,
			String structureName, String contentName, String styleName,
			String behaviorName, String peerName, boolean time,
			boolean norender, boolean elements, boolean dverbose,
			boolean dtrace, boolean validate) {
		return renderUIML(uimlFileName, interfaceName, structureName,
				contentName, styleName, behaviorName, peerName, null, null,
				time, norender, elements, dverbose, dtrace, validate, true,
				false, false);
	}

	/**
	 * Parses and renders the specified UIML document, with recognition of
	 * shorthand on or off.
	 */

	public boolean renderUIML(String uimlFileName, String interfaceName,
			String structureName, String contentName, String styleName,
			String behaviorName, String peerName, boolean time,
			boolean norender, boolean elements, boolean dverbose,
			boolean dtrace, boolean validate, boolean shorthand) {
		return renderUIML(uimlFileName, interfaceName, structureName,
				contentName, styleName, behaviorName, peerName, null, null,
				time, norender, elements, dverbose, dtrace, validate, shorthand,
				false, false);
	}

	/**
	 * Parses and renders the specified UIML document, with recognition of
	 * shorthand on or off, and setting debugging.
	 */
	public boolean renderUIML(String uimlFileName, String interfaceName,
			String structureName, String contentName, String styleName,
			String behaviorName, String peerName, String logicName,
			String presentationName, boolean time, boolean norender,
			boolean elements, boolean dverbose, boolean dtrace,
			boolean validate, boolean shorthand, boolean nobuiltinvocab,
			boolean debug) {
		//
		// Expiration check
		//
		if (_expired)
			return false;

		// Verbose and trace are static, so these flags affect every Renderer and Render2JFC in the
		// process.
		verbose = dverbose;
		trace = dtrace;

		if (time)
			_bparsingdate = new Date();

		System.out.println("Parsing UIML document \"" + uimlFileName
				+ "\" ...");

		//
		// Parse document
		//
		UIML2Parser uiml2Parser = new UIML2Parser(uimlFileName, interfaceName,
				structureName, contentName, styleName, behaviorName, peerName,
				presentationName, logicName, validate);
		uiml2Parser.setShorthand(shorthand);

		UIMLDocument uimlDoc = null;
		try {
			uimlDoc = uiml2Parser.parseUIML();
			// Register this file's folder with the workspace monitor
			int end = uimlFileName.lastIndexOf(File.separator);
			if (end != -1) {
				String location = uimlFileName.substring(0, end + 1);
				// This runs before the null check below, so a null document from the parser throws
				// here and is reported by the generic catch.
				WorkspaceMonitor.setcwd(uimlDoc.hashCode(), location);
			}
			if (uimlDoc == null)
				return false;
		} catch (SAXException e) {
			System.err.println("");
			System.err.println("Skipping rendering due to error detected during parsing.");
			if (trace)
				e.printStackTrace();
			return false;
		} catch (Exception e) {
			System.err.println("");
			System.err.println("Skipping rendering due to error detected during parsing:");
			System.err.println(e.getMessage());
			if (trace)
				e.printStackTrace();
			return false;
		}

		if (time)
			_dparsingdate = new Date();

		System.out.println("Parsing done.");

		if (uimlDoc == null)
			return false;

		return renderUIML(uimlDoc, time, norender, elements, nobuiltinvocab,
				debug);
	}

	/**
	 * Renders the specified UIML document. No stylesheet or vocabulary will be
	 * overridden.
	 */
	public boolean renderUIML(UIMLDocument uimlDoc) {
		return renderUIML(uimlDoc, false, false, false, false, false);
	}

	/**
	 * Renders the specified UIML document. no stylesheet or vocabulary will be
	 * overridden.
	 */
	public boolean renderUIML(UIMLDocument uimlDoc, boolean time,
			boolean norender, boolean elements, boolean nobuiltinvocab) {
		return renderUIML(uimlDoc, time, norender, elements, nobuiltinvocab, false);
	}

	/**
	 * Renders the specified UIML document
	 */
	public boolean renderUIML(UIMLDocument uimlDoc, boolean time,
			boolean norender, boolean elements, boolean nobuiltinvocab,
			boolean debug) {
		//
		// Expiration check
		//
		if (_expired)
			return false;

		//
		// Check vocabulary
		//
		String vocab = CommonUtils.getBaseVocabString(uimlDoc);
		boolean needsTransform = true;
		// A document with no base vocabulary is rendered as is; only a named vocabulary missing
		// from JAVA_VOCABS is transformed.
		if (vocab != null && !vocab.equals("")) {
			for (int k = 0; k < JAVA_VOCABS.length; ++k) {
				if (vocab.equals(JAVA_VOCABS[k])) {
					needsTransform = false;
					break;
				}
			}
		} else {
			needsTransform = false;
		}

		UIML uiml = uimlDoc.getUIML();
		if (uiml == null)
			return false;

		//
		// Expand on UIML DOM to explode <element> macros
		//
		recursiveExpand(uiml);

		//
		// Transform UIML DOM if vocabulary is wrong
		//
		if (needsTransform) {
			
			try {
				boolean forLiquidUI = false;
				String liquid_property = System.getProperty("LIQUIDUI");
				if(liquid_property!=null)
				{
					forLiquidUI =true;
				}
				
				TransformEngine engine = new TransformEngine();
				
				// The transformed document replaces uimlDoc, and rendering below uses its uiml.
				uimlDoc = engine.transform(uimlDoc, JAVA_PLATFORM);
				if (uimlDoc == null)
					throw new Exception ("Got a bad DOM back from the transform engine");
				uiml = uimlDoc.getUIML();
			} catch (FileNotFoundException fnfe) {
				System.err.println("[Error]: The UIML document could not be transformed");
				System.err.println("         to a vocabulary recognizable by the Java");
				System.err.println("         renderer.");
				System.err.println("         Reason: Your license does not authorize use of the Transform Engine");
				System.err.println("                 (Code FNF001).");
				System.err.println("                 Please contact Example Vendor, Inc at sales@vendor.example to upgrade");
				System.err.println("                 your license.");
				return false;
			} catch (InvocationTargetException ite) {
				System.err.println("[Error]:" + ite.getTargetException().getMessage());
				System.err.println("[Error]: The UIML document could not be transformed");
				System.err.println("         to a vocabulary recognizable by the Java");
				System.err.println("         renderer.");
				System.err.println("         Reason: Your license does not authorize use of the Transform Engine");
				System.err.println("                 (Code ITE001).");
				System.err.println("                 Please contact Example Vendor, Inc at sales@vendor.example to upgrade");
				System.err.println("                 your license.");
				return false;
			} catch(Exception ex){
				System.err.println("");
				System.err.println("[Error]:  The UIML document could not be rendered.");
				System.err.println("        Reason: " + ex.getMessage());
				return false;
			}
		}

		//
		// Check elements
		//
		if (elements) {
			System.out.println("=========Elements Used In Rendering=========");
			UIMLPrinter.print(uiml);
			System.out.println("============================================");
		}

		//
		// Initialize part registry with DOM
		//
		_partRegistry.setUIML(uiml);

		//
		// Create renderer
		//
		_renderer = new Render2JFC(uiml, _partRegistry);

		if (time)
			_brenderingdate = new Date();

		//
		// Render
		//
		if (!norender) {
			System.out.println("Rendering interface ...");

			if (!_renderer.render(_externalContainer, _componentInstances,
					_noWindowsHandler, nobuiltinvocab)) {
				System.err.println("");
				System.err.println("An error has terminated rendering.");
				return false;
			}

			System.out.println("Rendering done.");
		}

		if (time)
			_drenderingdate = new Date();

		// Parsing time is printed only if parsing happened in this object; a DOM passed in
		// directly reports rendering time alone.
		if (time) {
			if (_bparsingdate != null) {
				System.out.println("Parsing: "
						+ (_dparsingdate.getTime() - _bparsingdate.getTime())
						+ " ms");
			}

			System.out.println("Rendering: "
					+ (_drenderingdate.getTime() - _brenderingdate.getTime())
					+ " ms");
		}

		return true;
	}

	/**
	 * Performs a DOM expansion on the elements in the UIML document. This
	 * allows macro substitution prior to the actual rendering activities.
	 */
	private void recursiveExpand (UIML uiml)
	{
		Vector children = uiml.getUIMLChildren ();
		for (int i = 0; i < children.size (); i++) {
			Object child = children.get (i);
			if (child instanceof UIMLSourceElement) {
				UIMLSourceElement src = (UIMLSourceElement) child;
				recursiveExpand (src);
			}
		}
	}

	private void recursiveExpand (UIMLSourceElement element)
	{
      element.expandSource ();
	  Vector children = element.getUIMLChildren ();
	  for (int i = 0; i < children.size (); i++) {
		Object child = children.get (i);
		if (child instanceof UIMLSourceElement) {
		  UIMLSourceElement src = (UIMLSourceElement) child;
		  recursiveExpand (src);
		}
	  }
	}
	
	/**
	 * Retrieves the object associated with the specified part and class. The
	 * text is the fully qualified partName in the form toplevelId[/id]...[/id].
	 */
	public Object getPartByName(String partName) {
		if (_partRegistry == null)
			return null;

		// Returns null for an unknown part name.
		return _partRegistry.lookup(partName);
	}
	
	public boolean renderRestructure(Restructure restructure) {

		// Calling this before a successful renderUIML leaves _renderer null and throws a
		// NullPointerException.
		return _renderer.renderRestructure(restructure);
	}

}
