/*
 * Empty bodies for all three ProjectRootListener callbacks; override only those needed.
 */
package com.cyrenia.together.service.project;

public abstract class ProjectRootAdapter implements ProjectRootListener {
    public void rootAdded(ProjectRootEvent e) {}
    public void rootRemoved(ProjectRootEvent e) {}
    public void rootPropertyChanged(ProjectRootEvent e) {}
}
