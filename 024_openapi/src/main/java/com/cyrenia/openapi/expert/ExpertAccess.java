package com.cyrenia.openapi.expert;

/**
 * SKELETON ExpertAccess.
 */
public abstract class ExpertAccess {
}
