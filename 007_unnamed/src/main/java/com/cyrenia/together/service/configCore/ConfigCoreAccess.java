/*
 * Keeps one static ConfigCore and hands it out as the writable or the read-only type.
 */
package com.cyrenia.together.service.configCore;

import com.cyrenia.component.diagnostic.Diagnostic;

public class ConfigCoreAccess {
  public static ConfigCore myConfig = null;
  
  public static ConfigCore getConfigCore() {
    return myConfig;
  } // end getConfigCore()

  public static ConfigCoreRO getConfigCoreRO() {
    return myConfig;
  } // end getConfigCoreRO()

  public static void setConfigCore(ConfigCore configCore) {
    // Asserts no core is stored yet; both getters return null until one is.
    Diagnostic.assert_(
      "service.config",
      "Second config initialization",
      myConfig == null);
    myConfig = configCore;
  } // end setConfigCore()

} // end class
