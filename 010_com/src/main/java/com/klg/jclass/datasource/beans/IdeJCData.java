/*
 * Lets tools set node properties from a resource name, class loader and data source by wrapping
 * them in a NodeProperties; a null resource name changes nothing.
 */
package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModelException;

public abstract class IdeJCData 
    extends JCData
{

    static final long serialVersionUID = -4909594156151129197L;
    public IdeJCData( int type )
    {
        super(type);
    }

    public void setNodeProperties(String resource_name,
                       java.lang.ClassLoader cl,
                       Object data_source)
        throws DataModelException
    {
        if ( resource_name == null ) { return; }
        setNodeProperties(new NodeProperties(resource_name, cl, data_source));
    }

}
