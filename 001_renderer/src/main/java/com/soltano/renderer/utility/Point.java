/*
 * Integer x and y with value equality, a matching hash and an "x,y" text form; it is Serializable
 * and has no setters.
 */
package com.soltano.renderer.utility;

import java.io.Serializable;

/**
 * A location in integer coordinates that can cross the wire.
 */
public class Point implements Serializable {

	private static final long serialVersionUID = 7516359285743618045L;

	private int x = 0;

	private int y = 0;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Point && x == ((Point)obj).x && y == ((Point)obj).y;
	}

	@Override
	public int hashCode() {
		// Swapped coordinates hash apart: 1,2 gives 33 while 2,1 gives 63.
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return x + "," + y;
	}
}
