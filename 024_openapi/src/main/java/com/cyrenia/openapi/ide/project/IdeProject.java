package com.cyrenia.openapi.ide.project;

/**
 * SKELETON IdeProject.
 */
public interface IdeProject {
}
