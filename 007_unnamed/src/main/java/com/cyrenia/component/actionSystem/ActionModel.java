/*
 * Declares the model behind one action view: its root group, the view id, and change-listener
 * registration.
 */
package com.cyrenia.component.actionSystem;

import com.cyrenia.component.actionSystem.event.ActionModelListener;

public interface ActionModel 
{
	public void addActionModelListener(ActionModelListener listener);
	public String getActionViewId();
	public ActionGroup getRoot();
	public void removeActionModelListener(ActionModelListener listener);
}
