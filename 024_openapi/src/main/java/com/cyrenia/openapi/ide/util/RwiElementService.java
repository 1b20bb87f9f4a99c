package com.cyrenia.openapi.ide.util;

/**
 * SKELETON RwiElementService.
 */
public interface RwiElementService {
}
