package com.cyrenia.openapi.rwi.extension;

/**
 * SKELETON RwiMemberProvider.
 */
public interface RwiMemberProvider {
}
