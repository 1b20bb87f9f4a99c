package com.cyrenia.openapi.ide.tools;

/**
 * SKELETON IdeToolManagerAccess.
 */
public abstract class IdeToolManagerAccess {
}
