package com.soltano.renderer.toolkit;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.extension.WidgetExtension;

import java.net.URI;

/**
 * IToolkit defines the implemented contract for widget toolkit classes. These classes should 
 * provide the valid behavior for the given toolkit. IWidget objects provided should be designed
 * given the access to specific toolkit controllers. This class, in general is created with each
 * instance of the Renderer. Ideally, upon creation, the user can request an IPart instance
 * for the object and navigate the IPart tree from there.
 */
public interface IToolkit {

	/**
	 * Retrieves identifying information about this toolkit for identification and switching.
	 * @return IToolkitDescriptor representation of this toolkit.
	 */
    public ToolkitDescriptor getToolkitDescriptor() throws RendererException;

    /**
     * Initializes the toolkit.
     */
    public void initialize() throws RendererException;

    
    /**
     * Registers a widget extension to this toolkit
     * @param extension The widget extension to register
     */
    public void registerWidget(WidgetExtension extension) throws RendererException;

    /**
     * Creates a toolkit controller for this toolkit
     * @param uiml uimlString of the interface to begin
     * @param baseURI Base URI of the interface
     * @return The created and initialized controller
     * @throws RendererException Thrown if error occurs during controller creation. 
     */
    public IToolkitController createToolkitController(String uiml, URI baseURI) throws RendererException ;

}
