package com.cyrenia.openapi.ide.project;

import java.util.EventListener;

/**
 * SKELETON IdeProjectListener.
 */
public interface IdeProjectListener extends EventListener {
}
