/*
 * Registers the Tcl launcher, node provider and properties loader with the shared script registry;
 * call execute once to enable Tcl scripts.
 */
package com.cyrenia.together.impl.scriptLoader2.tcl;

import unnamed.ScriptRegistry;

public abstract class TclSetup {

  public static void execute() {
    ScriptRegistry.getInstance().registerLauncher(new TclLauncher());
    ScriptRegistry.getInstance().registerNodeProvider(new TclNodeProvider());
    ScriptRegistry.getInstance().registerPropertiesLoader(new TclPropertiesLoader());
  }
}
