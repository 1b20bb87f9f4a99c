package unnamed;

import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.impl.sci.SciModelImpl;

/**
 * Initialization of the SciModel.
 */
public class SciImplAddin extends SciModelAccess implements unnamed.Addin {

  public String addinClassName = "com.cyrenia.together.addin.SciImplAddin";

  /**
   * Installs the concrete SCI model as the one that SciModelAccess hands out.
   */
  public void startup() {
    setModel(new SciModelImpl());
  }
}
