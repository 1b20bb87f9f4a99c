package unnamed;

/**
 * Holds the pattern user interface installed at start-up; it may be set only once.
 */
public abstract class PatternUIHolder {
  public static PatternUIImpl patternUI = null;

  public static PatternUIImpl getPatternUI() {
    return patternUI;
  }

  public static void setPatternUI(PatternUIImpl ui) {
    if (patternUI != null)
      throw new RuntimeException("Attempted to set PatternUI instance twice");
    patternUI = ui;
    RwiListenerRegistry.setInstance(ui);
  }
}
