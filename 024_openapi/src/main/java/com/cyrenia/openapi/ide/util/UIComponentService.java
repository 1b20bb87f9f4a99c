package com.cyrenia.openapi.ide.util;

/**
 * SKELETON UIComponentService.
 */
public interface UIComponentService {
}
