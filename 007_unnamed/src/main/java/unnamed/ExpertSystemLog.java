package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class ExpertSystemLog {
  public static final String VERSION = "v0.03";

  // log levels
  public static final int LEVEL_ERROR = 0;
  public static final int LEVEL_WARNING = 1;
  public static final int LEVEL_INFO = 2;
  public static final int LEVEL_DEBUG = 3;

  public static final String TRACE_CATEGORY = "expert.system";

  /** Per level: whether it is enabled, and its display name. */
  public static Object[][] LEVELS = {
    {new Boolean(true), "errror"},
    {new Boolean(true), "warning"},
    {new Boolean(true), "info"},
    {new Boolean(true), "debug"},
    
  };

  public static final String SEPARATOR = " : ";
  /**
   * Column indexes into each LEVELS row.
   */
  public static final int COLUMN_ENABLED = 0;
  public static final int COLUMN_NAME = 1;


  /**
   * Out-of-range levels count as disabled instead of throwing. For example, isEnabled(-1) and
   * isEnabled(4) both return false.
   */
  public static boolean isEnabled(int level) {
    if (level < 0 || level >= LEVELS.length) return false;
    return ((Boolean)LEVELS[level][COLUMN_ENABLED]).booleanValue();
  }


  /**
   * level must be 0 to 3. Other values throw ArrayIndexOutOfBoundsException.
   */
  public static void setEnabled(int level, boolean value) {
    LEVELS[level][COLUMN_ENABLED] = new Boolean(value);
  }


  /**
   * Two gates: the "expert.system" trace category must be on, and so must the level's flag. For
   * example, log(LEVEL_INFO, "ok.") traces "info : ok.".
   */
  public static void log(int level, String info) {
    if (!Diagnostic.isTraceEnabled(TRACE_CATEGORY)) return;
    if (isEnabled(level)) {
      Diagnostic.trace(TRACE_CATEGORY, LEVELS[level][COLUMN_NAME] + SEPARATOR + info);
    }
  }


  public static void debug(String info) {
    log(LEVEL_DEBUG, info);
  }


}
