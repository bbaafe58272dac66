package com.soltano.renderer.toolkit.java.services;

import com.soltano.core.vocabulary.VocabularyService;
import com.soltano.dom.uiml.D_Class;
import com.soltano.dom.uiml.D_Method;
import com.soltano.dom.uiml.D_Property;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Service meant to find vocabularies related to the Java Toolkit and provides methods to
 * get descriptors representing the properties, set/get mtds, and more related to particular
 * Java Toolkit classes and components.
 *
 */
@SuppressWarnings("unchecked")
public class DescriptorService {

    /**
     * Lookups use the exact type string from the vocabulary. Primitive and array spellings such as
     * "int" or "double[]" are listed because Class.forName cannot resolve them in that form.
     */
    private static HashMap<String, Class<? extends Object>> descriptorMap = new HashMap<String, Class<? extends Object>>();

    // singleton instance
    private static DescriptorService instance = null;

    // static construction of map to be loaded
    static {
        descriptorMap.put("int", int.class);
        descriptorMap.put("float", float.class);
        descriptorMap.put("boolean", boolean.class);
        descriptorMap.put("double", double.class);
        descriptorMap.put("double[]", double[].class);
        descriptorMap.put("char", char.class);
        descriptorMap.put("java.lang.String", String.class);
        descriptorMap.put("java.lang.String[]", String[].class);
        descriptorMap.put("java.lang.Integer", Integer.class);
        descriptorMap.put("java.lang.Float", Float.class);
        descriptorMap.put("java.lang.Double", Double.class);
        descriptorMap.put("java.lang.Double[]", Double[].class);
        descriptorMap.put("java.lang.Boolean", Boolean.class);
        descriptorMap.put("java.lang.Character", Character.class);

        // java.awt
        descriptorMap.put("java.awt.Point", java.awt.Point.class);
        descriptorMap.put("java.awt.Color", java.awt.Color.class);
        descriptorMap.put("java.awt.Color[]", java.awt.Color[].class);
        descriptorMap.put("java.awt.Dimension", java.awt.Dimension.class);
        descriptorMap.put("java.awt.Cursor", java.awt.Cursor.class);
        descriptorMap.put("java.awt.LayoutManager", java.awt.LayoutManager.class);
        descriptorMap.put("javax.swing.Icon", javax.swing.Icon.class);
        descriptorMap.put("java.awt.Insets", java.awt.Insets.class);
        descriptorMap.put("java.awt.Rectangle", java.awt.Rectangle.class);
        descriptorMap.put("java.awt.Font", java.awt.Font.class);
        // This key is already mapped above to the same class, so this put changes nothing.
        descriptorMap.put("java.lang.Character", java.lang.Character.class);
        descriptorMap.put("javax.swing.border.Border", javax.swing.border.Border.class);

        // UIML more explicit types
        descriptorMap.put("g:Character", java.lang.Character.class);
        descriptorMap.put("g:Color", java.awt.Color.class);
        descriptorMap.put("g:Dimension", java.awt.Dimension.class);
        descriptorMap.put("g:String", java.lang.String.class);
        descriptorMap.put("g:Integer", java.lang.Integer.class);
        descriptorMap.put("g:Float", java.lang.Float.class);
        descriptorMap.put("g:Point", java.awt.Point.class);
        descriptorMap.put("g:Boolean", java.lang.Boolean.class);
        descriptorMap.put("g:Font", java.awt.Font.class);
        // Resources and images both resolve to Icon, so callers receive Icon as the type for
        // either.
        descriptorMap.put("g:Resource", javax.swing.Icon.class);		//TODO use non-javax.swing data type
        descriptorMap.put("g:Image", javax.swing.Icon.class);		//TODO use non-javax.swing data type

        //Java interfaces
        descriptorMap.put("javax.swing.table.TableCellRenderer", TableCellRenderer.class);
        descriptorMap.put("javax.swing.table.TableCellEditor", TableCellEditor.class);
    }

    /**
     * Created lazily on first call. There is no synchronization, so concurrent first calls could
     * each create an instance.
     */
    public static DescriptorService getInstance() {
        if (instance == null)
            instance = new DescriptorService();
        return instance;
    }

    /**
     * Given part name, uses the vocabulary to find the mapped to class.
     *
     * @param partName name of the part that is mapped to the java class
     * @param vocabularyURI namespace of the vocabulary
     * @return mapsto name of the class that is mapped to the part
     */
    public String getFullyQualifiedClassName(String partName, String vocabularyURI) {
        // Stays null when the vocabulary has no class for the part, or when the lookup throws.
        String mapsto = null;

        try {
            //Get the DClass object from the vocabulary service for the part specified
            D_Class partClass = VocabularyService.getInstance().getPartDClass(vocabularyURI, partName);

            if (partClass != null)
                mapsto = partClass.getMapsTo();

        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        return mapsto;
    }

    /**
     * Uses the Vocabulary service to obtain all the DProperty objects for a particular part and
     * generates PropertyDescriptor objects for each DProperty found. Each PropertyDescriptor
     * object then contains the Class and Java Reflection API property name and set get mt name.
     *
     * @param partName
     * @param vocabularyURI
     * @return A list of property descriptors for each property that was found
     */
    public Vector<PropertyDescriptor> getAllPropertyGetterMtds(String partName, String vocabularyURI) {
        // Never null. It is empty when the part has no properties or when the lookup fails.
        Vector<PropertyDescriptor> gets = new Vector<PropertyDescriptor>();

        try {
            //Get all the DProperty objects for this part from the vocabulary service
            List<D_Property> properties = VocabularyService.getInstance().getPartProperties(vocabularyURI, partName);

            if (properties != null) {



                for(D_Property property : properties) {
                    //For each DProperty, get the get Method
                    D_Method method = VocabularyService.getInstance().getPartPropertyGetMethod(vocabularyURI, partName, property.getName());

                    // The type is fetched even for properties without a getter. It is only used
                    // when a getter exists.
                    String typeStr = VocabularyService.getInstance().getPartPropertyType(vocabularyURI, partName, property.getName());

                    if (method != null) {
                        // The type may be null when the name cannot be resolved. The descriptor is
                        // still added.
                        Class<? extends Object> type = getClassType(typeStr);
                        PropertyDescriptor mtd = new PropertyDescriptor(property.getName(), method.getName(), type);
                        gets.add(mtd);
                    }
                }
            }

        } catch (Exception e) {
            // An exception stops the loop, and the descriptors gathered so far are still returned.
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        return gets;
    }


    /**
     * Uses the Vocabulary service to obtain all the DProperty objects for a particular part and
     * generates PropertyDescriptor objects for each DProperty found. Each PropertyDescriptor
     * object then contains the Class and Java Reflection API property name and set get mt name.
     *
     * @param partName
     * @param vocabularyURI
     * @return A list of property descriptors for each property that was found
     */
    public Vector<PropertyDescriptor> getAllPropertySetterMtds(String partName, String vocabularyURI) {
        // Never null. It is empty when the part has no properties or when the lookup fails.
        Vector<PropertyDescriptor> sets = new Vector<PropertyDescriptor>();

        try {
            List<D_Property> properties = VocabularyService.getInstance().getPartProperties(vocabularyURI, partName);

            if (properties != null) {
                for(D_Property property : properties) {
                    //For each DProperty object, get the Method set for the property
                    D_Method method = VocabularyService.getInstance().getPartPropertySetMethod(vocabularyURI, partName, property.getName());

                    String typeStr = VocabularyService.getInstance().getPartPropertyType(vocabularyURI, partName, property.getName());

                    if (method != null) {
                        // The type may be null when the name cannot be resolved. The descriptor is
                        // still added.
                        Class<? extends Object> type = getClassType(typeStr);
                        PropertyDescriptor mtd = new PropertyDescriptor(property.getName(), method.getName(), type);
                        sets.add(mtd);
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, and the descriptors gathered so far are still returned.
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        return sets;
    }


    /**
     * Uses the Vocabulary Service to obtain a DMethod object for the set Method of a particular
     * part and property.  Uses that DMethod object to create a PropertyDescriptor object that is
     * returned, null otherwise.
     *
     * @param propertyName
     * @param partName
     * @param vocabularyURI
     * @return the property descriptor for the set method, or null
     */
    public PropertyDescriptor getPropertySetMtd(String propertyName, String partName, String vocabularyURI) {
        try {
            D_Method method = VocabularyService.getInstance().getPartPropertySetMethod(vocabularyURI, partName, propertyName);

            // No setter is declared for this property, so no descriptor is built.
            if (method == null) {
                return null;
            }

            String mtdValue = method.getName();

            String typeStr = VocabularyService.getInstance().getPartPropertyType(vocabularyURI, partName, propertyName);

            // A null type still produces a descriptor. Only a missing method yields null.
            Class<? extends Object> type = getClassType(typeStr);
            return new PropertyDescriptor(propertyName, mtdValue, type);

        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the Vocabulary Service to obtain a DMethod object for the get Method of a particular
     * part and property.  Uses that DMethod object to create a PropertyDescriptor object that is
     * returned, null otherwise.
     *
     * @param propertyName
     * @param partName
     * @param vocabularyURI
     * @return the property descriptor for the get method, or null
     */
    public PropertyDescriptor getPropertyGetMtd(String propertyName, String partName, String vocabularyURI) {
        try {
            D_Method method = VocabularyService.getInstance().getPartPropertyGetMethod(vocabularyURI, partName, propertyName);

            // No getter is declared for this property, so no descriptor is built.
            if (method == null) {
                return null;
            }

            String mtdValue = method.getName();

            String typeStr = VocabularyService.getInstance().getPartPropertyType(vocabularyURI, partName, propertyName);
            // A null type still produces a descriptor. Only a missing method yields null.
            Class<? extends Object> type = getClassType(typeStr);
            return new PropertyDescriptor(propertyName, mtdValue, type);

        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    public String getPropertyDataType(String partName,String propertyName,String vocabularyURI){
        // Returns the raw type string from the vocabulary, without resolving it to a class.
        return VocabularyService.getInstance().getPartPropertyType( vocabularyURI, partName, propertyName);
        
    }

    /**
     * Given a String representation of an object, a HashMap is used to find the java.lang.Class
     * that the String represents.  If one cannot be found, Class.forName is used to try to 
     * find the class.  Otherwise null is returned.
     * 
     * @param typeName String representation of a java object
     * @return java.lang.Class that the String representation represents or null if one is not found
     */
    private Class<? extends Object> getClassType(String typeName) {
        // Null or empty names return null without attempting a lookup.
        Class result = null;
        try {
            if ((typeName != null) && !typeName.equals("")) {
                // The map is checked first, so mapped names such as "g:Color" never reach
                // Class.forName.
                result = descriptorMap.get(typeName);
                
                if (result == null) {
                    try {
                        // Unmapped names must be fully qualified, for example "java.util.Date". A
                        // failed lookup only logs a message and returns null.
                        result = Class.forName(typeName);
                    } catch (Exception cnfe) {
                        System.out.println("Could not find the class: " + typeName);
                    }
                }
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        return result;
    }
}
