package com.cyrenia.openapi.ide.project;

/**
 * SKELETON IdeProjectEvent.
 */
public interface IdeProjectEvent {
}
