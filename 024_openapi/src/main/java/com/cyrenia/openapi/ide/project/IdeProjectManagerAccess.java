package com.cyrenia.openapi.ide.project;

/**
 * SKELETON IdeProjectManagerAccess.
 */
public abstract class IdeProjectManagerAccess {
}
