package com.cyrenia.impl.actionSystem;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.ActionModel;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.SelectionMonitorEvent;
import com.cyrenia.component.actionSystem.event.SelectionMonitorListener;
import com.cyrenia.component.actionSystem.view.ActionViewManager;
import com.cyrenia.impl.actionSystem.event.ActionContextStateEvent;
import com.cyrenia.impl.actionSystem.model.ActionModelImpl;
import com.cyrenia.impl.actionSystem.view.ActionViewManagerImpl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The action manager: one action context per client (pane, dialog, module), one action model per
 * view (main menu, tool bar, popup menu), and which clients are active. An active client's
 * actions show in every model; activating or deactivating a client is told to the models. The
 * default client is active from the start.
 */
public class ActionManagerImpl extends ActionManager {

  public static final String DEFAULT_CLIENT_ID = "default";

  public Hashtable myContexts = new Hashtable();
  public Hashtable myModels = new Hashtable();
  public Vector mySelectionMonitors = new Vector();
  public ActionViewManager myViewManager = new ActionViewManagerImpl();
  public int myClientCounter = 0;

  public ActionManagerImpl() {
    // The default client holds the configured entries (disabled until a client handles them); it
    // ranks below every other client, so an active client's own values win over those entries.
    ((ActionContextImpl) getDefaultActionContext()).setClientPriority(0);
    setActive(DEFAULT_CLIENT_ID, true);
  }

  public synchronized ActionContext getActionContext(String actionClientId) {
    ActionContextImpl context = (ActionContextImpl) myContexts.get(actionClientId);
    if (context == null) {
      context = new ActionContextImpl(actionClientId);
      myContexts.put(actionClientId, context);
    }
    return context;
  }

  public ActionContext getDefaultActionContext() {
    return getActionContext(DEFAULT_CLIENT_ID);
  }

  /**
   * The model of the given view; a new model takes in the actions of the clients already active.
   */
  public ActionModel getActionModel(String viewId) {
    ActionModelImpl model;
    ActionContext[] active;
    synchronized (this) {
      model = (ActionModelImpl) myModels.get(viewId);
      if (model != null) {
        return model;
      }
      model = new ActionModelImpl(viewId);
      myModels.put(viewId, model);
      active = activeContexts();
    }
    if (active.length > 0) {
      model.activeContextChanged(new ActionContextStateEvent(this, active, null));
    }
    return model;
  }

  public ActionViewManager getActionViewManager() {
    return myViewManager;
  }

  public synchronized String getUniqueActionClientId() {
    String id;
    do {
      id = "client#" + (myClientCounter++);
    } while (myContexts.get(id) != null);
    return id;
  }

  public boolean isActive(String actionClientId) {
    ActionContextImpl context = (ActionContextImpl) myContexts.get(actionClientId);
    return context != null && context.isClientActive();
  }

  public void setActive(String actionClientId, boolean value) {
    ActionContextImpl context = (ActionContextImpl) getActionContext(actionClientId);
    if (context.isClientActive() == value) {
      return;
    }
    context.setClientActive(value);
    ActionContext[] changed = new ActionContext[] {context};
    ActionContextStateEvent event = value
      ? new ActionContextStateEvent(this, changed, null)
      : new ActionContextStateEvent(this, null, changed);
    for (Enumeration e = models(); e.hasMoreElements();) {
      ActionModelImpl model = (ActionModelImpl) e.nextElement();
      if (value) {
        model.contextActivated(event);
      } else {
        model.contextDeactivated(event);
      }
    }
  }

  /**
   * Activates the new client and deactivates the old one in one change of every model.
   */
  public void swapActiveClient(String newClientId, String oldClientId) {
    ActionContextImpl newContext = newClientId == null ? null : (ActionContextImpl) getActionContext(newClientId);
    ActionContextImpl oldContext = oldClientId == null ? null : (ActionContextImpl) myContexts.get(oldClientId);
    ActionContext[] activated = null;
    ActionContext[] deactivated = null;
    if (newContext != null && !newContext.isClientActive()) {
      newContext.setClientActive(true);
      activated = new ActionContext[] {newContext};
    }
    if (oldContext != null && oldContext != newContext && oldContext.isClientActive()) {
      oldContext.setClientActive(false);
      deactivated = new ActionContext[] {oldContext};
    }
    if (activated == null && deactivated == null) {
      return;
    }
    ActionContextStateEvent event = new ActionContextStateEvent(this, activated, deactivated);
    for (Enumeration e = models(); e.hasMoreElements();) {
      ((ActionModelImpl) e.nextElement()).activeContextChanged(event);
    }
  }

  /**
   * Deactivates the client and drops its actions.
   */
  public void release(String actionClientId) {
    ActionContextImpl context = (ActionContextImpl) myContexts.get(actionClientId);
    if (context == null) {
      return;
    }
    setActive(actionClientId, false);
    context.release();
    synchronized (this) {
      myContexts.remove(actionClientId);
    }
  }

  /**
   * Selects the action of the given id as if the user had chosen it; false when no view shows
   * such an action or it is disabled. With sync false the selection runs later on the event
   * thread.
   */
  public boolean invokeAction(Object scope, String action, boolean sync) {
    final ActionBase target = (ActionBase) ActionModelImpl.ourVMActionsMap.get(action);
    if (target == null || !target.isEnabled()) {
      return false;
    }
    final ActionSelectionEvent event = new ActionSelectionEvent(scope, target);
    if (sync) {
      target.dispatchActionSelectionEvent(event);
    } else {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          target.dispatchActionSelectionEvent(event);
        }
      });
    }
    return true;
  }

  public void addSelectionMonitorListener(SelectionMonitorListener listener) {
    if (!mySelectionMonitors.contains(listener)) {
      mySelectionMonitors.addElement(listener);
    }
  }

  public void removeSelectionMonitorListener(SelectionMonitorListener listener) {
    mySelectionMonitors.removeElement(listener);
  }

  public void fireActionWillBecomeSelected(SelectionMonitorEvent event) {
    Vector listeners = (Vector) mySelectionMonitors.clone();
    for (int i = 0; i < listeners.size(); i++) {
      ((SelectionMonitorListener) listeners.elementAt(i)).actionWillBecomeSelected(event);
    }
  }

  public void fireActionProcessingCompleted(SelectionMonitorEvent event) {
    Vector listeners = (Vector) mySelectionMonitors.clone();
    for (int i = 0; i < listeners.size(); i++) {
      ((SelectionMonitorListener) listeners.elementAt(i)).actionProcessingCompleted(event);
    }
  }

  private synchronized Enumeration models() {
    return ((Hashtable) myModels.clone()).elements();
  }

  private synchronized ActionContext[] activeContexts() {
    Vector active = new Vector();
    for (Enumeration e = myContexts.elements(); e.hasMoreElements();) {
      ActionContextImpl context = (ActionContextImpl) e.nextElement();
      if (context.isClientActive()) {
        active.addElement(context);
      }
    }
    ActionContext[] result = new ActionContext[active.size()];
    active.copyInto(result);
    return result;
  }
}
