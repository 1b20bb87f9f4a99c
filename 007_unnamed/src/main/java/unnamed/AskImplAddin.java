/*
 * Startup stores a new AskImpl as the InspectorHolder-style InstanceHolder instance, then writes a
 * trace line under the LangManager category.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

/**
 * Addin implementation which installs the Ask implementation.
 */
public class AskImplAddin extends InstanceHolder implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.AskImplAddin";

  public AskImplAddin() {
    super();
  }

  public void startup() {
    InstanceHolder.setInstance(new AskImpl());
    Diagnostic.trace("LangManager", " startup - ok.");
  }

}
