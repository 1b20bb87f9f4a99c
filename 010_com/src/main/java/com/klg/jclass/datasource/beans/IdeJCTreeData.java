/*
 * Builds tree data models whose nodes receive their data source objects before metadata is
 * created. createMetaData walks the tree from the root of the tree properties and matches each
 * node's data source name against a parallel names array. It assigns the object at the same index,
 * then lets the superclass build the metadata.
 */
package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;

public abstract class IdeJCTreeData 
    extends JCTreeData
{

    static final long serialVersionUID = 4199716935197832460L;
    public IdeJCTreeData( int type )
    {
        super(type);
    }

    protected void createMetaData()
        throws DataModelException
    {
        // Must run before super.createMetaData so that each node already holds its data source
        // when the metadata is built.
        setDataSources(getTreeProperties().getRoot(),
                       getTreeProperties().getDataSourceNames(),
                       getTreeProperties().getDataSources());
        super.createMetaData();
    }

    void setDataSources(javax.swing.tree.TreeNode node,
                        String[] names,
                        Object[] data_sources)
    {
        if ( node == null || ((DataSourceTreeNode)node).getUserObject() == null || data_sources == null ) { return; }
        NodeProperties data =
        (NodeProperties)((DataSourceTreeNode)node).getUserObject();
        for ( int i=0; i<data_sources.length; i++ )
        {
            // names must be at least as long as data_sources, and the first match wins: with names
            // {"a","b"}, a node named "b" takes data_sources[1].
            if ( data.getDataSourceName().equals(names[i]) )
            {
                data.setDataSource(data_sources[i]);
                break;
            }
        }
        for ( java.util.Enumeration e=node.children();
              e.hasMoreElements(); )
        {
            setDataSources((javax.swing.tree.TreeNode)e.nextElement(),
                           names,
                           data_sources);
        }
    }

    public void setTreeProperties(String resource_name,
                             java.lang.ClassLoader cl,
                             String[] names,
                             Object[] data_sources)
        throws DataModelException
    {
        if ( resource_name == null ) { return; }
        setTreeProperties(new TreeProperties(resource_name,
                                             cl,
                                             names,
                                             data_sources));
    }

}
