/*
 * Error check over an SCI pattern: run returns true exactly when the pattern cannot be applied.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeErrorCheck;
import com.cyrenia.openapi.sci.pattern.SciPattern;

public final class PatternApplicableCheck
    implements IdeErrorCheck {

  public final SciPattern pattern;

  public PatternApplicableCheck(SciPattern scipattern) {
    pattern = scipattern;
  }

  public boolean run() {
    return !pattern.canApply();
  }
}
