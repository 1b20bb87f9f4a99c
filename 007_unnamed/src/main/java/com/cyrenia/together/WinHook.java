package com.cyrenia.together;

import java.io.File;

/**
 * File operations of the Windows shell that the source control providers need.
 */
public class WinHook {
    /**
     * Clears the read-only flag of the file.
     */
    public static void setWritable(File file) {
        file.setWritable(true);
    }

    public static void removeFile(File file) {
        file.delete();
    }
}
