package unnamed;

/**
 * Installs the factory for the new diagram wizard and registers its action.
 */
public class ExpertAddinRegistrar
  extends DiagramExpertFactory {

  /**
   * The factory can be set only once, so a second call throws before the action is registered
   * again.
   */
  public static void register() {
    setFactory(new DiagramExpertFactoryImpl());
    NewDiagramExpertRegistrar.register();
  }
}
