/*
 * Startup installs a ModelTreeFactoryImpl through ModelTreeAccess, constructs ModelTreeQueries
 * without keeping it, then runs the static initialization of ModelTreeClientIdImpl, in that order.
 */
package unnamed;

import com.cyrenia.together.component.modelTree.ModelTreeAccess;
import com.cyrenia.together.impl.modelTree.ModelTreeClientIdImpl;
import com.cyrenia.together.impl.modelTree.ModelTreeFactoryImpl;
import com.cyrenia.together.impl.modelTree.query.ModelTreeQueries;

public class ModelTreeAddin extends ModelTreeAccess implements Addin {
  public String addinClassName = "com.cyrenia.together.addin.ModelTreeAddin";

  public ModelTreeAddin() {
    super();
  }

  public void startup() {
    ModelTreeAccess.setModelTreeFactory(new ModelTreeFactoryImpl());
    new ModelTreeQueries();
    ModelTreeClientIdImpl.staticInit();
  }

}
