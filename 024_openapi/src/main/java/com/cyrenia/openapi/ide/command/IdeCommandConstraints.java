package com.cyrenia.openapi.ide.command;

/**
 * SKELETON IdeCommandConstraints.
 */
public class IdeCommandConstraints {
}
