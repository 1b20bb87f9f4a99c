/*
 * Startup runs the extension manager setup first and the extension installer second, and keeps no
 * state of its own.
 */
package unnamed;

import com.cyrenia.together.impl.modelTree.ModelTreeExtensionManagerSetup;

/**
 * Installs model tree item extensions.
 */
public class ModelTreeExtensionAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.ModelTreeExtensionAddin";

  public ModelTreeExtensionAddin() {
    super();
  }

  public void startup() {
    ModelTreeExtensionManagerSetup.execute();
    ModelTreeExtensionInstaller.install();
  }

}
