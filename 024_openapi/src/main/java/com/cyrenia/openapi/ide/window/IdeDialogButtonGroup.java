package com.cyrenia.openapi.ide.window;

/**
 * SKELETON IdeDialogButtonGroup.
 */
public interface IdeDialogButtonGroup {
}
