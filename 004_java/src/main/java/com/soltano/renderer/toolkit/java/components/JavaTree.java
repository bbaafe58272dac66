/*
 * Wraps a Swing JTree in a renderer part whose model is a SoltanoJTreeModel created by both
 * constructors with no root. Inserting a JavaTreeNode child swaps that node's widget in as the
 * model root and reloads, so the latest inserted node is the one shown; other part types are not
 * inserted. The "showcheckboxes" property becomes a string default attribute on the model, while
 * other keys go to the base class.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.library.java.model.tree.SoltanoJTreeModel;
import com.soltano.core.library.java.model.tree.SoltanoTreeCellRenderer;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JTree;

/**
 * Renderer component to represent javax.swing.JTree
 */
public class JavaTree extends RenderableComponent {
    
    /**
     * Set in initializeTree by both constructors; insertChild and setProperty assume it is
     * non-null.
     */
    private SoltanoJTreeModel _treeModel;

    public JavaTree(JavaToolkitController jtc, String partID, String className, String base) {
        super(jtc, new JTree(), partID, className, base);
        initializeTree();
    }

    public JavaTree( JavaToolkitController jtc, String partID, IPart partNode, String className, String base)
    throws RendererException {
        super(jtc, new JTree(), partID, partNode, className, base);
        initializeTree();
    }

    @Override
    public boolean insertChild(IPart partNode, int location)
    throws RendererException {
        boolean result = false;
        try {
            if (partNode instanceof JavaTreeNode)
            {
                JavaTreeNode tn = (JavaTreeNode)partNode;
                // the inserted node becomes the root of the tree
                _treeModel.setRoot(tn.getWidget());
                // Reload tells the tree its whole structure changed after the root swap, so the
                // old root's rows are dropped.
                _treeModel.reload();

                // Its return value is ignored, so true is returned whenever a JavaTreeNode was
                // given.
                super.insertChild(partNode, location);
                result = true;
            }
        } catch (Exception e) {
            throw new RendererException(e.getMessage(), e);
        }
        return result;
    }

    @Override
    public boolean setProperty(String key, PropertyData data) throws RendererException {
        boolean result = false;
        try {
            if (key.equals("showcheckboxes")) {
                Object value = data.getData();
                // Values that are neither Boolean nor String leave "false"; a String passes
                // through as is, so "TRUE" stays "TRUE".
                String showcheckboxes = "false";
                if (value instanceof Boolean) {
                    if (((Boolean)value).booleanValue()) {
                        showcheckboxes = "true";
                    }
                }
                else if (value instanceof String) {
                    showcheckboxes = (String)value;
                }
                _treeModel.setDefaultAttribute("showcheckboxes",showcheckboxes);
                result = true;
            }
            else {
                result = super.setProperty(key, data);
            }
        }
        catch (Exception e) {
            throw new RendererException(e.getMessage(),e);
        }
        return result;
    }

    private void initializeTree()
    {
        try
        {
            JTree jTree = (JTree)widget;
            incrementSpecialChildCount(1);

            // No root until insertChild supplies one; the checkbox attribute is set here so it
            // exists before any property arrives.
            _treeModel = new SoltanoJTreeModel(null);
            jTree.setModel(_treeModel);
            jTree.setCellRenderer(new SoltanoTreeCellRenderer());
            _treeModel.setDefaultAttribute("showcheckboxes","false");

            // A non-positive row height makes JTree ask the cell renderer for each row's height.
            jTree.setRowHeight(-1);
        }
        catch (Exception e)
        {
            // Failures are printed, not thrown, so construction still completes.
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }
}
