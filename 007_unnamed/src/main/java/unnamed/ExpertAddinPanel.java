package unnamed;

import com.cyrenia.openapi.expert.ExpertAccess;

public class ExpertAddinPanel extends ExpertAccess {


  /**
   * Constructing this installs a single ExpertFactoryImpl as both the expert factory and the
   * component factory.
   */
  public ExpertAddinPanel() {

    ExpertFactoryImpl factory = new ExpertFactoryImpl();

    // use the Addin's factory for creating Experts and their UI components
    ExpertSystemLog.log(ExpertSystemLog.LEVEL_INFO, "launching ...");
    ExpertAccess.setExpertFactory(factory);
    ExpertAccess.setExpertComponentFactory(factory);

    ExpertSystemLog.log(ExpertSystemLog.LEVEL_INFO, "ok.");
  }

}
