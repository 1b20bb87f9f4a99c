/*
 * Describes one root of a project: its VirtualFile, the owning ProjectInterface, a package prefix,
 * an access mode, a set of file types and free text properties. File types are added, removed,
 * tested and listed by their string name. writableFileTypes returns a separate enumeration from
 * fileTypes. getProperty with a second argument takes a default value for when the property is
 * missing.
 */
package com.cyrenia.together.service.project;

import java.util.Enumeration;

public interface ProjectRoot {

    public void setPackagePrefix(final String packagePrefix);
    public void setAccess(final String access);
    public String getPackagePrefix();
    public String getAccess();
    public boolean hasFileType(final String fileType);
    public void addFileType(final String fileType);
    public Enumeration fileTypes();
    public void removeFileType(final String fileType);
    public void setProperty(final String propertyName, final String propertyValue);
    public String getProperty(final String property);
    public String getProperty(final String property, final String def);
    public com.cyrenia.openapi.util.enum_.StringEnumeration writableFileTypes();
    public com.cyrenia.together.service.project.ProjectInterface getProject();
    public com.cyrenia.together.service.io.VirtualFile getVirtualFile();
    public void setVirtualFile(final com.cyrenia.together.service.io.VirtualFile file);

    /**
     * Property key strings, distinct from the access mode values below.
     */
    final static String ROOT_PACKAGE_PREFIX = "package_prefix"; // Property key
    final static String ROOT_ACCESS = "access"; // Property key
    final static String ROOT_FILE_TYPES = "file_types"; // Property key

    /**
     * The four access mode strings; they are plain text, so compare them with equals.
     */
    final static String ACCESS_SKIP = "skip";
    final static String ACCESS_IMPORT = "import";
    final static String ACCESS_READONLY = "readonly";
    final static String ACCESS_WRITABLE = "writable";

}
