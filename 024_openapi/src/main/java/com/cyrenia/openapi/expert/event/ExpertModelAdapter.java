package com.cyrenia.openapi.expert.event;

/**
 * SKELETON ExpertModelAdapter.
 */
public abstract class ExpertModelAdapter {
}
