/*
 * Declares the shared entry point of the action system: per-client contexts, models and active
 * flags, invoking actions by name, and selection-monitor listeners. Only one shared instance is
 * kept, in myInstance.
 */
package com.cyrenia.component.actionSystem;

import com.cyrenia.component.actionSystem.event.SelectionMonitorListener;
import com.cyrenia.component.actionSystem.view.ActionViewManager;
import com.cyrenia.impl.actionSystem.ActionManagerImpl;

public abstract class ActionManager {
	public static ActionManager myInstance;
	public abstract void addSelectionMonitorListener(SelectionMonitorListener listener);
	public abstract ActionContext getActionContext(String actionClientId);
	public abstract ActionModel getActionModel(String actionClientId);
	public abstract ActionViewManager getActionViewManager();
	public abstract ActionContext getDefaultActionContext();
	/**
	 * Synchronized, so concurrent first calls through here build a single ActionManagerImpl; after
	 * that the stored instance is returned unchanged.
	 */
	public synchronized static ActionManager getInstance() {if (myInstance == null) {myInstance = new ActionManagerImpl();}return myInstance;}
	public abstract String getUniqueActionClientId();
	public abstract boolean invokeAction(Object scope, String action,boolean sync);
	public abstract boolean isActive(String actionClientId);
	public abstract void release(String actionClientId);
	public abstract void removeSelectionMonitorListener(SelectionMonitorListener listener);
	public abstract void setActive(String actionClientId,boolean value);
	/**
	 * An instance method that writes the static field, so an existing manager is needed to install
	 * another; later getInstance calls return the new one.
	 */
	public void setInstance(ActionManager instance) {myInstance = instance;}
	public abstract void swapActiveClient(String newClientId,String oldClientId);
}
