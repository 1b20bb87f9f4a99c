package com.cyrenia.openapi.ide.command;

/**
 * SKELETON IdeCommandEvent.
 */
public interface IdeCommandEvent {
}
