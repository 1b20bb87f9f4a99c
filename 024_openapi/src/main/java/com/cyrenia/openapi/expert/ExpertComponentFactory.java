package com.cyrenia.openapi.expert;

/**
 * SKELETON ExpertComponentFactory.
 */
public interface ExpertComponentFactory {
}
