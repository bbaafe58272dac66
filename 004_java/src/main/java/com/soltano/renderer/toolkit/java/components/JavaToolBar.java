package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JSeparator;
import javax.swing.JToolBar;

    /**
     *
     * Represents a toolbar, drawn as a <code>JToolBar</code>.
     * See <code>JToolBar</code> in javax.swing documentation
     * for more details.
     * 
     * Overrides IPart.insertChild() to handle JSeparator instances
     * differently.  If we render these as <code>JSeparator</code>s,
     * they look different than <code>JSeparators</code> rendered
     * on top of menu bars.  The result is inconsistent LAFs.  By
     * rendering these as <code>JToolBar.Separator</code>, the LAFs
     * remain consistent.
     */

    public class JavaToolBar extends RenderableComponent {

        /**
         * Maps each separator part to its original JSeparator so the widget can be restored on
         * removal.
         */
        private Map<IPart,Container> partSeparatorMap = new HashMap<IPart,Container>();

        /**
         * Constructor
         * @param jtc
         * @param className
         * @param base
         */
        public JavaToolBar(JavaToolkitController jtc, String partID,
                     String className, String base) {
          super(jtc, new JToolBar(), partID, className, base); 
        }

        /**
         * Constructor
         * @param jtc
         * @param partNode
         * @param className
         * @param base
         * @throws RendererException
         */
        public JavaToolBar(JavaToolkitController jtc, String partID,
                    IPart partNode, String className, String base)
      throws RendererException {
          super(jtc, new JToolBar(), partID, partNode, className, base); 
        }
        
    /**
     * Overrides to handle <code>JSeparator</code> instances.
     */
    @Override
    public boolean insertChild( IPart partNode, int location )
    throws RendererException
    {
        if ( partNode instanceof RenderableComponent )
        {
            RenderableComponent comp = (RenderableComponent)partNode;
            // A JToolBar.Separator is used so toolbar separators match the look of others; the
            // child's widget is replaced before the superclass adds it.
            if ( comp.getWidget() instanceof JSeparator )
            {
                // create a JToolBar.Separator that can be added
                JToolBar.Separator sep = new JToolBar.Separator();
                
                // save the JSeparator for later use
                partSeparatorMap.put( partNode, comp.getWidget() );
                
                // use the JToolBar.Separator
                comp.widget = sep;
            }
        }
        
        // Must come after the swap so the superclass adds the toolbar separator, not the original.
        return super.insertChild(partNode,location);
    }

    /**
     * Overrides to restore the original <code>JSeparator</code> instances.
     */
    @Override
    public boolean removeChild( IPart partNode )
    throws RendererException
    {
        // The widget is restored only after the superclass removal, which therefore sees the
        // toolbar separator.
        boolean retVal = super.removeChild(partNode);
        
        if ( partNode instanceof RenderableComponent )
        {
            RenderableComponent comp = (RenderableComponent)partNode;
            if ( partSeparatorMap.containsKey(partNode) )
            {
                // Puts back the original JSeparator so the part can be reused outside a toolbar.
                comp.widget = partSeparatorMap.get( partNode );
                partSeparatorMap.remove( partNode );
            }
        }        
        
        return retVal;
    }
  }
