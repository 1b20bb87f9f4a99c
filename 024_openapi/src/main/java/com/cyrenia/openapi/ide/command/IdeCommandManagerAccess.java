package com.cyrenia.openapi.ide.command;

/**
 * SKELETON IdeCommandManagerAccess.
 */
public abstract class IdeCommandManagerAccess {
}
