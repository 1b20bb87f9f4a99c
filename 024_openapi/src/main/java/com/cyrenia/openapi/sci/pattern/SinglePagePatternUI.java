package com.cyrenia.openapi.sci.pattern;

/**
 * SKELETON SinglePagePatternUI.
 */
public abstract class SinglePagePatternUI {
}
