/*
 * Turns a list-shaped constraint description into a FormConstraints object for the form layout.
 * The description can arrive either as communication-protocol multi-value property data or as a
 * UIML Constant tree. Both conversion methods walk the children in order and match each child's
 * name against a ConstraintField name. Each matched value is parsed into a positioning kind, a
 * dock side, a unit kind or a float offset and passed to the matching setter on one shared
 * constraints object. Children with unmatched names are skipped, and input whose model is not
 * "list" yields a default FormConstraints, while the string conversions IValueConverter requires
 * carry no constraint data.
 */
package com.soltano.renderer.toolkit.java.services;

import com.soltano.core.library.java.layout.FormLayout.ConstraintField;
import com.soltano.core.library.java.layout.FormLayout.FormConstraints;
import com.soltano.core.library.java.layout.FormLayout.FormPositioning;
import com.soltano.core.library.java.layout.FormLayout.FormSide;
import com.soltano.core.library.java.layout.FormLayout.FormUnits;
import com.soltano.core.vc.IValueConverter;
import com.soltano.dom.uiml.Constant;
import com.soltano.renderer.communication.PropertyData;

import java.util.List;

/**
 * Converts communication protocol constraints to
 * actual layout constraints for the Java Toolkit's layout
 * management service.
 *
 */
public class FormConstraintValueConverter implements IValueConverter<FormConstraints>{

    /**
     * String support not yet supported.
     *
     * @param string the string; currently not used
     * @return an empty constraints object
     */
    public FormConstraints convertFromString(String string){
    	// The argument is ignored; every call returns a new default FormConstraints, so callers
    	// relying on strings get no positioning information.
    	return new FormConstraints();
    }
    
    /**
     * A string representation is not yet supported for constraints
     * object.  This will return an empty string.
     *
     * @param object the constraints object
     * @return an empty string
     */
    public String convertToString(FormConstraints object){
    	// Always returns an empty string whatever the object holds, so a constraints object cannot
    	// be rebuilt from this output.
    	return "";
    }

    /**
     * Converts communication protocol constraints to
     * renderer legacy uiml constraints for the Java Toolkit's
     * layout manager.
     *
     * @param data the communication protocol constraints object
     * @return the legacy constraints object, empty if the data
     * 	       is not a list.
     */
    public FormConstraints convertFromMVPropertyData(PropertyData.MultiValuePropertyData data){
        // Created before the model check so that every path returns a non-null object, filled in
        // only when the model is a list.
        FormConstraints constraints = new FormConstraints();
        // The comparison ignores case, so a model of "LIST" or "List" is accepted; any other model
        // skips the loop entirely.
        if(data.getModel().equalsIgnoreCase("list")){
            List<PropertyData.MultiValuePropertyData> plist = data.getChildren();
            // Children are handled in list order, so if two children carry the same field name,
            // the setter is called for each and the later value is passed last.
            for(PropertyData.MultiValuePropertyData mvProp : plist){
                // Field names are matched by the ConstraintField constant's toString() text and
                // compared case-sensitively, unlike the model check; a name matching no branch is
                // silently ignored.
                if(mvProp.getName().equals(ConstraintField.CONSTRAINT_POSITION_TYPE.toString())){
                	FormPositioning position = FormPositioning.valueOf(mvProp.getValue());
                	if(null != position)
                		constraints.setPositionType(position);
                }else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_DOCK_SIDE.toString())){
                    FormSide side = FormSide.valueOf(mvProp.getValue());
                	if(null != side)
                        constraints.setDockSide(side);
                }else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_DOCK_OFFSET_TYPE.toString())){
                	FormUnits units = FormUnits.valueOf(mvProp.getValue());
                	if(null != units)
                		constraints.setDockOffsetType(units);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_DOCK_OFFSET.toString())) {
                    // Float.valueOf throws NumberFormatException for non-numeric text such as
                    // "abc", and nothing here catches it, so one bad offset aborts the whole
                    // conversion. For "12.5" the value is unboxed to 12.5f.
                    float offset = Float.valueOf(mvProp.getValue());
                    constraints.setDockOffset(offset);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_TOP_POSITION.toString())) {
                	// Position and units for an edge are separate children: a TOP_POSITION child
                	// with value "10" only calls setAnchorOffset(TOP, 10.0f), and its units come
                	// from a TOP_UNITS child, if one is present.
                	float anchorOffset = Float.valueOf(mvProp.getValue());        	
                	constraints.setAnchorOffset(FormSide.TOP, anchorOffset);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_TOP_UNITS.toString())) {
                	FormUnits units = FormUnits.valueOf(mvProp.getValue());
                	if(null != units)
                		constraints.setAnchorUnits(FormSide.TOP, units);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_LEFT_POSITION.toString())){
                    float anchorOffset = Float.valueOf(mvProp.getValue());
                	constraints.setAnchorOffset(FormSide.LEFT, anchorOffset);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_LEFT_UNITS.toString())){
                	FormUnits units = FormUnits.valueOf(mvProp.getValue());
                	if(null != units)
                		constraints.setAnchorUnits(FormSide.LEFT, units);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_BOTTOM_POSITION.toString())){
                	float anchorOffset = Float.valueOf(mvProp.getValue());
                    constraints.setAnchorOffset(FormSide.BOTTOM, anchorOffset);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_BOTTOM_UNITS.toString())){
                	FormUnits units = FormUnits.valueOf(mvProp.getValue());
                	if(null != units)
                		constraints.setAnchorUnits(FormSide.BOTTOM, units);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_RIGHT_POSITION.toString())) {
                	float anchorOffset = Float.valueOf(mvProp.getValue());
                	constraints.setAnchorOffset(FormSide.RIGHT, anchorOffset);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_RIGHT_UNITS.toString())) {
                	FormUnits units = FormUnits.valueOf(mvProp.getValue());
                	if(null != units)
                		constraints.setAnchorUnits(FormSide.RIGHT, units);
                }
            }
            // Both branches return the same local instance; the early return here only ends the
            // method after the children have been applied.
            return constraints;
        }else
            return constraints;//return empty object
    }
    
    /**
     * Converts communication protocol constraints to
     * renderer legacy uiml constraints for the Java Toolkit's
     * layout manager.
     *
     * @param constant the communication protocol constraints object
     * @return the legacy constraints object
     */
    public FormConstraints convertFromConstant(Constant constant){
        // Mirrors convertFromMVPropertyData for the UIML Constant tree, so any new constraint
        // field has to be added to both methods to be understood from both sources.
        FormConstraints constraints = new FormConstraints();
        // Only a "list" model, in any letter case, is read; a non-list Constant yields a default
        // constraints object, the same as for property data.
        if(constant.getModel().equalsIgnoreCase("list")){
            List<Constant> plist = constant.getConstants();
            // Nested constants are read through getConstants() in order, each supplying a name and
            // a string value exactly as the property-data children do.
            for(Constant mvProp: plist){
                if(mvProp.getName().equals(ConstraintField.CONSTRAINT_POSITION_TYPE.toString())){
                	FormPositioning position = FormPositioning.valueOf(mvProp.getValue());
                	if(null != position)
                		constraints.setPositionType(position);
                }else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_DOCK_SIDE.toString())){
                    FormSide side = FormSide.valueOf(mvProp.getValue());
                	if(null != side)
                        constraints.setDockSide(side);
                }else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_DOCK_OFFSET_TYPE.toString())){
                	FormUnits units = FormUnits.valueOf(mvProp.getValue());
                	if(null != units)
                		constraints.setDockOffsetType(units);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_DOCK_OFFSET.toString())) {
                    // As in the property-data path, a non-numeric value throws
                    // NumberFormatException out of this method instead of being skipped.
                    float offset = Float.valueOf(mvProp.getValue());
                    constraints.setDockOffset(offset);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_TOP_POSITION.toString())) {
                	float anchorOffset = Float.valueOf(mvProp.getValue());        	
                	constraints.setAnchorOffset(FormSide.TOP, anchorOffset);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_TOP_UNITS.toString())) {
                	FormUnits units = FormUnits.valueOf(mvProp.getValue());
                	if(null != units)
                		constraints.setAnchorUnits(FormSide.TOP, units);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_LEFT_POSITION.toString())){
                    float anchorOffset = Float.valueOf(mvProp.getValue());
                	constraints.setAnchorOffset(FormSide.LEFT, anchorOffset);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_LEFT_UNITS.toString())){
                	FormUnits units = FormUnits.valueOf(mvProp.getValue());
                	if(null != units)
                		constraints.setAnchorUnits(FormSide.LEFT, units);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_BOTTOM_POSITION.toString())){
                	float anchorOffset = Float.valueOf(mvProp.getValue());
                    constraints.setAnchorOffset(FormSide.BOTTOM, anchorOffset);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_BOTTOM_UNITS.toString())){
                	FormUnits units = FormUnits.valueOf(mvProp.getValue());
                	if(null != units)
                		constraints.setAnchorUnits(FormSide.BOTTOM, units);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_RIGHT_POSITION.toString())) {
                	float anchorOffset = Float.valueOf(mvProp.getValue());
                	constraints.setAnchorOffset(FormSide.RIGHT, anchorOffset);
                } else if(mvProp.getName().equals(ConstraintField.CONSTRAINT_RIGHT_UNITS.toString())) {
                	FormUnits units = FormUnits.valueOf(mvProp.getValue());
                	if(null != units)
                		constraints.setAnchorUnits(FormSide.RIGHT, units);
                }
            }
            // The returned object holds only the fields that matching children set; any field
            // without a child keeps whatever FormConstraints gives a new instance.
            return constraints;
        }else
            return constraints;//return empty object
    }
}
