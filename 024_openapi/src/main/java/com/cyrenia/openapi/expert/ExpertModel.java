package com.cyrenia.openapi.expert;

/**
 * SKELETON ExpertModel.
 */
public interface ExpertModel {
}
