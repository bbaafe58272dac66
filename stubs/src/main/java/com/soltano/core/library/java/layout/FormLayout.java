/*
 * Stand-in for the maker's form layout (com.soltano.core.library.java.layout), which cannot be
 * had, holding only the members the renderer calls. A layout manager whose children are docked or
 * anchored by their FormConstraints; a child without constraints keeps the bounds it was given, as
 * under a null layout.
 * - DOCKED: the child takes a strip along its dock side of the area the children docked before it
 *   left, across the whole of that area; the strip is dockOffset thick (pixels, or percent of the
 *   container's width or height) or, with no offset, as thick as the child's preferred size.
 *   Docking goes in part order (the last component first, as the renderer inserts parts in reverse).
 * - ANCHORED: each side with an anchor offset is placed that far (pixels, or percent of the
 *   container's width or height) from the same side of the container; with both sides of an axis
 *   anchored the child stretches, with one it keeps its size (its preferred size when it has none),
 *   with none it keeps its place.
 */
package com.soltano.core.library.java.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

public class FormLayout implements LayoutManager2
{
	public enum FormPositioning { DOCKED, ANCHORED }

	public enum FormSide { TOP, LEFT, BOTTOM, RIGHT }

	public enum FormUnits { PIXELS, PERCENT }

	/** The fields of a constraint in UIML list data; toString gives the name used there. */
	public enum ConstraintField
	{
		CONSTRAINT_POSITION_TYPE("positionType"),
		CONSTRAINT_DOCK_SIDE("dockSide"),
		CONSTRAINT_DOCK_OFFSET_TYPE("dockOffsetType"),
		CONSTRAINT_DOCK_OFFSET("dockOffset"),
		CONSTRAINT_TOP_POSITION("topPosition"),
		CONSTRAINT_TOP_UNITS("topUnits"),
		CONSTRAINT_LEFT_POSITION("leftPosition"),
		CONSTRAINT_LEFT_UNITS("leftUnits"),
		CONSTRAINT_BOTTOM_POSITION("bottomPosition"),
		CONSTRAINT_BOTTOM_UNITS("bottomUnits"),
		CONSTRAINT_RIGHT_POSITION("rightPosition"),
		CONSTRAINT_RIGHT_UNITS("rightUnits");

		private final String fieldName;

		ConstraintField(String fieldName)
		{
			this.fieldName = fieldName;
		}

		@Override
		public String toString()
		{
			return fieldName;
		}
	}

	public static class FormConstraints
	{
		private FormPositioning positionType = FormPositioning.ANCHORED;
		private FormSide dockSide = FormSide.TOP;
		private FormUnits dockOffsetType = FormUnits.PIXELS;
		private float dockOffset;
		private final Map<FormSide, Float> anchorOffsets = new EnumMap<FormSide, Float>(FormSide.class);
		private final Map<FormSide, FormUnits> anchorUnits = new EnumMap<FormSide, FormUnits>(FormSide.class);

		public void setPositionType(FormPositioning positionType)
		{
			this.positionType = positionType;
		}

		public void setDockSide(FormSide dockSide)
		{
			this.dockSide = dockSide;
		}

		public void setDockOffsetType(FormUnits dockOffsetType)
		{
			this.dockOffsetType = dockOffsetType;
		}

		public void setDockOffset(float dockOffset)
		{
			this.dockOffset = dockOffset;
		}

		public void setAnchorOffset(FormSide side, float offset)
		{
			anchorOffsets.put(side, offset);
		}

		public void setAnchorUnits(FormSide side, FormUnits units)
		{
			anchorUnits.put(side, units);
		}
	}

	private final Map<Component, FormConstraints> constraints = new WeakHashMap<Component, FormConstraints>();

	/** Sets the child's constraints; null clears them. */
	public void setConstraints(Component component, FormConstraints constraint)
	{
		if (constraint == null)
			constraints.remove(component);
		else
			constraints.put(component, constraint);
	}

	public void addLayoutComponent(Component component, Object constraint)
	{
		if (constraint instanceof FormConstraints)
			setConstraints(component, (FormConstraints)constraint);
	}

	public void addLayoutComponent(String name, Component component)
	{
	}

	public void removeLayoutComponent(Component component)
	{
		constraints.remove(component);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		Rectangle whole = new Rectangle(insets.left, insets.top, parent.getWidth() - insets.left - insets.right,
				parent.getHeight() - insets.top - insets.bottom);
		Rectangle free = new Rectangle(whole);
		for (int i = parent.getComponentCount() - 1; i >= 0; i--) {
			Component child = parent.getComponent(i);
			FormConstraints c = constraints.get(child);
			if (c == null)
				continue;
			if (c.positionType == FormPositioning.DOCKED)
				dock(child, c, whole, free);
			else
				child.setBounds(anchor(child, c, whole));
		}
	}

	private static void dock(Component child, FormConstraints c, Rectangle whole, Rectangle free)
	{
		boolean horizontal = c.dockSide == FormSide.LEFT || c.dockSide == FormSide.RIGHT;
		int thickness = c.dockOffset > 0 ? length(c.dockOffset, c.dockOffsetType, horizontal ? whole.width : whole.height)
				: (horizontal ? child.getPreferredSize().width : child.getPreferredSize().height);
		thickness = Math.min(thickness, horizontal ? free.width : free.height);
		switch (c.dockSide) {
		case TOP:
			child.setBounds(free.x, free.y, free.width, thickness);
			free.y += thickness;
			free.height -= thickness;
			break;
		case BOTTOM:
			child.setBounds(free.x, free.y + free.height - thickness, free.width, thickness);
			free.height -= thickness;
			break;
		case LEFT:
			child.setBounds(free.x, free.y, thickness, free.height);
			free.x += thickness;
			free.width -= thickness;
			break;
		default:
			child.setBounds(free.x + free.width - thickness, free.y, thickness, free.height);
			free.width -= thickness;
		}
	}

	private static Rectangle anchor(Component child, FormConstraints c, Rectangle whole)
	{
		Dimension size = child.getWidth() > 0 || child.getHeight() > 0 ? child.getSize() : child.getPreferredSize();
		Rectangle bounds = new Rectangle(child.getX(), child.getY(), size.width, size.height);
		Float left = c.anchorOffsets.get(FormSide.LEFT), right = c.anchorOffsets.get(FormSide.RIGHT);
		Float top = c.anchorOffsets.get(FormSide.TOP), bottom = c.anchorOffsets.get(FormSide.BOTTOM);
		int leftEdge = left == null ? 0 : whole.x + length(left, c.anchorUnits.get(FormSide.LEFT), whole.width);
		int rightEdge = right == null ? 0 : whole.x + whole.width - length(right, c.anchorUnits.get(FormSide.RIGHT), whole.width);
		int topEdge = top == null ? 0 : whole.y + length(top, c.anchorUnits.get(FormSide.TOP), whole.height);
		int bottomEdge = bottom == null ? 0 : whole.y + whole.height - length(bottom, c.anchorUnits.get(FormSide.BOTTOM), whole.height);
		if (left != null && right != null)
			bounds.setBounds(leftEdge, bounds.y, rightEdge - leftEdge, bounds.height);
		else if (left != null)
			bounds.x = leftEdge;
		else if (right != null)
			bounds.x = rightEdge - bounds.width;
		if (top != null && bottom != null)
			bounds.setBounds(bounds.x, topEdge, bounds.width, bottomEdge - topEdge);
		else if (top != null)
			bounds.y = topEdge;
		else if (bottom != null)
			bounds.y = bottomEdge - bounds.height;
		return bounds;
	}

	private static int length(float offset, FormUnits units, int whole)
	{
		return Math.round(units == FormUnits.PERCENT ? offset * whole / 100f : offset);
	}

	/** The size that shows every child where it is now. */
	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		Dimension size = new Dimension();
		for (Component child : parent.getComponents()) {
			size.width = Math.max(size.width, child.getX() + child.getWidth());
			size.height = Math.max(size.height, child.getY() + child.getHeight());
		}
		size.width += insets.right;
		size.height += insets.bottom;
		return size;
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container parent)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container parent)
	{
	}
}
