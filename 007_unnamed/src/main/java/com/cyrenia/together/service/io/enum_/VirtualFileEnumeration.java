package com.cyrenia.together.service.io.enum_;

import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

/**
 * An enumeration of virtual files.
 */
public interface VirtualFileEnumeration extends Enumeration {
    VirtualFile nextVirtualFile();
}
