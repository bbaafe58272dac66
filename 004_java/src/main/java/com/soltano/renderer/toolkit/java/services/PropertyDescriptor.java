package com.soltano.renderer.toolkit.java.services;

/**
 * This class is the central data structure used for declaring a
 * method for getting and setting a particular property method.
 * 
 *
 */
public class PropertyDescriptor {
    /**
     * The type is null when the vocabulary type name could not be resolved to a class.
     */
    private Class<? extends Object> propertyType = null;
    /**
     * This is the method name only. Any reflective lookup is left to the caller, using the
     * property type.
     */
    private String mtdName = null;
    private String property = null;

    public PropertyDescriptor(String property, String mtdName, Class<? extends Object> type) {
        this.property = property;
        this.mtdName = mtdName;
        this.propertyType = type;
    }

    public String getMtdName() {
        return mtdName;
    }

    public Class<? extends Object> getPropertyType() {
        return propertyType;
    }

    public String getPropertyName() {
        return property;
    }
}
