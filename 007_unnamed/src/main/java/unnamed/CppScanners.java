/*
 * Holds one shared Scaner over a CppTokenSource, returned by getScanner.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

public final class CppScanners {
  public static final Scaner scanner = new Scaner(new CppTokenSource());

  public static Scaner getScanner() {
    return scanner;
  }
}
