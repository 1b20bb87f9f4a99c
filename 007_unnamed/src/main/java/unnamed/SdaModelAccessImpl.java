/*
 * Installs an SdaModelAccess whose setupModel hands out one shared SdaServices, pointed again at
 * each requested diagram.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.service.sda.SdaModel;
import com.cyrenia.together.service.sda.SdaModelAccess;

public class SdaModelAccessImpl extends SdaModelAccess {

  /**
   * Static, so every instance shares it; the no-argument constructor leaves it unchanged.
   */
  public static SdaServices model;


  public SdaModelAccessImpl() {
  }

  public SdaModelAccessImpl(SdaServices aModel) {
    model =aModel;
  }

  public SdaModel setupModel(RwiDiagram diagram) {
    model.setDiagram(diagram);
    return model;
  }

  /** Plugin registration. */
  public static void register() {
    setInstance(new SdaModelAccessImpl(new SdaServices()));
  }


}
