package com.cyrenia.openapi.ide.command;

import java.util.EventListener;

/**
 * SKELETON IdeCommandCheckListener.
 */
public interface IdeCommandCheckListener extends EventListener {
}
