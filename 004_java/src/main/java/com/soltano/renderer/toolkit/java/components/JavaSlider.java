/*
 * Wraps a new JSlider as a renderable part. Both constructors add 1 to the special child count
 * right after the base constructor; containers such as JavaSplitPane read that count through
 * getSpecialChildCounter when the part is inserted.
 */
package com.soltano.renderer.toolkit.java.components;

import com.soltano.renderer.ex.RendererException;
import com.soltano.renderer.toolkit.IPart;
import com.soltano.renderer.toolkit.java.JavaToolkitController;

import javax.swing.JSlider;

public class JavaSlider extends RenderableComponent {

	public JavaSlider(JavaToolkitController pc, String name, String className,
			String base) {

		super(pc, new JSlider(), name, className, base);
		this.incrementSpecialChildCount(1);
	}

    public JavaSlider(JavaToolkitController pc, String id, IPart container,
    		String className, String base) throws RendererException {

    	super(pc, new JSlider(), id, container, className, base);
		this.incrementSpecialChildCount(1);
    }
}
