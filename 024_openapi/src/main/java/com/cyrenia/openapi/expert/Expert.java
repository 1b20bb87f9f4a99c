package com.cyrenia.openapi.expert;

/**
 * SKELETON Expert.
 */
public interface Expert {
}
