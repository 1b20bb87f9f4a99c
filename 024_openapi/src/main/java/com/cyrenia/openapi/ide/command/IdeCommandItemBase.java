package com.cyrenia.openapi.ide.command;

/**
 * SKELETON IdeCommandItemBase.
 */
public interface IdeCommandItemBase {
}
