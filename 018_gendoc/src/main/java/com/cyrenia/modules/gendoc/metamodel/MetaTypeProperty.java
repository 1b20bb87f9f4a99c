package com.cyrenia.modules.gendoc.metamodel;

/**
 * This class represents a META-type property.
 */
public class MetaTypeProperty
{
    /**
     * Constant for unknown property type.
     */
    public static final String UNKNOWN_TYPE = "unknown"; // for unknown property
    /**
     * Constant for <code>String</code> property type.
     */
    public static final String STRING_TYPE = "string";
    /**
     * Constant for <code>Boolean</code> property type.
     */
    public static final String BOOLEAN_TYPE = "boolean";
    /**
     * Constant for Reference property type.
     */
    public static final String REFERENCE_TYPE = "reference";

    String m_name;
    String m_fullName;
    String m_type;

    public MetaTypeProperty( String name )
    {
        // used for unknown properties only
        m_name = name;
        m_fullName = name;
        m_type = UNKNOWN_TYPE;
    }

    public MetaTypeProperty( String name, String fullName, String type )
    {
        m_name = name;
        m_fullName = fullName;
        m_type = type;
    }

    /**
     * Gets the property full name.
     * @return the property full name.
     */
    public String getFullName()
    {
        return m_fullName;
    }

    /**
     * Gets the property name.
     * @return the property name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Gets the property type name.
     * @return one of <code>STRING_TYPE</code>, <code>BOOLEAN_TYPE</code>,
     * <code>REFERENCE_TYPE</code> or <code>UNKNOWN_TYPE</code> constants.
     */
    public String getType()
    {
        return m_type;
    }
    
    /**
     * Checks whether this property is hardcoded.
     * @return <code>true</code> if the property name starts
     *    with <code>$</code> or <code>%</code>,
     *    <code>false</code> for all regular properties.
     */
    public boolean isHardcoded()
    {
        // Throws StringIndexOutOfBoundsException for an empty name.
        char ch = m_name.charAt(0);
        return ch == '$' || ch == '%';
    }

    /**
     * Checks whether this property is special ( starts with '%' ).
     * @return <code>true</code> for properties starting with <code>%</code>,
     *    <code>false</code> for all regular plus <code>$</code> properties.
     */
    public boolean isSpecial()
    {
        return m_name.charAt(0) == '%';
    }
}
