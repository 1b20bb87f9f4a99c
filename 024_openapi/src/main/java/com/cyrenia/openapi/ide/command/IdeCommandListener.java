package com.cyrenia.openapi.ide.command;

import java.util.EventListener;

/**
 * SKELETON IdeCommandListener.
 */
public interface IdeCommandListener extends EventListener {
}
