package com.cyrenia.openapi.ide.resource;

/**
 * SKELETON IdeResourceManagerAccess.
 */
public abstract class IdeResourceManagerAccess {
}
