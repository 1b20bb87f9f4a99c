package com.cyrenia.openapi.ide.project;

import com.cyrenia.openapi.ide.project.enum_.IdeProjectNodeEnumeration;
import com.cyrenia.openapi.util.VetoException;

import java.io.IOException;

/**
 * A project (a .tpr file) known to the project manager; it may be open or closed.
 */
public interface IdeProject {

    String getName();

    /** Returns the name of the project file. */
    String getFileName();

    String getDefaultLanguage();

    boolean isOpen();

    /**
     * Opens the project.
     * @throws VetoException when a listener refuses
     * @throws IOException when the project can not be read
     */
    void open() throws VetoException, IOException;

    /**
     * Closes the project.
     * @param component passed on to the close of the project component
     * @throws VetoException when a listener refuses
     * @throws IOException when the project can not be saved
     */
    void close(boolean component) throws VetoException, IOException;

    /** Adds a path to the import (search) path of the project. */
    void addImportPath(String importPath);

    /** Returns the root nodes of the project. */
    IdeProjectNodeEnumeration roots();

    /** Finds the node of a file. */
    IdeProjectNode findNode(String fileName);
}
