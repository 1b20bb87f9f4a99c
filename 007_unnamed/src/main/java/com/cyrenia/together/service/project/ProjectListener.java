/*
 * Lifecycle callbacks for a project. Only the open and close queries may throw VetoException; the
 * other four cannot.
 */
package com.cyrenia.together.service.project;

import com.cyrenia.openapi.util.VetoException;

import java.util.EventListener;

public interface ProjectListener extends EventListener {
    void projectStructureChanged(ProjectEvent e);
    void projectOpenQuery(ProjectEvent e) throws VetoException;
    void projectOpened(ProjectEvent e);
    void projectCloseQuery(ProjectEvent e) throws VetoException;
    void projectClosed(ProjectEvent e);
    void projectPropertyChanged(ProjectEvent e);
}
