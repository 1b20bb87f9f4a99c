/*
 * Keeps one client's actions by action id and creates them on demand through supplyAction, which
 * picks a group or an item from the type and rejects reuse of an id with another type. Each new
 * action is registered with ActionModelImpl, and each new group gets the inner adapter as
 * listener, which passes events on to listeners added to this context. Root groups are cached per
 * view id. After release, every method that calls releasedCheck throws, so release should end all
 * use of the instance.
 */
package com.cyrenia.impl.actionSystem;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.impl.actionSystem.event.ActionContextEvent;
import com.cyrenia.impl.actionSystem.event.ActionContextListener;
import com.cyrenia.impl.actionSystem.event.ActionContextMulticaster;
import com.cyrenia.impl.actionSystem.model.ActionBaseImpl;
import com.cyrenia.impl.actionSystem.model.ActionModelImpl;
import com.cyrenia.impl.actionSystem.model.ClientAction;
import com.cyrenia.impl.actionSystem.model.ClientActionGroup;
import com.cyrenia.impl.actionSystem.model.ClientActionItem;

import java.util.Enumeration;

public class ActionContextImpl implements ActionContext
{
  public String myClientId;
  public boolean myClientActive;
  public int myClientPriority;
  /**
   * Maps each view id to its root group; release sets it to null.
   */
  public HashMap myViewRoots = new HashMap();
  /**
   * Maps each action id to its ClientAction; release sets it to null, which is why lookups call
   * releasedCheck first.
   */
  public HashMap myActions = new HashMap();
  /**
   * Created lazily by getActionContextAdapter and attached to every group this context creates.
   */
  public ActionContextAdapter myActionContextAdapter;
  public boolean myReleased;

  /**
   * A new context starts inactive, not released, with priority 10; new actions receive the
   * priority and active flag current when they are created.
   */
  public ActionContextImpl(String clientId)
  {
    this.myClientId = clientId;
    setClientActive(false);
    setClientPriority(10);
    setReleased(false);
  }

  public Enumeration actions()
  {
    releasedCheck();
    return this.myActions.elements();
  }

  public void addActionContextListener(ActionContextListener listener)
  {
    getActionContextAdapter().addActionContextListener(listener);
  }

  public synchronized ActionBase getAction(String actionId)
  {
    releasedCheck();
    return (ActionBase)this.myActions.get(actionId);
  }

  public String getActionClientId()
  {
    return this.myClientId;
  }

  public synchronized ActionContextAdapter getActionContextAdapter()
  {
    releasedCheck();
    if (this.myActionContextAdapter == null) {
      this.myActionContextAdapter = new ActionContextAdapter();
    }
    return this.myActionContextAdapter;
  }

  /**
   * The first call for a view creates a rootGroup under the id IdRegistry derives from the view id
   * and caches it, so later calls return that same group.
   */
  public synchronized ActionGroup getActionRoot(String viewId)
  {
    releasedCheck();
    IdRegistry.registerViewId(viewId);
    ActionGroup group = (ActionGroup)this.myViewRoots.get(viewId);
    if (group == null)
    {
      group = supplyActionGroup(IdRegistry.getActionRootId(viewId), "rootGroup");
      this.myViewRoots.put(viewId, group);
    }
    return group;
  }

  public int getClientPriority()
  {
    return this.myClientPriority;
  }

  public String getUniqueActionGroupId()
  {
    releasedCheck();
    return IdRegistry.createActionGroupId();
  }

  public String getUniqueActionItemId()
  {
    releasedCheck();
    return IdRegistry.createActionItemId();
  }

  public boolean isClientActive()
  {
    return this.myClientActive;
  }

  /**
   * Only these four types make a group; any other string, unknown ones included, leads
   * supplyAction to an item.
   */
  public boolean isGroupType(String type)
  {
    if (("genericGroup".equals(type)) || ("categoryGroup".equals(type)) || ("checkboxGroup".equals(type)) || ("rootGroup".equals(type)))
      return true;
    return false;
  }

  public boolean isReleased()
  {
    return this.myReleased;
  }

  /**
   * removeAll must run before setReleased(true), since each remove calls releasedCheck and would
   * throw once the flag is set; a second call returns at once.
   */
  public synchronized void release()
  {
    if (isReleased())
      return;
    removeAll();
    if (this.myViewRoots != null)
    {
      this.myViewRoots.clear();
      this.myViewRoots = null;
    }
    if (this.myActions != null)
    {
      this.myActions.clear();
      this.myActions = null;
    }
    this.myActionContextAdapter = null;
    setReleased(true);
  }

  public void releasedCheck()
  {
    if (isReleased())
      throw new RuntimeException(new StringBuffer().append("ActionContext is used after the client ").append(getActionClientId()).append(" has been released !!!").toString());
  }

  /**
   * An unknown id returns silently. The action leaves the map first, then is dropped from each
   * remaining group that contains it; listeners hear of it before a removed group is unhooked from
   * the adapter and emptied, and it is unregistered from ActionModelImpl last.
   */
  public synchronized void remove(String actionId)
  {
    releasedCheck();
    ClientAction action = (ClientAction)this.myActions.get(actionId);
    if (action == null)
      return;
    this.myActions.remove(actionId);
    // detach the removed action from every group that still contains it
    Enumeration enumeration = actions();
    while (enumeration.hasMoreElements())
    {
      ActionBaseImpl other = (ClientAction)enumeration.nextElement();
      if ((!other.isGroup()) || (((ClientActionGroup)other).indexOf(action) < 0))
        continue;
      ((ClientActionGroup)other).remove(action);
    }
    ActionContextEvent event = new ActionContextEvent(this, getActionClientId(), null, action);
    getActionContextAdapter().actionRemoved(event);
    if ((action instanceof ClientActionGroup))
    {
      ClientActionGroup group = (ClientActionGroup)action;
      group.removeActionContextListener(getActionContextAdapter());
      group.removeAll();
    }
    ActionModelImpl.unregisterClientAction(action);
  }

  public void removeActionContextListener(ActionContextListener listener)
  {
    getActionContextAdapter().removeActionContextListener(listener);
  }

  /**
   * Calls remove for each key of the action map, so each removal fires its own event.
   */
  public synchronized void removeAll()
  {
    releasedCheck();
    Enumeration enumeration = this.myActions.keys();
    while (enumeration.hasMoreElements())
    {
      String key = (String)enumeration.nextElement();
      remove(key);
    }
  }

  public void setClientActive(boolean clientActive)
  {
    this.myClientActive = clientActive;
  }

  public void setClientPriority(int clientPriority)
  {
    this.myClientPriority = clientPriority;
  }

  public void setReleased(boolean released)
  {
    this.myReleased = released;
  }

  /**
   * The four group types get a fresh group id and other types a fresh item id, then the action is
   * created under it.
   */
  public synchronized ActionBase supplyAction(String type)
  {
    releasedCheck();
    Object obj = null;
    String id;
    if (isGroupType(type))
      id = getUniqueActionGroupId();
    else
      id = getUniqueActionItemId();
    return supplyAction(id, type);
  }

  /**
   * A null type only looks the id up, returning null if absent and creating nothing.
   */
  public synchronized ActionBase supplyAction(String actionId, String type)
  {
    releasedCheck();
    if (type == null)
      return (ActionBase)this.myActions.get(actionId);
    if (isGroupType(type))
      return supplyActionGroup(actionId, type);
    return supplyActionItem(actionId, type);
  }

  /**
   * Has no releasedCheck of its own; its callers in this class make that check. Reusing an id with
   * the same type returns the stored group; another type throws, e.g. g1 supplied as genericGroup
   * and later as categoryGroup fails with a message naming the stored type, then the requested
   * one.
   */
  public ActionGroup supplyActionGroup(String actionId, String type)
  {
    IdRegistry.registerActionId(actionId);
    ClientAction action = (ClientAction)this.myActions.get(actionId);
    if (action == null)
    {
      action = new ClientActionGroup(actionId, type);
      this.myActions.put(actionId, action);
      action.setClientId(this.myClientId);
      action.setClientPriority(getClientPriority());
      ActionModelImpl.registerClientAction(action, isClientActive());
      ((ClientActionGroup)action).addActionContextListener(getActionContextAdapter());
      // Only genericGroup and checkboxGroup get separators on both sides; categoryGroup and
      // rootGroup keep the defaults.
      if ((type.equals("genericGroup")) || (type.equals("checkboxGroup")))
      {
        action.setSeparatorBefore(true);
        action.setSeparatorAfter(true);
      }
    }
    else if (!action.getType().equals(type))
    {
      throw new IllegalArgumentException(new StringBuffer().append("Action <").append(action.getId()).append("> was supplied with different types: ").append(action.getType()).append("/").append(type).toString());
    }
    return (ActionGroup)action;
  }

  /**
   * Same create-or-reuse rule as supplyActionGroup, but without the adapter hookup or separators.
   */
  public ActionItem supplyActionItem(String actionId, String type)
  {
    IdRegistry.registerActionId(actionId);
    ClientAction action = (ClientAction)this.myActions.get(actionId);
    if (action == null)
    {
      action = new ClientActionItem(actionId, type);
      this.myActions.put(actionId, action);
      action.setClientId(this.myClientId);
      action.setClientPriority(getClientPriority());
      ActionModelImpl.registerClientAction(action, isClientActive());
    }
    else if (!action.getType().equals(type))
    {
      throw new IllegalArgumentException(new StringBuffer().append("Action <").append(action.getId()).append("> was supplied with different types: ").append(action.getType()).append("/").append(type).toString());
    }
    return (ActionItem)action;
  }

  // Forwards action context events to the listeners registered on this context
  private class ActionContextAdapter implements ActionContextListener
  {
    /**
     * Null until the first listener is added; while null, events are dropped instead of fired.
     */
    public ActionContextMulticaster myActionContextMulticaster;

    public ActionContextAdapter()
    {
    }

    public void actionInserted(ActionContextEvent event)
    {
      ActionContextImpl.this.releasedCheck();
      if (this.myActionContextMulticaster != null) {
        this.myActionContextMulticaster.fireActionInserted(event);
      }
    }

    public void actionRemoved(ActionContextEvent event)
    {
      ActionContextImpl.this.releasedCheck();
      if (this.myActionContextMulticaster != null) {
        this.myActionContextMulticaster.fireActionRemoved(event);
      }
    }

    public void addActionContextListener(ActionContextListener listener)
    {
      getActionContextMulticaster().addActionContextListener(listener);
    }

    /**
     * Created on first use; releasedCheck makes adding or removing listeners fail once the outer
     * context is released.
     */
    public synchronized ActionContextMulticaster getActionContextMulticaster()
    {
      ActionContextImpl.this.releasedCheck();
      if (this.myActionContextMulticaster == null) {
        this.myActionContextMulticaster = new ActionContextMulticaster();
      }
      return this.myActionContextMulticaster;
    }

    public void removeActionContextListener(ActionContextListener listener)
    {
      getActionContextMulticaster().removeActionContextListener(listener);
    }
  }
}
