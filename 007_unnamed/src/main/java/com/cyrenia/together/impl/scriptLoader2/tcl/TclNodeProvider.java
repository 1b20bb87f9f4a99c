package com.cyrenia.together.impl.scriptLoader2.tcl;

import com.cyrenia.openapi.util.enum_.SingleEnumeration;

import java.util.Enumeration;

import unnamed.NodeProvider;
import unnamed.Script2;
import unnamed.ScriptTreeNode3;

/**
 * Yields exactly one node per applicable script, typed tcl_script_source.
 */
public class TclNodeProvider implements NodeProvider {

  private static class TclNode implements ScriptTreeNode3 {
    public Script2 script;

    public TclNode(Script2 script) {
      this.script = script;
    }

    public ScriptTreeNode3 getDefaultNode() {
      return this;
    }

    public String getName() {
      return script.getResult().getProperty("Name");
    }

    public Script2 getScript() {
      return script;
    }

    public String getType() {
      return "tcl_script_source";
    }
  }

  public boolean isApplicable(Script2 script) {
    // Startup Tcl scripts get no tree node because they run automatically.
    if("TCL".equals(script.getResult().getProperty("Type")) && !"Startup".equals(script.getResult().getProperty("Time")) ) return true;
    return false;
  }

  public Enumeration nodes(Script2 script) {
    // A new node is created on each call, so repeated enumerations return distinct objects.
    Object value = new TclNode(script);
    return new SingleEnumeration(value);
  }

}
