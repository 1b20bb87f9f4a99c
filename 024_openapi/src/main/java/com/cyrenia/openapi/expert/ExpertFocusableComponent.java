package com.cyrenia.openapi.expert;

/**
 * SKELETON ExpertFocusableComponent.
 */
public interface ExpertFocusableComponent {
}
