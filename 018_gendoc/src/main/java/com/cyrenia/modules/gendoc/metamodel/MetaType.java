package com.cyrenia.modules.gendoc.metamodel;

import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.modules.gendoc.utils.QuickSorter;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents a META-type of the META-model.
 */
public class MetaType
{
    /**
     * Package-private so NullMetaType can reach the model.
     */
    MetaModel m_metaModel;  // needed for findMetaType()
    MetaType m_baseMetaType = null;  // null if there is no base META-type
    private String m_name;
    private String m_fullName;
    private String m_rwiEntityType;
    /**
     * A META-type with no filter and no base returns an empty string, never null.
     */
    private String m_metaTypeFilter = new String();
    private MetaTypePropertyTable m_properties =
        new MetaTypePropertyTable();  // may be empty, is never null
    // all properties (inherited and declared) in declaration order
    private Vector m_orderedProperties = new Vector();  // may be empty, is never null
    // all excluded properties (inherited and declared)
    private MetaTypePropertyTable m_excludedProperties =
        new MetaTypePropertyTable();
    private Vector m_containedMetaTypeNames = new Vector();  // may be empty, is never null
    private Vector m_containedMetaTypes = new Vector();  // may be empty, is never null, array of MetaType
    private boolean m_hasDescendants = false;

    /**
     * Reserved for use by user defined data.
     */
    public Object dataTag = null;  // for user data
            
    // last Vector object that already was filled in addMetaTypesWithAnsectors()
    private Vector m_lastFilledTable = null;

    /**
     * Constructor NOT for direct use.
     * The MetaModel class uses that.
     */
    public MetaType( MetaModel metaModel )
    {
        m_metaModel = metaModel;
    }

    /**
     * Constructor NOT for direct use.
     */
    MetaType( MetaType source )  // without parent referencing, all other -> by source
    {
        m_metaModel = source.m_metaModel;
        m_name = source.m_name;
        m_fullName = source.m_fullName;
        m_rwiEntityType = source.m_rwiEntityType;
        m_metaTypeFilter = source.m_metaTypeFilter;
        m_properties = source.m_properties;
        m_orderedProperties = source.m_orderedProperties;
        m_excludedProperties = source.m_excludedProperties;
        m_containedMetaTypeNames = source.m_containedMetaTypeNames;
        m_containedMetaTypes = source.m_containedMetaTypes;
    }

    // called from fixMetaTypeReferences()
    private void addMetaTypesWithAnsectors( Vector table )
    {
        // this addMetaTypesWithAnsectors() may be called a number
        // of times for the SAME META-type, so we have done all job
        // the first time and we do not do that twice and more times!!
        if ( table == m_lastFilledTable )
            return;
        // Adding every ancestor means a contained base type also lets its subtypes through
        // canContainMetaType checks on the base object, e.g. naming C (extends B extends A) adds
        // C, B and A.
        table.addElement( this );
        // remember, to avoid to fill it twice (or more) times
        m_lastFilledTable = table;
        if ( m_baseMetaType != null )
            m_baseMetaType.addMetaTypesWithAnsectors( table );
    }

    /**
     * Indicates if this META-type may contain the specified one.
     * @param metaType the META-type to check
     * @return <code>true</code> if this
     *   META-type may contain the specified one,
     *   <code>false</code> otherwise.
     */
    public boolean canContainMetaType( MetaType metaType )
    {
        // Identity comparison, since MetaType does not override equals.
        return m_containedMetaTypes.indexOf( metaType ) >= 0;
    }

    /**
     * Indicates if this META-type may be contained
     * within the specified one.
     * @param metaType the META-type to check
     * @return <code>true</code> if this
     *   META-type may be contained
     *   within the specified one,
     *   <code>false</code> otherwise.
     */
    public boolean canContainedInMetaType( MetaType metaType )
    {
        // Direction is reversed: asks whether metaType lists this one.
        return metaType.canContainMetaType( this );
    }

    /**
     * Gets META-type property by its name.
     * @param name the name of the property to find
     * @return <code>MetaTypeProperty</code> object or <code>null</code>
     *     if there is no property with such name in the META-type.
     */
    public MetaTypeProperty findProperty( String name )
    {
        // also finds the property stored with '$' in front of the name
        return m_properties.findProperty( name );
    }

    // called from MetaModel.readMetaModel() only
    void fixMetaTypeReferences()
            throws ReadMetaModelException
    {
        // resolve all references in m_containedMetaTypes
        for ( Enumeration en = m_containedMetaTypeNames.elements();
             en.hasMoreElements(); )
        {
            String containedMetaTypeName = (String)en.nextElement();
            MetaType mt = m_metaModel.findMetaType( containedMetaTypeName );
            if ( mt != null )
                // add it together with all its ancestors
                mt.addMetaTypesWithAnsectors( m_containedMetaTypes );  // real work is here!!!
            else
                throw new ReadMetaModelException( 
                        "Invalid meta-model file:"
                        +"\nmetatype '"+m_name+"' contains unknown metatype name '"
                        + containedMetaTypeName+'\'' );
        }
        MetaTypeSorter metaTypeSorter = new MetaTypeSorter();
        // Keeps getContainedMetaTypes() ordered by full name.
        metaTypeSorter.sort( m_containedMetaTypes );  // must be sorted !!
    }

    /**
     * Gets the base META-type.
     * @return <code>MetaType</code> object or <code>null</code>
     *     if there is no base META-type.
     */
    public MetaType getBaseMetaType()
    {
        return m_baseMetaType;
    }

    /**
     * Returns Enumeration of <code>MetaTypes</code> (if any)
     * that may be contained by this META-type.
     * @return <code>Enumeration</code> of <code>MetaTypes</code>
     */
    public Enumeration getContainedMetaTypes()
    {
        return m_containedMetaTypes.elements();
    }

    /**
     * Returns Enumeration of the direct and indirect descendants
     * that belong to META-model.
     * @param includeThis indicates if this META-type itself
     *     should be included into the <code>Enumeration</code>
     * @return <code>Enumeration</code> of descendants
     */
    public Enumeration getDescendants( boolean includeThis )
    {
        return m_metaModel.getDescendantsOfMetaType( this, includeThis );
    }
    
    /**
     * Gets the META-type full name.
     */
    public String getFullName()
    {
        return m_fullName;
    }

    /**
     * Gets META-type filter.
     */
    public String getMetaTypeFilter()
    {
        return m_metaTypeFilter;
    }

    /**
     * Gets the META-type name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Returns Enumeration of all META-type properties
     * in declaration order: first the inherited properties,
     * then the declared ones.
     * @return <code>Enumeration</code> of <i>MetaTypeProperty</i> objects
     */
    public Enumeration getOrderedProperties()
    {
        return m_orderedProperties.elements();
    }

    /**
     * Gets Enumeration of all declared and inherited META-type properties.
     * Properties are ordered alphabetically by their full names.
     * @return <code>Enumeration</code> of <i>MetaTypeProperty</i> objects
     */
    public Enumeration getProperties()
    {
        Vector sortedProperties = MiscUtils.createVector( m_properties.elements() );

        QuickSorter sorter = new QuickSorter()
            {
                protected boolean lessThan( Object o1, Object o2 )
                {
                    return ((MetaTypeProperty)o1).getFullName()
                        .compareTo( ((MetaTypeProperty)o2).getFullName() ) < 0;
                }
            };
        sorter.sort( sortedProperties );

        return sortedProperties.elements();  // enumeration by copy
    }
    
    /**
     * Gets the META-type RWI entity type value.
     * @see RwiEntityType
     * @return (e.g.) <code>RwiEntityType.ELEMENT</code>.
     */
    public String getRwiEntityType()
    {
        return m_rwiEntityType;
    }

    /**
     * Returns some META-type contained by the current META-type.
     * @return <code>MetaType</code> object or <code>null</code>
     *     if the META-type does not contain any META-type.
     */
    public MetaType getSampleContainedMetaType()
    {
        // Uses the first declared name, which can be an inherited one; it is not the first entry
        // of the sorted list.
        return m_containedMetaTypeNames.size() > 0
                ? m_metaModel.findMetaType( (String)m_containedMetaTypeNames.firstElement() )
                : null;
    }

    /**
     * Indicates whether some META-type extends this one.
     */
    public boolean hasDescendants()
    {
        return m_hasDescendants;
    }

    /**
     * Checks if this META-type has the specified <code>MetaProperty</code>.
     * @return <code>true</code> if the property presents in this META-type definition
     *     or is <code>null</code>, <code>false</code> otherwise.
     */
    public boolean hasProperty( MetaTypeProperty mtProperty )
    {
        // A null property returns true.
        return m_properties.hasProperty( mtProperty );
    }
    
    /**
     * Checks if this META-type has a property with the specified name.
     * @return <code>true</code> if the property presents in this META-type definition,
     *     <code>false</code> otherwise.
     */
    public boolean hasProperty( String name )
    {
        return m_properties.hasProperty( name );
    }

    /**
     * Indicates if this META-type is a base META-type for the specified one
     * (directly or indirectly).
     * @param metaType the META-type to check
     * @return <code>true</code> if this META-type is a base META-type
     *     for the specified one (directly or indirectly),
     *     <code>false</code> otherwise.
     */
    public boolean isBaseOf( MetaType metaType )
    {
        // Checks strictly above metaType, so a type is never its own base; the loop assumes the
        // base chain has no cycle.
        for ( ; metaType != null;
            metaType = metaType.m_baseMetaType )
            if ( metaType.m_baseMetaType == this )
                return true;
        return false;
    }

    /**
     * Checks if the property with the specified name is excluded
     * in this META-type, also with '$' in front of the name.
     * @return <code>true</code> if the property is excluded,
     *     <code>false</code> otherwise.
     */
    public boolean isPropertyExcluded( String name )
    {
        return m_excludedProperties.hasProperty( name ) ||
            m_excludedProperties.hasProperty( '$' + name );
    }

    /**
     * Parse META-type description.
     */
    void parse( MetaModelReader mmReader )
            throws ReadMetaModelException, IOException
    {
        while ( mmReader.nextToken() != StreamTokenizer.TT_EOF )
        {
            String lexeme = mmReader.currentLexeme();
            if ( lexeme.equals( MetaModelLexeme.END_METATYPE ) )
                return;
            else
            if ( lexeme.equals( MetaModelLexeme.EXTENDS ) )
            {
                String extendsName = mmReader.parseNameValue();
                // Only the first extends counts; a base not defined yet leaves m_baseMetaType null
                // and inherits nothing, without an error.
                if ( m_baseMetaType == null )
                {
                    m_baseMetaType = m_metaModel.findMetaType( extendsName );
                    if ( m_baseMetaType != null )
                    {
                        m_baseMetaType.m_hasDescendants = true;
                        
                        // inherit the data of the base META-type
                        m_fullName = m_baseMetaType.m_fullName;
                        m_rwiEntityType = m_baseMetaType.m_rwiEntityType;
                        m_metaTypeFilter = m_baseMetaType.m_metaTypeFilter;
                        // These are shallow clones: the tables are separate, but the
                        // MetaTypeProperty objects inside are shared with the base.
                        m_properties = (MetaTypePropertyTable)m_baseMetaType.m_properties.clone();
                        m_orderedProperties = (Vector)m_baseMetaType.m_orderedProperties.clone();
                        m_excludedProperties = (MetaTypePropertyTable)m_baseMetaType.m_excludedProperties.clone();
                        m_containedMetaTypeNames = (Vector)m_baseMetaType.m_containedMetaTypeNames.clone();
                    }
                }
            }
            else
            if ( lexeme.equals( MetaModelLexeme.NAME ) )
                m_name = mmReader.parseNameValue();
            else
            if ( lexeme.equals( MetaModelLexeme.FULL_NAME ) )
                m_fullName = mmReader.parseStringValue();
            else
            if ( lexeme.equals( MetaModelLexeme.RWI_ENTITY_TYPE ) )
                m_rwiEntityType = mmReader.parseRwiEntityTypeValue();
            else
            if ( lexeme.equals( MetaModelLexeme.METATYPE_FILTER ) )
                m_metaTypeFilter = mmReader.parseStringValue();
            else
            if ( lexeme.equals( MetaModelLexeme.PROPERTIES ) )
                mmReader.parsePropertyList( m_properties, m_orderedProperties );
            else
            if ( lexeme.equals( MetaModelLexeme.EXCLUDED_PROPERTIES ) )
                mmReader.parsePropertyList( m_excludedProperties, null );
            else
            if ( lexeme.equals( MetaModelLexeme.CONTAINED_METATYPES ) )
                mmReader.parseNameList( m_containedMetaTypeNames );
            else
                // error: unknown lexeme
                mmReader.throwErrorWrongLexeme( lexeme );
        }
        mmReader.throwErrorUnexpectedEOF();
    }
}
