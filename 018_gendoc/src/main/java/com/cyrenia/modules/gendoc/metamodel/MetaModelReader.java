package com.cyrenia.modules.gendoc.metamodel;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * This class is used to read lexemes from META-model description file.
 */
class MetaModelReader extends StreamTokenizer
{
    private MetaModel m_metaModel;
    
    /**
     * Creates new <code>MetaModelReader</code> that reads (and parses)
     * from the specified <code>Reader</code> object.
     * @param r the input stream reader to read from
     * @param metaModel the META-model being read
     */
    public MetaModelReader( Reader r, MetaModel metaModel )
    {
        super( r );
        m_metaModel = metaModel;

        // Token classes are rebuilt from scratch, so digits form words and numbers are never
        // parsed as TT_NUMBER.
        resetSyntax();
        wordChars( (int)'a', (int)'z' );
        wordChars( (int)'A', (int)'Z' );
        wordChars( (int)'0', (int)'9' );
        wordChars( (int)'_', (int)'_' );
        wordChars( (int)'$', (int)'$' );
        wordChars( (int)'%', (int)'%' );
        // '<', '>' and '/' are word characters so that "<metatype>" and "</metatype>" arrive as
        // single words; a name such as "a/b" also reads as one word.
        wordChars( (int)'<', (int)'<' );
        wordChars( (int)'>', (int)'>' );
        wordChars( (int)'/', (int)'/' );  // !!only for END_METATYPE lexeme
        // Every control character up to and including space counts as whitespace, so line ends are
        // ignored.
        whitespaceChars( 0x0, (int)' ' );
        quoteChar( (int)'\'' );
        quoteChar( (int)'"' );
        // '#' starts a comment that runs to the end of the line.
        commentChar( (int)'#' );
        eolIsSignificant( false );
    }

    /**
     * Reads the next lexeme and checks if it equal to the specified character.
     */
    public void checkNextLexeme( char c )
            throws ReadMetaModelException, IOException
    {
        // Punctuation tokens come back as their character code in ttype, so a plain char
        // comparison is enough.
        if ( nextToken() != (int)c )
            throwSyntaxError();
    }

    /**
     * A kind of cast of the value found in the lexeme
     * to <code>String</code> representation.
     */
    public String currentLexeme()
            throws ReadMetaModelException
    {
        // must be called immediately after nextToken()
        switch ( ttype )
        {
        // A single-quoted string is rejected here, while a double-quoted one falls to default and
        // yields just "\"".
        case TT_NUMBER:
        case TT_EOF:
        case '\'':
            throwSyntaxError();
            break;
        case TT_WORD:
            return sval;  // <<<
        default:  // it is just a control char
            return String.valueOf( (char)ttype );
        }
        return sval;
    }

    /**
     * Parses a list of names in braces.
     */
    public void parseNameList( Vector list )
            throws ReadMetaModelException, IOException
    {
        // Expected form: = { name name; name }, where ';' separators are optional and ignored.
        checkNextLexeme( '=' );
        checkNextLexeme( '{' );
        while ( true )
        {
            switch ( nextToken() )
            {
            case TT_WORD:
                list.addElement( sval );
                continue;
            case ';':
                continue;
            case '}':
                return;
            case TT_EOF:
                throwErrorUnexpectedEOF();
                break;
            default:
                throwSyntaxError();
            }
        }
    }

    /**
     * Parses META-type name (it is used while parsing META metamodel).
     */
    public String parseNameValue()
            throws ReadMetaModelException, IOException
    {
        // called, when 'extends' or 'name' keywords are met
        checkNextLexeme( '=' );
        if ( nextToken() != TT_WORD )
            throwSyntaxError();
        return sval;
    }

    /**
     * Parses a list of META-type properties.
     */
    public void parsePropertyList(
            MetaTypePropertyTable table, Vector orderedProperies )
            throws ReadMetaModelException, IOException
    {
        checkNextLexeme( '=' );
        checkNextLexeme( '{' );

        MetaTypeProperty mtProperty;
        String typeString;
        // The loop ends on '}'; each branch must leave the next unread token in ttype for the next
        // iteration.
        for ( nextToken(); ttype != '}'; )
        {
            switch ( ttype )
            {
            case TT_WORD:
                break;  // this is what we need
            case ';':
                nextToken();  // skip it
                continue;
            case TT_EOF:
                throwErrorUnexpectedEOF();
            // For TT_EOF the throw above exits first, so the fall-through into this case does not
            // run.
            default:
                throwSyntaxError();
                continue;
            }
            
            String name = sval;
            
            // "name = 'Full name' [, type]" declares a new property; a bare name reuses a general
            // property or becomes a string property whose full name is the name itself.
            if ( nextToken() == '=' )
            {
                // With no ", type" part, the token read after the string is left for the next
                // iteration.
                String fullName = parseStringConst();
                typeString = MetaTypeProperty.STRING_TYPE;
                if ( nextToken() == ',' )
                {
                    if ( nextToken() != TT_WORD )
                        throwSyntaxError();
                    if ( sval.equals( MetaTypeProperty.STRING_TYPE ) )
                        typeString = MetaTypeProperty.STRING_TYPE;
                    else
                    if ( sval.equals( MetaTypeProperty.BOOLEAN_TYPE ) )
                        typeString = MetaTypeProperty.BOOLEAN_TYPE;
                    else
                    if ( sval.equals( MetaTypeProperty.REFERENCE_TYPE ) )
                        typeString = MetaTypeProperty.REFERENCE_TYPE;
                    else
                        throwError( "Wrong property type: '"+sval+'\'' );
                    nextToken();  // proceed to next property name
                }
                mtProperty = new MetaTypeProperty( name, fullName, typeString );
            }
            else
            {
                // the token just read is handled by the next iteration
                mtProperty = m_metaModel.findMetaTypeProperty( name );  // in general metatype properties
                if ( mtProperty == null )
                    mtProperty = new MetaTypeProperty( name, name, MetaTypeProperty.STRING_TYPE );
            }
            // A name that is already present replaces the inherited entry in place, so the
            // original declaration position is kept.
            MetaTypeProperty oldMTProperty = table.addProperty( mtProperty );
            if ( orderedProperies != null )
                if ( oldMTProperty != null )
                    orderedProperies.setElementAt( mtProperty, orderedProperies.indexOf( oldMTProperty ) );
                else
                    orderedProperies.addElement( mtProperty );
        }
    }

    /**
     * Parses RWI entity type value for META-type.
     * @see RwiEntityType  for more details
     */
    public String parseRwiEntityTypeValue()
            throws ReadMetaModelException, IOException
    {
        final String rwiEntityTypes[] = {
            RwiEntityType.MODEL,
            RwiEntityType.ELEMENT,
            RwiEntityType.PACKAGE,
            RwiEntityType.NODE,
            RwiEntityType.MEMBER,
            RwiEntityType.DIAGRAM,
            RwiEntityType.LINK,
            RwiEntityType.DIAGRAM_REF
            };

        checkNextLexeme( '=' );
        if ( nextToken() != TT_WORD )
            throwSyntaxError();
        // Match is exact and case-sensitive; the scan goes from the end, which makes no difference
        // since the entries are distinct.
        for ( int i =  rwiEntityTypes.length;  --i >= 0; )
            if ( sval.equals( rwiEntityTypes[i] ) )
                return rwiEntityTypes[i];
        throwError( "Unknown RWI entity type \"" +sval+ '"' );
        return null;  // it will not be reached
    }

    /**
     * Parses a string constant (as a value of some META-type properties).
     */
    public String parseStringConst()
            throws ReadMetaModelException, IOException
    {
        // adjacent quoted strings are concatenated
        nextToken();
        if ( ttype == '\''  || ttype == '\"' )
        {
            String value = sval;
            while ( true )
            {
                nextToken();
                // Example: 'ab' "cd" gives "abcd"; the first non-string token is pushed back for
                // the caller.
                if ( ttype == '\'' | ttype == '\"' )
                    value += sval;
                else
                {
                    pushBack();
                    break;
                }
            }
            return value;
        }
        else
        {
            throwSyntaxError();
            return null;  // it will not be reached
        }
    }

    /**
     * Parses a string constant (as a value of some META-type properties).
     */
    public String parseStringValue()
            throws ReadMetaModelException, IOException
    {
        checkNextLexeme( '=' );
        return parseStringConst();
    }

    /**
     * Throws <code>ReadMetaModelException</code>
     * with the specified error text and
     * the current line number.
     */
    public void throwError( String errText )
            throws ReadMetaModelException
    {
        // lineno() reports the line of the last token read.
        String errMsg = "Invalid meta-model file:\n" + errText +
                "\nline: " + lineno();
        throw new ReadMetaModelException( errMsg );
    }

    public void throwErrorUnexpectedEOF()
            throws ReadMetaModelException
    {
        throwError( "Unexpected end of file" );
    }

    public void throwErrorWrongLexeme( String lexeme )
            throws ReadMetaModelException
    {
        throwError( "Wrong lexeme '"+lexeme+'\'' );
    }

    public void throwSyntaxError()
            throws ReadMetaModelException
    {
        throwError( "Wrong syntax" );
    }
}
