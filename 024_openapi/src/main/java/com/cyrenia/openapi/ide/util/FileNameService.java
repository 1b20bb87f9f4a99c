package com.cyrenia.openapi.ide.util;

/**
 * SKELETON FileNameService.
 */
public interface FileNameService {
}
