/*
 * Holds one shared scanner driven by the Java control table. Both are created on the first
 * getScaner call and reused by later calls.
 */
package com.cyrenia.together.impl.ask.java;

import com.cyrenia.together.impl.ask.common.ControlTable;
import com.cyrenia.together.impl.ask.common.Scaner;

public class AskScanerHolder {
  public static ControlTable controlTable = null;
  public static Scaner scaner = null;

  public static Scaner getScaner() {
    // A control table assigned beforehand is kept; the Java one is loaded only if none is set.
    if( controlTable == null ) controlTable = ControlTableJava.getInstance();
    if( scaner == null ) scaner = new Scaner( controlTable );
    return scaner;
  }
}
