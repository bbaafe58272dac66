package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JTextArea;

  /**
   *
   * A swing text area component for multi line plain text viewing
   * and editing. See <code>JTextArea</code> in Java 
   * documentation for details of the part properties.
   */

  public class JavaTextArea extends RenderableComponent {
    
    /**
     * Plain wrapper; every property is left to the default handling.
     */
    public JavaTextArea(JavaToolkitController jtc, String partID,
                 String className, String base) {
      super(jtc, new JTextArea(), partID, className, base);
    }
    /**
     * The same wrapper, built from an existing part node.
     */
    public JavaTextArea(JavaToolkitController jtc, String partID,
                 IPart partNode, String className, String base) 
    throws RendererException {
      super(jtc, new JTextArea(), partID, partNode, className, base);
    }
  }
