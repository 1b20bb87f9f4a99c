/*
 * Receives action model changes, namely insertions, removals, location changes and releases, each
 * as an ActionModelEvent.
 */
package com.cyrenia.component.actionSystem.event;

import java.util.EventListener;

public interface ActionModelListener extends EventListener
{
    public void actionsInserted( ActionModelEvent evt );

    public void actionsRemoved( ActionModelEvent evt );

    public void actionsLocationChanged( ActionModelEvent evt );
    
    public void actionsReleased(ActionModelEvent evt);
}
