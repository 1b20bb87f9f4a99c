package com.cyrenia.openapi.ide.window;

/**
 * SKELETON IdeDialogButtonPanel.
 */
public class IdeDialogButtonPanel {
}
