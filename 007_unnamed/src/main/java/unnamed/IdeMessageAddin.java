/*
 * Startup delegates to IdeMessageSetup.execute(); the addin holds no state beyond its constant
 * class name.
 */
package unnamed;

import com.cyrenia.together.impl.ide.message.IdeMessageSetup;

/**
 * Runs the IDE message setup.
 */
public class IdeMessageAddin implements Addin {

    public static final String addinClassName = "com.cyrenia.together.addin.IdeMessageAddin";

  public IdeMessageAddin() {
    super();
  }


  public void startup() {
    IdeMessageSetup.execute();
  }

}
