package com.cyrenia.modules.gendoc.metamodel;

import java.util.Enumeration;

/**
 * This class represents null META-type.
 */
public class NullMetaType extends MetaType
{
    public NullMetaType( MetaModel metaModel )
    {
        super( metaModel );
    }

    /**
     * Null META-type may contain any META-type.
     */
    public boolean canContainMetaType( MetaType metaType )
    {
        return true;
    }

    /**
     * Gives a list of all available MetaType objects.
     */
    public Enumeration getContainedMetaTypes()
    {
        return m_metaModel.getMetaTypes();
    }

    public String getFullName()
    {
        return "?";
    }

    public String getName()
    {
        return "NullMetaType";
    }
}
