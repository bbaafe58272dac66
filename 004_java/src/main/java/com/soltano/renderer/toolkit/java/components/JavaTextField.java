package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JTextField;

  /**
   *
   * A swing text field component for single line plain text viewing
   * and editing. See <code>JTextField</code> in Java 
   * documentation for details of the part properties.
   */

  public class JavaTextField extends RenderableComponent {
    
    /**
     * Plain wrapper; every property is left to the default handling.
     */
    public JavaTextField(JavaToolkitController jtc, String baseURI,
						 String namespace, String partID) {
      super(jtc, new JTextField(), baseURI, namespace, partID);
    }
    
    /**
     * The same wrapper, built from an existing part node.
     */
    public JavaTextField(JavaToolkitController jtc, String baseURI, IPart part, String namespace, String partID) 
    throws RendererException {
      super(jtc, new JTextField(), baseURI, part, namespace, partID);
    }
  }
