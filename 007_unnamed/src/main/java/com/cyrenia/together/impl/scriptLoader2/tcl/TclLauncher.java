/*
 * Runs Tcl script entries that have a source file and no Stored property. Startup entries go
 * through autorun, and all others run with the given IDE context.
 */
package com.cyrenia.together.impl.scriptLoader2.tcl;

import com.cyrenia.openapi.ide.IdeContext;

import unnamed.ScriptEntry;
import unnamed.ScriptModule;
import unnamed.ScriptHandler;

public class TclLauncher implements ScriptHandler {

  public boolean invokeScript(ScriptModule script, IdeContext context) {
    TclScript tclscript = new TclScript(script.getResult().getProperty("Source"));
    // Startup scripts get no IDE context; autorun passes null, so the script sees no ide_context
    // variable.
    if ("Startup".equals(script.getResult().getProperty("Time"))) {
      tclscript.autorun();
    }
    else {
      tclscript.run(context);
    }
    // The result is true even when the script fails, because TclScript reports errors itself.
    return true;
  }

  public boolean isApplicable(ScriptModule script) {
    ScriptEntry res = script.getResult();
    if (!"TCL".equals(res.getProperty("Type"))) {
      return false;
    }
    if (res.hasProperty("Stored")) {
      return false;
    }
    if (!res.hasProperty("Source")) {
      return false;
    }
    return true;
  }

}
