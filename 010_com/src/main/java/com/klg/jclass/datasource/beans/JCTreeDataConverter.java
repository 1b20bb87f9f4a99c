/*
 * Applies a JCTreeData's TreeProperties and modelName parameters through its setters. comp.applet
 * must be set, because its class loader loads the TreeProperties resource.
 */
package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModelException;

import java.io.Serializable;

public class JCTreeDataConverter implements Serializable {
    
    static final long serialVersionUID = -4754222085802792804L;
  //---------------------------------------------------------------------------
  // JBuilder / JClassBuilder constants, strings and methods
  //---------------------------------------------------------------------------      
  static void getParams(JCTreeData comp)
  {  
    // A failure here is only printed, so modelName is still applied.
    try { comp.setTreeProperties( comp.getParam("TreeProperties"), comp.applet.getClass().getClassLoader()); } 
    catch (DataModelException ex) { ex.printStackTrace(); } 
    comp.setModelName(comp.getParam( "modelName"));
  }
       
}
