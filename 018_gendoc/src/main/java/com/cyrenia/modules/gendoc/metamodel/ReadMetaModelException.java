package com.cyrenia.modules.gendoc.metamodel;

/**
 * The class is intended to indicate different errors
 * during reading META-model.
 */
public class ReadMetaModelException extends java.lang.Exception
{
    public ReadMetaModelException( String message )
    {
        super( message );
    }
}
