package com.cyrenia.openapi.ide.window;

/**
 * SKELETON IdeFileChooser.
 */
public interface IdeFileChooser {
}
