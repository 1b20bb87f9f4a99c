package com.cyrenia.openapi.expert;

/**
 * SKELETON ExpertComponent.
 */
public interface ExpertComponent {
}
