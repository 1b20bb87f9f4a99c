package com.cyrenia.openapi.rwi;

import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

/**
 * This class is a special map of certain objects with security features.
 * The items are organized using the string keys.
 * 
 * @see RwiProperty
 */
public interface RwiPropertyMap {

    /**
     * Adds new properties to the current element.
     * Both - key and value has to have appropriate type:
     * property name has to be one of the descibed in the current properties
     * and value has to be  appropriate according to the descripton of the property.
     * @param key The name of the property. This is one of the keys described in {@link #properties properties()}.
     * @param value The value of the property.
     * @return Instance of the property
     * @exception com.cyrenia.openapi.rwi.RwiException property
     * doesn't correspond to the assigned object.
	 */
    public RwiProperty addProperty(String key, String value);

    /**
     * Checks permission for adding any property a certain property.
     * Both - key and value has to have appropriate type:
     * property name has to be one of the descibed in the current properties
     * and value has to be  appropriate according to the descripton of the property.
     * @param key The name of the property. This is one of the keys described in {@link #properties properties()}.
     * @param value The value of the property.
     * @return Whether adding any property is allowed.
     */
    public boolean canAddProperty(String key, String value);

    /**
     * Checks permission for assigning the given value for a certain property.
     * This operation is allowed if the property exists and the given value type is valid.
     * Both - key and value has to have appropriate type:
     * property name has to be one of the descibed in the current properties
     * and value has to be  appropriate according to the descripton of the property.
     * @param key The name of the property. This is one of the keys described in {@link #properties properties()}.
     * @param value The value of the property.
     * @return Whether assigning the given value for a certain property is allowed.
     */
    public boolean canSetProperty(String key, String value);

    /**
     * Checks permission for setting the boolean value for the property with the given name. 
     * @param key The name of the property. This is one of the keys descibed in {@link #properties properties()}.
     * @param value The boolean value of the property.
     * @return Whether setting the boolean value for the property with the given name is allowed.
     */
    public boolean canSetProperty(String key, boolean value);

    /**
     * Gets the value of a property with a certain name.
     * @param key The name of the property. This is one of the keys descibed in {@link #properties properties()}.
     * @return The value of a property with a certain name
     */
    public String getProperty(String key);

    /**
     * Tests the containing a property for the given name.
     * @param key The name of the property. This is one of the keys descibed in {@link #properties properties()}.
     * @return true if the given property occurs.
     */
    public boolean hasProperty(String key);

    /**
     * Defines whether a value of the property is readable.
     * Properties are divided into two categories: assigned or calculated.
     * The properties that belong to the second category can be obtained with {@link #getProperty getProperty()} method.
     * However, the properties from the first category can be obtained only for those elements
     * which allow to assign this property to the elements of their kind.
     * @param key The name of the property. This is one of the keys descibed in {@link #properties properties()}.
     * @return true the property exists for the current element and it is calculated
     * or exists and is one of those properties that were previously assigned and can be obtained.
     * In all other cases the method returns false.
     */
    public boolean isPropertyReadable(String key);

    /**
     * Defines whether the value of this property can be changed.
     * The properties from the first category can be changed only if the label
     * for this element is assigned, which is possible only with particular versions
     * of plug-ins (CodeManager). 
     * @param key The name of the property. This is one of the keys descibed in {@link #properties properties()}.
     * @return true if the property exists for the current element and it is calculated or 
     * exists and is an assigned property.
     * In all other cases the method returns false.
     */
    public boolean isPropertyWritable(String key);

    /**
     * Returns an enumeration of all properties of the given element.
     * {@link RwiProperty RwiProperty} desributes common properties of the ifferent elements.<BR>
     * Depending on the element on which this method is called the number of properties might differ.<BR>
     * In particular there are assigned and calculated properties.
     * Thus, if the label set for the element is possible 
     * (in particular RWI label plug-in is set) the following properties are assigned: "$assocType", "$students", "$department".
     * For clases this is, for example, "$aggregation"  with values "1", "2", "3", "0". For other types of elements,
     * any properties can be added to the model if the appropriate plug-in is set, else none.
     * Assigned properties can be added using method {@link #addProperty addProperty()}.
     * After the value for some property is assigned to the element,
     * this property symbolic name appears in the enumeration returned by 
     * {@link #properties() properties()} and {@link #properties(String) properties(String)} methods.
     * All the properties are represented as objects in the map. They all respond to the given methods:
     * <UL> 
     * <LI> get property name; 
     * <p>The property has the following sub-properties.<BR><BR>
     *
     * <TABLE CELLPADDING=5>
     * <TR> 
     *  <TD VALIGN=TOP><B>Key</B></TD>
     *  <TD VALIGN=TOP><B>Value</B></TD>
     * </TR>
     * <TR valign=top> 
     *  <TD VALIGN=TOP> startPosition</TD>
     *  <TD VALIGN=TOP> Start position of the property definition.</TD>
     * </TR>
     * <TR valign=top> 
     *  <TD VALIGN=TOP>endPosition</TD>
     *  <TD VALIGN=TOP>End position of the property definition.</TD>
     * </TR>
     * <TR valign=top> 
     *  <TD VALIGN=TOP>isWritable</TD>
     *  <TD VALIGN=TOP>The property is writable.</TD>
     * </TR>
     * <TR valign=top> 
     *  <TD VALIGN=TOP>isDeleteable</TD>
     *  <TD VALIGN=TOP>The property is deleteable.</TD>
     * </TR>
     * </TABLE>
     * </UL>
     * @return All properties of this element.
     * @see #properties(String) properties(String namespace)
     */
    public RwiPropertyEnumeration properties();

    /**
     * Returns an enumeration of all properties belonging to the given namespace for the given element.
     * {@link RwiProperty RwiProperty} descibes common properties of the ifferent elements.<BR>
     * Depending on the element on which this method is called the number of properties might differ.<BR>
     * See {@link #properties()} for more details.
     * @param namespace The namespace for properties.
     * @return An enumeration of all properties of the current object belonging to 
     * the given namespace.
     * @see #properties properties()
     */
    public RwiPropertyEnumeration properties(String namespace);

    /**
     * Sets the value of a property of the current element.
     * Both - key and value has to have appropriate type:
     * property name has to be one of the descibed in the current properties and value
     * has to be a {@code String} and {@code Boolean} object
     * corresponding to the property descripton.
     * For example, for {@link RwiProperty#ABSTRACT RwiProperty.ABSTRACT} the appropriate value is a {@code Boolean} object.
     * @param key The name of the property. This is one of the keys descibed in {@link #properties properties()}.
     * @param value The value of the property.
     * @exception com.cyrenia.openapi.rwi.RwiException If property does not exist for the element or
     * corresponding to the property object is bad.
     */
    public void setProperty(String key, String value);

    /**
     * Sets for the property with the given name the boolean value. 
     * @param key The name of the property. This is one of the keys descibed in {@link #properties properties()}.
     * @param value The boolean value of the property.
     * @exception com.cyrenia.openapi.rwi.RwiException If property does not exist for the element.
     */
    public void setProperty(String key, boolean value);
}
