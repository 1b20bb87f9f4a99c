package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.datasource.beans.NodeProperties;

/**
 * Wrapper class for the JCHiGrid component. 
 * This wrapper allows to set external data sources to the 
 * GridProperties object which contains the JCHiGrid metadata. 
 * @see com.klg.jclass.higrid.beans.GridProperties
 */
public class IdeJCHiGrid extends JCHiGrid {
	static final long serialVersionUID = 619892702520906928L;
	
	/**
     * Constructor.
     */
    public IdeJCHiGrid(int type, boolean externalDS) {
		super(type, externalDS);
    }

    /**
     * Creates HiGrid internal data model.
     */
    protected void createMetaData() throws DataModelException {

        // sets data sources to each node according to the node properties
        setDataSources(comp.getRoot(), getGridProperties().getDataSourceNames(), getGridProperties().getDataSources());
        super.createMetaData();
    }

    /**
     * Sets external data sources.
     */
    private void setDataSources(DataSourceTreeNode  node, String[] names, Object[] data_sources)
    {
        
        // Returns before visiting children, so a node with a null user object also cuts off its
        // subtree.
        if (node == null || node.getUserObject() == null || data_sources == null) return;

        NodeProperties data =((JCHiGridNode)node.getUserObject()).getNodeProperties();
            
        // The first matching name wins. names must be at least as long as data_sources; null names
        // and nodes without a source name are skipped.
        for (int i = 0; i < data_sources.length; i++) {

            if (data.getDataSourceName() != null && names[i] != null && 
                    data.getDataSourceName().equals(names[i])) {

                data.setDataSource(data_sources[i]);
                break;
            }
        }

        // Children are visited whether or not this node matched.
        TreeIterator ti = node.getIterator();
 
        while (ti.hasMoreElements()) {

            DataSourceTreeNode  child = (DataSourceTreeNode ) ti.nextElement();

            setDataSources(child, names, data_sources);
        }
    }

    /**
     * Sets grid properties.
     * @param row_resource the row properties resource.
     * @param cl the ClassLoader.
     * @param names the names of the data sources to match NodeProperties names.
     * @param data_sources the external data sources.
     */
    public void setGridProperties(String row_resource,
                                  ClassLoader cl, String[] names, Object[] data_sources)
                                  throws DataModelException {
        
        // With no resource, the current grid properties stay in place.
        if (row_resource == null) {
            return;
        }

        // Goes through the ClassLoader constructor with externalDS false.
        setGridProperties( new GridProperties(row_resource, cl, names, data_sources));
    }
    
}
