/*
 * Part that wraps a JComboBox and handles three properties itself before deferring to the
 * inherited setProperty. The content property replaces the items with the values of a list-model
 * value. The two selection colours are translated to Color and stored as client properties on the
 * widget.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.vc.ValueTranslator;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import java.awt.Color;
import java.util.ListIterator;

import javax.swing.JComboBox;

public class JavaComboBox extends RenderableComponent {

	/**
	 * Property names handled here instead of by the reflective setter.
	 */
	private static final String SELECTION_BACKGROUND = "selectionBackground";
    private static final String SELECTION_FOREGROUND = "selectionForeground";
    
    // client property keys
    private static final String SELECTION_BACKGROUND_KEY = "JComboBox.selectionBackground";
    /**
     * Client-property keys under which the translated selection colours are stored on the widget.
     */
    private static final String SELECTION_FOREGROUND_KEY = "JComboBox.selectionForeground";
   
	
	public JavaComboBox(JavaToolkitController controller, String partID, String className, String base) {
		super (controller, new JComboBox(), partID, className, base);
	}
	
	public JavaComboBox(JavaToolkitController controller, String partID, IPart part, String className, String base)
			throws RendererException {
		super(controller, new JComboBox(), partID, part, className, base);
	}
	
	@Override
	public boolean setProperty(String property, PropertyData propData) throws RendererException {				
		boolean success = false;
        
        // override the content property
        if(property.equals("content")) {
            // Data that is not a MultiValuePropertyData gives false. Multi-value data always
            // empties the box first, so a model other than list leaves the box empty and returns
            // false. Content never reaches the superclass setter.
            Object content = propData.getData();
            if(content instanceof PropertyData.MultiValuePropertyData) {
                PropertyData.MultiValuePropertyData listData = (PropertyData.MultiValuePropertyData) content;
                ((JComboBox)getWidget()).removeAllItems();
                if(listData.getModel().equals("list")) {
                    // Each child must itself be a MultiValuePropertyData, and its value becomes
                    // one item in list order; children A and B give the items A then B.
                    ListIterator it = listData.getChildren().listIterator(); 
                    while(it.hasNext()) {
                        PropertyData.MultiValuePropertyData itemObject = (PropertyData.MultiValuePropertyData) it.next();                         
                        ((JComboBox)getWidget()).addItem(itemObject.getValue());                                                                          
                    }
                    success = true;
                    // Listeners receive the whole multi-value data as the new value.
                    pls.firePropertyChanged(property, null, content);
                    return success;
                }
            }
        } 
        else if(property.equals(SELECTION_BACKGROUND)) {
            // The colour properties skip the superclass's vocabulary check and fire no change
            // event.
            ValueTranslator vt = ValueTranslator.getInstance();
            Color c = (Color) vt.translate(propData.getData(), Color.class);
            ((JComboBox)getWidget()).putClientProperty(SELECTION_BACKGROUND_KEY, c);
            success = true;
        }
        else if(property.equals(SELECTION_FOREGROUND)) {
            ValueTranslator vt = ValueTranslator.getInstance();
            Color c = (Color) vt.translate(propData.getData(), Color.class);
            ((JComboBox)getWidget()).putClientProperty(SELECTION_FOREGROUND_KEY, c);
            success = true;
        } else success = super.setProperty(property, propData);
        
        return success;
	}	
}
