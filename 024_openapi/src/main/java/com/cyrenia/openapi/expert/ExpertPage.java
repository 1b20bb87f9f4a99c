package com.cyrenia.openapi.expert;

/**
 * SKELETON ExpertPage.
 */
public interface ExpertPage {
}
