package unnamed;

/**
 * Provider of the default model factory.
 */
public class DefaultFactoryProvider implements FactoryProvider {

  /**
   * Constructs default tree model factory.
   */
  public NavigatorModel createDefault() {
    // Returns a new factory on every call; nothing is shared between callers.
    return new DefaultNavigatorModel();
  }
}
