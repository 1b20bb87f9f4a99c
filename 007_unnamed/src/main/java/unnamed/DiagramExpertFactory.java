package unnamed;

/**
 * Holds the {@link CommandSourceFactory} used by the *New Diagram* add-in.
 *
 * The factory can be set only once; call the static method
 * <code>getFactory()</code> to access it.
 */
public abstract class DiagramExpertFactory {
  public static CommandSourceFactory factory = null;

  /** Get the installed CommandSourceFactory. */
  public static CommandSourceFactory getFactory() {
    // Null until setFactory has run.
    return factory;
  }

  /**
   * Set-once rule: any call after a non-null factory is installed throws RuntimeException. Passing
   * null leaves it unset, so a later call can still succeed.
   */
  public static void setFactory(CommandSourceFactory factoryInstance) {
    if (factory != null) {
      throw new RuntimeException();
    }
    factory = factoryInstance;
  }
}
