/*
 * Wraps a JSpinner backed by a SpinnerNumberModel and maps a few property keys onto that model and
 * its number editor. setProperty handles minimum, maximum, font, foreground and background itself
 * and passes every other key to the base class. The private helpers cast the model and the editor
 * each time they are needed, and both constructors add 1 to the special child count.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.core.vc.ValueTranslator;
import com.soltano.renderer.communication.PropertyData;
import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class JavaSpinner extends RenderableComponent {

	public JavaSpinner(JavaToolkitController pc, String name, String className,
			String base) {

		super(pc, new JSpinner(new SpinnerNumberModel()), name, className, base);
		this.incrementSpecialChildCount(1);
	}

	public JavaSpinner(JavaToolkitController pc, String id, IPart container,
    		String className, String base) throws RendererException {

    	super(pc, new JSpinner(new SpinnerNumberModel()), id, container, className, base);
		this.incrementSpecialChildCount(1);
    }
	
	public boolean setProperty(String key, PropertyData propData) throws RendererException {
		
		boolean ret = false;
		
		ValueTranslator vt = ValueTranslator.getInstance();
			
		if("minimum".equals(key)) {
		
			SpinnerNumberModel snm = this.getSpinnerModel();
			Object obj = propData.getData();
			// Only String data is applied, parsed with Integer.parseInt, so "5" sets the bound to
			// 5. Data of any other type returns false, and a non-numeric string throws
			// NumberFormatException.
			if(obj instanceof String) {
				snm.setMinimum(Integer.parseInt(obj.toString()));
				ret = true;
			}
		}
		else if("maximum".equals(key)) {

			SpinnerNumberModel snm = this.getSpinnerModel();
			Object obj = propData.getData();
			if(obj instanceof String) {
				snm.setMaximum(Integer.parseInt(obj.toString()));
				ret = true;
			}
		}
		else if("font".equals(key)) {
			
			Font font = (Font)vt.
				translate(propData.getData(), Font.class);
			// Font and colors go to the editor's text field, which shows the number, and the
			// method returns false when no editor is present.
			JSpinner.NumberEditor ne = this.getEditor();
			if(ne != null) {
				ne.getTextField().setFont(font);
				ret = true;
			}
		}
		else if("foreground".equals(key)) {
			
			Color color = (Color)vt.
				translate(propData.getData(), Color.class);
			JSpinner.NumberEditor ne = this.getEditor();
			if(ne != null) {
				ne.getTextField().setForeground(color);
				ret = true;
			}
		}
		else if("background".equals(key)) {
				
			Color color = (Color)vt.
				translate(propData.getData(), Color.class);
			JSpinner.NumberEditor ne = this.getEditor();
			if(ne != null) {
				ne.getTextField().setBackground(color);
				ret = true;
			}
		}
		else {
			ret = super.setProperty(key, propData);
		}
		return ret;
	}
	
	private SpinnerNumberModel getSpinnerModel() {
		
		return (SpinnerNumberModel)((JSpinner)this.getWidget()).getModel();
	}
	
	private JSpinner.NumberEditor getEditor() {
		
		// A JSpinner given a SpinnerNumberModel builds a NumberEditor by default, and this cast
		// relies on that.
		return (JSpinner.NumberEditor)((JSpinner)this.getWidget()).getEditor();
	}
}
