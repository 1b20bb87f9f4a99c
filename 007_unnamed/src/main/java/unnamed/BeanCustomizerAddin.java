package unnamed;

/**
 * GUI initializer for the Bean Customizer.
 */
public class BeanCustomizerAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.BeanCustomizerAddin";

  public BeanCustomizerAddin() {
    super();
  }

  /**
   * Registers the Bean Customizer panel factory; the addin keeps no state.
   */
  public void startup() {
    // Registers the Bean Customizer Panel factory.
    PanelFactoryModule.registerFactory();
  }

}
