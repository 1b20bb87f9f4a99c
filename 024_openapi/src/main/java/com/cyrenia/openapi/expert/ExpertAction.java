package com.cyrenia.openapi.expert;

/**
 * SKELETON ExpertAction.
 */
public interface ExpertAction {
}
