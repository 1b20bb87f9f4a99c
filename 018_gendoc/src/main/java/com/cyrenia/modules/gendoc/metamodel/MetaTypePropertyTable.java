package com.cyrenia.modules.gendoc.metamodel;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The hash table of the META-type properties.
 * They are indexed by unique META-property name.
 */
public class MetaTypePropertyTable extends Hashtable
{
    /**
     * Adds the property into the table.
     * @param mtProperty the property to add
     * @return the previous property that presented in the table
     * with the same name, or <code>null</code> if there is
     * no property with such name.
     */
    public MetaTypeProperty addProperty( MetaTypeProperty mtProperty )
    {
        // The key is the short name, so a property declared again with the same name replaces the
        // earlier one.
        return (MetaTypeProperty)put( mtProperty.getName(), mtProperty );
    }

    /**
     * Gets the property from the table by its name.
     * Note: if the table does not contain the specified property name,
     * then it will be taken with '$' character in front of name.
     * @return <code>MetaTypeProperty</code> object (that corresponds to the
     * specified name), or <code>null</code> if the property was not found.
     */
    public MetaTypeProperty findProperty( String propertyName )
    {
        MetaTypeProperty mtProperty = (MetaTypeProperty)get( propertyName );
        // Example: "x" falls back to "$x"; a name that already starts with '$' gets no second
        // lookup.
        if ( mtProperty == null && propertyName.indexOf( '$' ) != 0 )
            // try the name with '$' in front
            mtProperty = (MetaTypeProperty)get( '$'+propertyName );
        return mtProperty;
    }

    /**
     * Checks if the specified property presents in the table.
     * <code>true</code> is returned
     * if the property is <code>null</code>.
     * @return <code>true</code> if the property present,
     *     <code>false</code> otherwise.
     */
    public boolean hasProperty( MetaTypeProperty mtProperty )
    {
        // contains() matches values by equals, which for MetaTypeProperty is identity.
        return mtProperty != null ? contains( mtProperty ) : true;
    }

    /**
     * Checks if the specified property name presents in the table.
     * @return <code>true</code> if the property name present,
     *     <code>false</code> otherwise.
     */
    public boolean hasProperty( String propertyName )
    {
        return containsKey( propertyName );
    }

    /**
     * Returns the enumeration of properties.
     * @return <code>Enumeration</code> of property names
     * (<code>String</code> objects).
     */
    public Enumeration propertyNames()
    {
        return keys();
    }

     /**
     * Removes the specified property from the table.
     */
    public void removeProperty( MetaTypeProperty mtProperty )
    {
        remove( mtProperty.getName() );
    }

     /**
     * Removes the specified property name from the table.
     */
    public void removeProperty( String propertyName )
    {
        remove( propertyName );
    }
}
