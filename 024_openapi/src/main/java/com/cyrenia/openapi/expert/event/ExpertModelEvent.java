package com.cyrenia.openapi.expert.event;

/**
 * SKELETON ExpertModelEvent.
 */
public class ExpertModelEvent {
}
