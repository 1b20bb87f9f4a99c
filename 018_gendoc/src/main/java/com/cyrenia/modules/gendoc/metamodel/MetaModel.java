package com.cyrenia.modules.gendoc.metamodel;

import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents the META-model
 * read from a meta-model file.
 */
public class MetaModel
{
    public static final String FILE_EXTENSION = "mm";
    /**
     * Maps META-type name to MetaType; the model META-type is kept apart in m_modelMetaType and
     * never stored here.
     */
    private Hashtable m_metaTypes = new Hashtable();
    private MetaType m_modelMetaType = null;
    private NullMetaType m_nullMetaType = new NullMetaType( this );
    /**
     * Properties named in a META-type's property list without "= ..." are looked up here first, so
     * this section must come before the META-types that use it.
     */
    private MetaTypePropertyTable m_mtProperties = 
            new MetaTypePropertyTable();  // General metatype and property info
        
    public MetaModel()
    {
    }
    
    /**
     * This constructor reads and initializes META-model
     * from the specified file.
     * @param fileName name of the META-model file
     * @throws ReadMetaModelException if an error occurs during reading,
     *     or if the file is incorrect (invalid input).
     */
    public MetaModel( String fileName )  
            throws ReadMetaModelException
    {
        readMetaModel( fileName );
    }
    
    /**
     * Gets META-type with the specified name.
     * @param metaTypeName a name of the META-type
     * @return <code>MetaType</code> object or <code>null</code>
     *    if META-type with this name does not exist in model
     */
    public MetaType findMetaType( String metaTypeName )
    {
        // The model META-type is not in this table, so a lookup by its name returns null; use
        // getModelMetaType() for it.
        return (MetaType)m_metaTypes.get( metaTypeName );  // so <model> cannot be found
    }
    
    /**
     * Gets metatype property by its name.
     * It searches in general metatype property table.
     * @param name the name of the property
     * @return <code>MetaTypeProperty</code> object or <code>null</code>
     *    if property with specified name does not exist in model
     */
    MetaTypeProperty findMetaTypeProperty( String name )
    {
        if ( m_mtProperties == null )
            return null;
        return m_mtProperties.findProperty( name );
    }
    
    /**
     * Returns <code>Enumeration</code> of all the descendants
     * of the METAtype.
     */
    public Enumeration getDescendantsOfMetaType( 
            MetaType metaType, boolean includeThisOne )
    {
        // Descendants are found by walking every META-type's base chain, so the cost grows with
        // the model size.
        Vector metaTypes = MiscUtils.createVector( m_metaTypes.elements() );
        Vector descendants = new Vector();
        
        Enumeration en = m_metaTypes.elements();
        while ( en.hasMoreElements() )
        {
            MetaType mt = (MetaType)en.nextElement();
            // The model META-type is not in m_metaTypes, so it is never returned as a descendant.
            if ( metaType.isBaseOf( mt ) ||
                    mt == metaType && includeThisOne )
                descendants.addElement( mt );
        }
        
        // Sorted by full name, the same order as getMetaTypes().
        new MetaTypeSorter().sort( descendants );
        return descendants.elements();
    }

    /**
     * Returns <code>Enumeration</code> of all the META-types
     * in this model. The list is sorted alphabetically
     * in ascending order by METAtype full name.
     */
    public Enumeration getMetaTypes()
    {
        // A fresh Vector is built on every call, so sorting it leaves the hash table alone.
        Vector metaTypes = MiscUtils.createVector( m_metaTypes.elements() );
        
        MetaTypeSorter metaTypeSorter = new MetaTypeSorter();
        metaTypeSorter.sort( metaTypes );
        return metaTypes.elements();
    }
    
    /**
     * Gets META-type, that represents the META-model itself.
     *
     * @return <code>MetaType</code> object or <code>null</code>
     *     if there is No META-type, that represents the META-model itself.
     */
    public MetaType getModelMetaType()
    {
        return m_modelMetaType;
    }
    
    /**
     * Gets META-type, that represents null ref in a property.
     * @return the <code>NullMetaType</code> object of this model.
     */
    public MetaType getNullMetaType()
    {
        return m_nullMetaType;
    }
    
    void parse( MetaModelReader mmReader )
            throws ReadMetaModelException, IOException
    {    
        // Top level accepts only the general-properties section and META-type blocks; any other
        // lexeme aborts the read.
        while ( mmReader.nextToken() != StreamTokenizer.TT_EOF )
        {
            String lexeme = mmReader.currentLexeme();
            if ( lexeme.equals( MetaModelLexeme.GENERAL_METATYPE_PROPERTIES ) )
                mmReader.parsePropertyList( m_mtProperties, null );
            else
            if ( lexeme.equals( MetaModelLexeme.BEGIN_METATYPE ) )
            {
                MetaType mt = new MetaType( this );
                mt.parse( mmReader );
                
                // A META-type named MODEL_META_TYPE replaces any earlier one; other names
                // overwrite an earlier META-type of the same name.
                if ( mt.getName().equals( MetaModelLexeme.MODEL_METATYPE_NAME ) )
                  m_modelMetaType = mt;
                else
                    m_metaTypes.put( mt.getName(), mt );
            }
            else
                mmReader.throwErrorWrongLexeme( lexeme );
        }
    }
    
    /**
     * Reads and initializes META-model from the specified file.
     * @param fileName name of the META-model file
     * @throws ReadMetaModelException if an error occurs during reading,
     *     or if the file is incorrect (invalid input).
     */
    public void readMetaModel( String fileName )  
            throws ReadMetaModelException
    {
        try
        {
            // The reader is closed whether parsing succeeds or a parse error is thrown.
            Reader reader = new BufferedReader( new InputStreamReader( new FileInputStream( fileName ) ) );
            try
            {
                MetaModelReader mmReader = new MetaModelReader( reader, this );
                // A META-type can extend only a META-type defined earlier in the file, because the
                // base is looked up while parsing.
                parse( mmReader );
            }
            finally
            {
                reader.close();
            }
        }
        catch ( FileNotFoundException exc )
        {
            throw new ReadMetaModelException( "No meta-model file: "+fileName );
        }
        catch ( IOException exc )
        {
            throw new ReadMetaModelException( "Cannot read meta-model file: "+fileName );
        }
        
        // contained metatype names can be resolved only after all metatypes are read
        
        Enumeration en = m_metaTypes.elements();
        while ( en.hasMoreElements() )
        {
            MetaType metaType = (MetaType)en.nextElement();
            // Runs after the whole file is read, so contained names may refer to META-types
            // defined later; an unknown name throws here.
            metaType.fixMetaTypeReferences();
        }
        
        if ( m_modelMetaType != null )
            m_modelMetaType.fixMetaTypeReferences();
    }
}
