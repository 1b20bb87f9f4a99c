/*
 * Gives each Tcl script entry whose Time is not "Startup" exactly one structure-tree node of type
 * "tcl_script_source". The node is named after the entry's Name property.
 */
package com.cyrenia.together.impl.scriptLoader2.tcl;

import com.cyrenia.openapi.util.enum_.SingleEnumeration;

import java.util.Enumeration;

import unnamed.NodeProvider;
import unnamed.ScriptModule;
import unnamed.ScriptStructureNode;

public class TclNodeProvider implements NodeProvider {

  /**
   * The name is read from the script entry on each call, so it follows later changes to Name.
   */
  private static class TclNode implements ScriptStructureNode {
    public ScriptModule script;

    public TclNode(ScriptModule script) {
      this.script = script;
    }

    public ScriptStructureNode getDefaultNode() {
      return this;
    }

    public String getName() {
      return script.getResult().getProperty("Name");
    }

    public ScriptModule getScript() {
      return script;
    }

    public String getType() {
      return "tcl_script_source";
    }
  }

  public boolean isApplicable(ScriptModule script) {
    if("TCL".equals(script.getResult().getProperty("Type")) && !"Startup".equals(script.getResult().getProperty("Time")) ) return true;
    return false;
  }

  /**
   * isApplicable is not checked here; any script passed in gets a node.
   */
  public Enumeration nodes(ScriptModule script) {
    Object value = new TclNode(script);
    return new SingleEnumeration(value);
  }

}
