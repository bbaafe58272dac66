/*
 * Integer width and height with value equality, a matching hash and a "width,height" text form; it
 * is Serializable and has no setters, so a value stays as it was constructed.
 */
package com.soltano.renderer.utility;

import java.io.Serializable;

/**
 * A width and height in integers that can cross the wire.
 */
public class Dimension implements Serializable {

	private static final long serialVersionUID = -2839517064812334756L;

	private int width = 0;

	private int height = 0;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Dimension && width == ((Dimension)obj).width && height == ((Dimension)obj).height;
	}

	@Override
	public int hashCode() {
		// Equal sizes always hash alike, and the order of the fields matters: 3,4 hashes to 97
		// while 4,3 hashes to 127.
		return 31 * width + height;
	}

	@Override
	public String toString() {
		return width + "," + height;
	}
}
