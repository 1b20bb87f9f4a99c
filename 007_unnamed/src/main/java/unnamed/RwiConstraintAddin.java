/*
 * Startup only calls diagramTypes on the RWI model and discards the result.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;

/**
 * Initialization of the RwiConstraintAddin.
 */

public class RwiConstraintAddin implements unnamed.Addin {

  public String addinClassName = "com.cyrenia.together.addin.RwiConstraintAddin";

  public void startup() {
    RwiModelAccess.getModel().diagramTypes();
  }
}
