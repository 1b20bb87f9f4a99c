package com.cyrenia.openapi.ide.command;

/**
 * SKELETON IdeCommandGroup.
 */
public interface IdeCommandGroup {
}
