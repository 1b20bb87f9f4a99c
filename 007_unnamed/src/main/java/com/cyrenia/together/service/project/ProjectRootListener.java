/*
 * Notified when a root is added, removed or changes a property.
 */
package com.cyrenia.together.service.project;

import java.util.EventListener;

public interface ProjectRootListener extends EventListener {
    void rootAdded(ProjectRootEvent e);
    void rootRemoved(ProjectRootEvent e);
    void rootPropertyChanged(ProjectRootEvent e);
}
