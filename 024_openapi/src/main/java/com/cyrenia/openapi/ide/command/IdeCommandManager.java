package com.cyrenia.openapi.ide.command;

/**
 * SKELETON IdeCommandManager.
 */
public interface IdeCommandManager {
}
