package com.cyrenia.openapi.rwi.extension;

/**
 * SKELETON RwiPropertyProviderAdapter.
 */
public abstract class RwiPropertyProviderAdapter {
}
