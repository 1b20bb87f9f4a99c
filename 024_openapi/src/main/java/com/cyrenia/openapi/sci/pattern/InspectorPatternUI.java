package com.cyrenia.openapi.sci.pattern;

/**
 * SKELETON InspectorPatternUI.
 */
public class InspectorPatternUI {
}
