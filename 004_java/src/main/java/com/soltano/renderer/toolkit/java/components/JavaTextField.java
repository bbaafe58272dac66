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
    public JavaTextField(JavaToolkitController jtc, String partID,
						 String className, String base) {
      super(jtc, new JTextField(), partID, className, base);
    }
    
    /**
     * The same wrapper, built from an existing part node.
     */
    public JavaTextField(JavaToolkitController jtc, String partID, IPart part, String className, String base) 
    throws RendererException {
      super(jtc, new JTextField(), partID, part, className, base);
    }
  }
