package unnamed;

/**
 * Holds the script navigator installed at start-up by ScriptNavigatorAddin.
 */
public class ScriptNavigatorBase {
  public static ScriptNavigatorImpl navigator = null;

  public static ScriptNavigatorImpl getNavigator() {
    return navigator;
  }

  public static void setNavigator(ScriptNavigatorImpl aNavigator) {
    navigator = aNavigator;
  }
}
