package com.soltano.renderer.toolkit.extension;

import com.soltano.renderer.toolkit.IPart;

/**
 * Describes a widget contribution: the base it contributes to, the widget class name
 * and the part class used for it.
 */
public class WidgetExtension {
	private String base = null;
	private String className = null;
	private Class<? extends IPart> iPartClass = null;

	/**
	 * Stores the given values as they are; any of them may be null, since nothing here checks.
	 */
	public WidgetExtension(String base, String className,
			Class<? extends IPart> iPartClass) {
		this.base = base;
		this.className = className;
		this.iPartClass = iPartClass;
	}
	
	public String getContributionBase() {
		return base;
	}

	public String getWidgetClassName() {
		return className;
	}

	public Class<? extends IPart> getPartClass() {
		return iPartClass;
	}
}
