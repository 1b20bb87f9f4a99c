package com.cyrenia.openapi.expert;

/**
 * SKELETON ExpertFactory.
 */
public interface ExpertFactory {
}
