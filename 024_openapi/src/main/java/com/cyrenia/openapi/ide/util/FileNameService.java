package com.cyrenia.openapi.ide.util;

/**
 * A service (looked up by its class) that gives the file an object stands for.
 */
public interface FileNameService {

    /**
     * Returns the file name.
     * @return the file name
     */
    String getFileName();
}
