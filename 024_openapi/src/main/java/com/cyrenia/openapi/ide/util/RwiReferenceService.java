package com.cyrenia.openapi.ide.util;

/**
 * SKELETON RwiReferenceService.
 */
public interface RwiReferenceService {
}
