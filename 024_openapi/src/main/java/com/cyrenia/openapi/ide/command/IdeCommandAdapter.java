package com.cyrenia.openapi.ide.command;

/**
 * SKELETON IdeCommandAdapter.
 */
public abstract class IdeCommandAdapter {
}
