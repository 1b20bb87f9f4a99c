package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.VirtualColumnModel;
import com.klg.jclass.util.JCEnvironment;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Builds MetaDataModel objects from NodeProperties; subclasses supply create for a specific data
 * model kind.
 */
public abstract class MetaDataCreator implements Serializable {
    
    static final long serialVersionUID = 5993967531083794512L;

    private static final boolean TRACE = false;
    
    /** 
     * Create or modify a meta data model according to the specifications of the node properties
     * passed in. Concrete methods of this class perform actions specific to each datamodel.
     */
    protected abstract MetaDataModel create( DataModel data_model, MetaDataModel parent_meta_model, NodeProperties node_props) 
                                                                    throws DataModelException;

    /** 
     * Create or modify a meta data model according to the specifications of the node properties.
     * Then set the properties of the created meta data model to those of the node properties
     */
    public MetaDataModel createMetaData( DataModel data_model,
                                        MetaDataModel parent_meta_model, 
                                        NodeProperties node_props) throws DataModelException
    {
      // A null node yields null, and loadModelData then passes null as the parent to that node's
      // children.
      if (node_props == null) return null;
 
      MetaDataModel meta_data = create(data_model, parent_meta_model, node_props);     
      setMetaDataProperties(meta_data, node_props);
      
      // set the meta data id on the node props
      if (meta_data!=null &&  node_props.getMetaID() == -1)
      {
        node_props.setMetaID(meta_data.getMetaID());
        node_props.fireJCDataEvent( new JCDataEvent( node_props ));    
      }
      return meta_data;
    }
    
    public MetaDataModel createMetaData( DataModel data_model, NodeProperties node_props) throws DataModelException 
    {
      return createMetaData( data_model, null, node_props);
    }



    private void setMetaDataProperties( MetaDataModel meta_data_model, NodeProperties node_props) throws DataModelException
    {
      if (meta_data_model==null) return;
      
      
      // At design time a failed auto-commit setting is ignored; at run time it becomes
      // DataModelException 107.
      try { meta_data_model.setAutoCommit( node_props.getAutoCommit() ); }
      catch (Exception e) { if (!JCEnvironment.isDesignTime()) throw new DataModelException(107, e); }
      
      meta_data_model.setCommitPolicy( node_props.getCommitPolicy() );
      meta_data_model.setCacheChildren( node_props.getCacheChildren() );
      meta_data_model.setShowDeletedRows( node_props.getShowDeletedRows() );
      meta_data_model.setDescription( node_props.getDescription());
      
      
       // A stored ID replaces the one the model generated, keeping IDs stable across rebuilds.
       if (node_props.getMetaID() > -1)
         meta_data_model.setMetaID(node_props.getMetaID());
      
      
      String table;
      Enumeration e = node_props.getTableAccess().keys();
      
      while (e.hasMoreElements() )
      {
        table = (String) e.nextElement();
        // Each entry is expected to hold at least three flags: insert, update, delete, in that
        // order.
        Boolean[] access = (Boolean[]) node_props.getTableAccess().get( table );
        meta_data_model.setInsertAllowed( table , access[0]);
        meta_data_model.setUpdateAllowed( table , access[1]);
        meta_data_model.setDeleteAllowed( table , access[2]);
      }      
      
      e =  node_props.getVirtualColumns().elements();
      while(e.hasMoreElements() )
        meta_data_model.addColumn( (VirtualColumnModel) e.nextElement());
    }
}
