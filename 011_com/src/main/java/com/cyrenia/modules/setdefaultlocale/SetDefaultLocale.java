package com.cyrenia.modules.setdefaultlocale;

import com.cyrenia.openapi.ide.IdeActivatable;

import java.util.Locale;

/**
 * This module sets up IDE to work with locale US
 */

public class SetDefaultLocale implements IdeActivatable {

    public void autorun() {
        // Replaces the default locale for the whole JVM, so it affects every later
        // locale-sensitive call in the IDE.
        Locale.setDefault(Locale.US);
    }
    
    public void shutdown() {
    }
}
