package com.cyrenia.openapi.ide.window;

/**
 * SKELETON IdeFileChooserConstant.
 */
public interface IdeFileChooserConstant {
}
