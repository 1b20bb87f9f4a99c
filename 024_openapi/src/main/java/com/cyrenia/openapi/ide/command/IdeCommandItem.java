package com.cyrenia.openapi.ide.command;

/**
 * SKELETON IdeCommandItem.
 */
public interface IdeCommandItem {
}
