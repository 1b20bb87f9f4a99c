package com.cyrenia.openapi.ide.project;

import com.cyrenia.openapi.ide.project.enum_.IdeProjectNodeEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumeration;

/**
 * A file or folder of a project: a root of the project or a node below one.
 */
public interface IdeProjectNode {

    IdeProject getProject();

    IdeProjectNode getParent();

    IdeProjectNodeEnumeration children();

    boolean isDirectory();

    /** Returns the file name relative to the project. */
    String getFileName();

    /** Returns the absolute file name. */
    String getAbsoluteFileName();

    String getFileType();

    String getLanguage();

    String getPackagePrefix();

    String getAccess();

    StringEnumeration writableFileTypes();

    String getProperty(String name);

    String getProperty(String name, String defaultValue);
}
