package com.cyrenia.openapi.rwi.extension;

/**
 * SKELETON RwiPropertyProvider.
 */
public interface RwiPropertyProvider {
}
