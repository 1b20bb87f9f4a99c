package unnamed;

/**
 * Global access point for the script services.
 * This class holds the ScriptManager and SourceLoader instances;
 * each may be set only once.
 */
public class ScriptServiceHolder {

  public static ScriptManager scriptManager;
  public static SourceLoader sourceLoader;

  public static ScriptManager getScriptManager() {
    return scriptManager;
  }

  public static SourceLoader getSourceLoader() {
    return sourceLoader;
  }

  /**
   * Throws if a manager is already set; the first call wins, and a null argument leaves it unset.
   */
  public static void setScriptManager(ScriptManager sm) {
    if (scriptManager == null) {
      scriptManager = sm;
    } else {
      throw new RuntimeException();
    }
  }

  /**
   * Same set-once rule as the script manager.
   */
  public static void setSourceLoader(SourceLoader ssc) {
    if (sourceLoader == null) {
      sourceLoader = ssc;
    } else {
      throw new RuntimeException();
    }
  }
}
