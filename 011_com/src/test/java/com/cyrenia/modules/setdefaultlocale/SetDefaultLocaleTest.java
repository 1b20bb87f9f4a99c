package com.cyrenia.modules.setdefaultlocale;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;

/** The start-up hook switches the JVM's default locale to US. */
public class SetDefaultLocaleTest {
  @Test
  public void autorunSetsUsLocale() {
    Locale old = Locale.getDefault();
    try {
      Locale.setDefault(Locale.GERMANY);
      new SetDefaultLocale().autorun();
      assertEquals(Locale.US, Locale.getDefault());
    } finally {
      Locale.setDefault(old);
    }
  }
}
