package com.cyrenia.openapi.rwi.extension;

/**
 * SKELETON RwiMemberProviderAdapter.
 */
public abstract class RwiMemberProviderAdapter {
}
