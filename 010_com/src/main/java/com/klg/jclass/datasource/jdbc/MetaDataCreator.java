package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LoginDialog;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.util.JCEnvironment;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

/**
 * MetaDataCreator creates MetaDataModel objects given a NodeProperties object.
 */
public class MetaDataCreator extends com.klg.jclass.datasource.beans.MetaDataCreator {
    static final long serialVersionUID = 547088802963888565L;
    /**
     * The JDBC driver for the Sun JDBC-ODBC bridge
     */
    private static final String sunJdbcOdbcDriver = "sun.jdbc.odbc.JdbcOdbcDriver";   
    /**
     * The JDBC driver for the Microsoft JDBC-ODBC bridge
     */
    private static final String msJdbcOdbcDriver = "com.ms.jdbc.odbc.JdbcOdbcDriver";
    /**
     * Factory object to create MetaData objects
     */
    private static MetaDataCreator creator = new MetaDataCreator();
    
    /**
     * Vector of connection information
     */
    private static Vector dataTableConnections = new Vector();

    private static final boolean TRACE = false;
    
    /**
     * Reusable MetaDataCreator for factory purposes
     */
    public MetaDataCreator() {
    }
    
    /**
     * Create a MetaData object using the supplied DataModel, MetaDataModel 
     * parent and a NodeProperties.
     * @param data_model the DataModel to assign to the MetaData
     * @param meta_parent the MetaDataModel of the parent node
     * @param comp the NodeProperties from which to create the MetaData object
     * @return MetaDataModel
     */
   protected MetaDataModel create(DataModel data_model, 
			   MetaDataModel meta_parent, 
			   NodeProperties comp) 
				throws DataModelException {

       MetaData jdbc_meta = null;
	   // The connection is resolved before either branch, so root and child nodes both receive it;
	   // at runtime this may show a login dialog.
	   DataTableConnection c = getJdbcConnection(meta_parent, comp);

       if(meta_parent == null) {
	   //--- create a MetaData for the root (has no parent)
	   if(comp.getStatement() != null && comp.getStatement().trim().length() > 0) 
	       jdbc_meta = new MetaData(data_model, c, comp.getStatement().trim());

	   else 
	       jdbc_meta = new MetaData(data_model, c);
       }
    
       //--- this MetaData has a parent see if you need a back-pointer
       else {
	   // meta_parent must be the JDBC MetaData, or this cast throws ClassCastException.
	   jdbc_meta = new MetaData(data_model, (MetaData)meta_parent, c);
	   if(jdbc_meta != null) {
	       if(comp.getStatement() != null && comp.getStatement().trim().length() > 0) 
		   jdbc_meta.setStatement(comp.getStatement().trim());

	       // Each getJoins() entry is a pair {parent column, child column}; an empty array adds no
	       // joins.
	       jdbc_meta.setDriverTable(comp.getDriverTable());

	       //---loop through the array of join columns
	       for(int i = 0; i < comp.getJoins().length; i++)
		   //--- parent key is first, child key is second
		   jdbc_meta.joinOnParentColumn(comp.getJoins()[i][0], 
						comp.getJoins()[i][1]);


	       // at design time the query is only performed when a statement is set
	       if(!JCEnvironment.isDesignTime() || 
		  (comp.getStatement() != null && comp.getStatement().trim().length() > 0))
		   jdbc_meta.open();
	   }

       }
    
       //--- adds number of key columns and driver table so you won't
       //    need to do these operations just before saving the data
       if(jdbc_meta != null && 
	  comp.getDriverTable() != null && 
	  comp.getDriverTablePrimaryKeys() != null) {

	   // An empty key Vector yields an empty key array, which is still passed on with the driver
	   // table.
	   String[] s = new String[comp.getDriverTablePrimaryKeys().size()];
	   comp.getDriverTablePrimaryKeys().copyInto(s);
	   jdbc_meta.setPrimaryKeys(comp.getDriverTable(), s);
	   
       }
    
       // At design time a child with no statement is returned without being opened.
       return jdbc_meta;
    }
    
    /**
     * Returns the MetaDataCreator object.
     * @return Returns the MetaDataCreator object.
     */
    public static MetaDataCreator getCreator(){
	// Every caller gets the same instance, created when the class loads.
	return creator;
    }
    
    /**
     *  return a dataTableConnection. If the MetaDataModel is present
     *  and the UseParentConnection property is true, return the
     *  dataTableConnection of the MetaDataModel.
     *
     *  Otherwise:  at DESIGN TIME: check the DataTableConnections vector
     *  to see if there is a connection for this set of properties.  If
     *  there is one, return it.  If not, create one with the new properties
     *  and add it to the vector. AT RUNTIME: create a new connection, prompting
     *  the user for login information if required by the descriptor.
     */
    // get connection, see if it needs to be created or not
    public static DataTableConnection getJdbcConnection(MetaDataModel meta_parent, NodeProperties comp)
								throws DataModelException {
      DataTableConnection c = null;
      // Only a connection created by this call is connected below; connections reused from a
      // parent or from the design-time cache are returned as they are.
      boolean newConnection = false;

      // *** parent and useParentConnection is true, so use parent
      if(meta_parent != null && comp.getUseParentConnection()) {
	  // The parent's connection is reused without prompting or reconnecting.
	  c = ((MetaData)meta_parent).getDataTableConnection();
	  return c;
      }
      else  {

	  //*********DESIGN TIME*************

	  // at design time we need to see if we have a connection for this
	  // component; if not we need to create one
	  if(JCEnvironment.isDesignTime()) {
	      // Cached entries are matched by ConnectionInfo.equals, so nodes with equal connection
	      // properties share one connection; the first match wins.
	      ConnectionInfo comp_ci = new ConnectionInfo(comp);
	      Enumeration e = dataTableConnections.elements();
	      while(e.hasMoreElements()) {
		  ConnectionInfo ci = (ConnectionInfo)e.nextElement();
		  if(ci.equals(comp_ci)) {
		      c = ci.getConnection();
		      return c;
		  }
	      }
	      // Reached only when no cached entry matched, since a match returns at once.
	      if(c == null) {
		  newConnection = true;
		  c = new DataTableConnection();
		  comp_ci.setConnection(c);
		  // The entry is cached before the connect below, so later lookups with the same
		  // properties return this connection unless the connect fails.
		  dataTableConnections.addElement(comp_ci);
	      }
	  }// at runtime, if we don't have a parent connection, just create another
	  else{ 
	      newConnection = true;
	      c = new DataTableConnection();
	  }
      }//end if parent table

      // connect to database, prompting user if necessary
      if(!JCEnvironment.isDesignTime() && comp.getPromptUserForLogin()) {
	  // Reached only at runtime without a parent connection, so c is always new here. dmex keeps
	  // the last failed connect, so a cancel after a failure rethrows it; a cancel with no earlier
	  // failure returns c unconnected.
	  DataModelException dmex = null;
	  //--- create dummy frame so login dialog box displays in middle of screen
	  Frame frame = new Frame();
	  LoginDialog dlg = new LoginDialog(frame);
	  dlg.setURL(comp.getURL());
	  dlg.setDatabase(comp.getDatabase());
	  dlg.setDriver(comp.getDriver());

	  boolean done = false;
	  // The dialog is shown again after each failed connect until a connect succeeds or the user
	  // cancels.
	  while(!done) {
	      dlg.pack();
	      dlg.show();
	      if(dlg.isCancelled()) {
		  done = true;
		  if(dmex != null) {
		      dlg.dispose();
		      frame.dispose();
		      throw dmex;
		  }
	      } else {
		  // load the driver dynamically, if necessary
		  try {
		      if(dlg.getDriver() != null && dlg.getDriver().trim().length() != 0) {
			  c.loadDriver(dlg.getDriver().trim());
		      }
		      // The URL comes from the node properties; user, password and database come from the
		      // dialog.
		      c.connect(comp.getURL(), 
				dlg.getUser(), 
				dlg.getPassword(), 
				dlg.getDatabase());
		      done = true;
		  }
		  catch(DataModelException ex) {
		      dmex = ex; // should we really throw this?
		      ErrorDialog.showError(null, ex.toString());
		  }
	      }
	  }
	  dlg.dispose();
	  frame.dispose();

	  // return the connection
	  return c;
      }

      //--- only a newly created connection is connected; at design time
      //--- this also requires a URL
      if(!newConnection || 
	 (JCEnvironment.isDesignTime() && 
	  (comp.getURL() == null || comp.getURL().trim().length() == 0)))
	  return c;

      // load the driver dynamically, if necessary
      try {
      if(comp.getDriver() != null && comp.getDriver().trim().length() != 0) {
	  c.loadDriver(comp.getDriver().trim());
      }

      // Connects with the credentials stored in the node properties, with no prompt.
      c.connect(comp.getURL(), 
		comp.getUser(), 
		comp.getPassword(), 
		comp.getDatabase());
      } catch(DataModelException ex) {
	  // a connection that could not connect is not kept for reuse
	  if(JCEnvironment.isDesignTime())
	      dataTableConnections.removeElement(new ConnectionInfo(comp));
	  throw ex;
      }

      return c;
    }

	//
   // the DataModelTree has to delete the connection for this
   // component in case it gets deleted (and reset for any connection
   // other than the one beneath it that uses the same properties)
   //
   // should we reset all sets of connection property info?
   //
   public static void resetJdbcConnection(NodeProperties comp) {
      // Only the design-time cache holds shared connections; at runtime there is nothing to reset.
      if(JCEnvironment.isDesignTime()) {
	  ConnectionInfo comp_ci = new ConnectionInfo(comp);
	  Enumeration e = dataTableConnections.elements();
	  while(e.hasMoreElements()) {
	      ConnectionInfo ci = (ConnectionInfo)e.nextElement();
	      if(ci.equals(comp_ci)) {
		  dataTableConnections.removeElement(comp_ci);
	      }
	  }
      }
      else
	  return;
   }

}
