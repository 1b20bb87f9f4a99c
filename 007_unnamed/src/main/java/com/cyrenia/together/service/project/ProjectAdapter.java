/*
 * Gives empty bodies for all six ProjectListener callbacks, so a subclass overrides only what it
 * needs; the query methods never veto here.
 */
package com.cyrenia.together.service.project;

import com.cyrenia.openapi.util.VetoException;

public abstract class ProjectAdapter implements ProjectListener {
    public void projectStructureChanged(ProjectEvent e) {};
    public void projectOpenQuery(ProjectEvent e) throws VetoException {};
    public void projectOpened(ProjectEvent e) {};
    public void projectCloseQuery(ProjectEvent e) throws VetoException {};
    public void projectClosed(ProjectEvent e) {};
    public void projectPropertyChanged(ProjectEvent e) {};
}
