/*
 * Describes the "lookAndFeel" toolkit property, whose valid values are the entries passed to the
 * constructor. Because the list is transient, custom writeObject and readObject methods carry it
 * through Java serialization.
 */
package com.soltano.renderer.toolkit.impl;

import com.soltano.renderer.toolkit.ToolkitPropertyDescriptor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

public class LookAndFeelPropertyDescriptor extends ToolkitPropertyDescriptor {

	private static final long serialVersionUID = -7146378266115529473L;

	public static final String LOOK_AND_FEEL = "lookAndFeel";
	
	/**
	 * Elements are expected to be UIManager.LookAndFeelInfo, since writeObject casts each one to
	 * that type.
	 */
	private transient List lookAndFeels = null;

	
	public LookAndFeelPropertyDescriptor(List lookAndFeels) {
		super(LOOK_AND_FEEL, "The design view look and feel");
		this.lookAndFeels = lookAndFeels;
	}

	@Override
	public List getValidValues() {
		return lookAndFeels;
	}

	/**
	 * UIManager.LookAndFeelInfo is not Serializable, so each look and feel is written as its name
	 * and class name, and readObject builds the LookAndFeelInfo objects again.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// The count written first tells readObject how many name and class-name pairs follow.
		out.writeInt(lookAndFeels.size());
		for (Object lookAndFeel : lookAndFeels) {
			out.writeUTF(((UIManager.LookAndFeelInfo) lookAndFeel).getName());
			out.writeUTF(((UIManager.LookAndFeelInfo) lookAndFeel).getClassName());
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		lookAndFeels = new ArrayList();
		// Java evaluates arguments left to right, so the name is read before the class name,
		// matching the write order; a count of 0 leaves an empty list.
		for (int count = in.readInt(); count > 0; count--)
			lookAndFeels.add(new UIManager.LookAndFeelInfo(in.readUTF(), in.readUTF()));
	}

	
	
}
