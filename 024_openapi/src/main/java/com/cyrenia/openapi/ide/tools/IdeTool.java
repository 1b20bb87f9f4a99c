package com.cyrenia.openapi.ide.tools;

/**
 * SKELETON IdeTool.
 */
public interface IdeTool {
}
