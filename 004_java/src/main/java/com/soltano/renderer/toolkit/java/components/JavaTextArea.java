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
    public JavaTextArea(JavaToolkitController jtc, String baseURI,
                 String namespace, String partID) {
      super(jtc, new JTextArea(), baseURI, namespace, partID);
    }
    /**
     * The same wrapper, built from an existing part node.
     */
    public JavaTextArea(JavaToolkitController jtc, String baseURI,
                 IPart partNode, String namespace, String partID) 
    throws RendererException {
      super(jtc, new JTextArea(), baseURI, partNode, namespace, partID);
    }
  }
