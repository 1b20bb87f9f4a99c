package com.cyrenia.openapi.ide.util;

/**
 * SKELETON StatusService.
 */
public interface StatusService {
}
