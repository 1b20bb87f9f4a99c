package com.cyrenia.openapi.rwi.extension;

/**
 * SKELETON RwiExtensionManager.
 */
public interface RwiExtensionManager {
}
