package com.soltano.renderer.utility;

import java.io.Serializable;

public class Insets implements Serializable {

	
	private static final long serialVersionUID = -3425472630927029857L;

	private int top = 0;
	
	private int left = 0;
	
	private int right = 0;
	
	private int bottom = 0;
	
	
	
	/**
	 * Creates a new instance of <code>Insets</code> object.
	 * 
	 * @param top The insets from the top of an image.
	 * @param left The insets from the left of an image.
	 * @param bottom The insets from the bottom of an image.
	 * @param right The insets from the right of an image.
	 */
	public Insets(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
	}

	
	/**
	 * Returns the bottom inset.
	 * 
	 * @return The bottom inset.
	 */
	public int getBottom() {
		return bottom;
	}

	/**
	 * Returns the left inset.
	 * 
	 * @return The left inset.
	 */
	public int getLeft() {
		return left;
	}

	/**
	 * Returns the right inset.
	 * 
	 * @return The right inset.
	 */
	public int getRight() {
		return right;
	}

	/**
	 * Returns the top inset.
	 * 
	 * @return The top inset.
	 */
	public int getTop() {
		return top;
	}

	
	@Override
	public boolean equals(Object obj) {
		// Two Insets are equal only when all four sides match; any other type falls back to
		// identity comparison.
		if (obj instanceof Insets) {
			if(top == ((Insets)obj).top && left == ((Insets)obj).left && bottom == ((Insets)obj).bottom && right == ((Insets)obj).right) {
				return true;
			}
			else {
				return false;
			}
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return 31 * (31 * (31 * top + left) + bottom) + right;
	}


	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder("Top: ");
		buf.append(top).append(" Left: ").append(left).append(" Bottom: ").append(bottom).append(" Right: ").append(right);
		return buf.toString();
	}
	
	
}
