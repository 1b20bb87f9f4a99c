package com.cyrenia.together.tools;

/**
 * Exposes the patches scroll pane in this package, adding nothing.
 */
public class NewScrollPane extends com.cyrenia.patches.NewScrollPane {
}
