/*
 * Merges the actions that client contexts register into one tree of view-model actions for a view.
 * The view-model entries live in static maps shared by every model instance, and the registration,
 * context and listener paths take MODEL_LOCK before changing them. Activating a context activates
 * each client action on the view-model entry with the same id, then inserts client group children
 * into the matching view-model groups, resorting each group and firing insert and relocation
 * events through a shared multicaster. Deactivating a context deactivates its client actions and
 * purges the tree from the root, dropping children that have no active clients. During a batch of
 * context changes, property updates are deferred into a set and flushed when updates are
 * re-enabled.
 */
package com.cyrenia.impl.actionSystem.model;

import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashSet;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionContext;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionModel;
import com.cyrenia.component.actionSystem.Sorter;
import com.cyrenia.component.actionSystem.event.ActionModelEvent;
import com.cyrenia.component.actionSystem.event.ActionModelListener;
import com.cyrenia.impl.actionSystem.ActionContextImpl;
import com.cyrenia.impl.actionSystem.DiagnosticUtil;
import com.cyrenia.impl.actionSystem.IdRegistry;
import com.cyrenia.impl.actionSystem.event.ActionContextEvent;
import com.cyrenia.impl.actionSystem.event.ActionContextListener;
import com.cyrenia.impl.actionSystem.event.ActionContextStateEvent;
import com.cyrenia.impl.actionSystem.event.ActionContextStateListener;
import com.cyrenia.impl.actionSystem.event.ActionModelMulticaster;

import java.util.Enumeration;

public class ActionModelImpl implements ActionModel, ActionContextStateListener {

  /**
   * Lock shared by all models: registration, context activation, context removal and the adapter's
   * callbacks synchronize on it before reading or changing the static maps and the global
   * active-client set.
   */
  public static final Object MODEL_LOCK=new Object();
  
  /**
   * One view-model action per action id, shared by every model; client actions with the same id
   * are attached to the same entry.
   */
  public static HashMap    ourVMActionsMap = new HashMap();
  /**
   * Every registered group is added here; insertChildInGroup fires insert events and lists nested
   * groups only while the parent group is still present in this map.
   */
  public static HashMap    ourVMActionGroupsMap = new HashMap();
  public static ActionModelMulticaster ourActionModelMulticaster = new ActionModelMulticaster();
  /**
   * Client ids whose actions are currently activated in the shared maps, across all models, so a
   * client is activated only once even if several views add its context.
   */
  public static HashSet    ourActiveClientsSet = new HashSet();

  /**
   * Reused arrays for single-item events; their contents are overwritten by the next one-item
   * fire, so they are only meaningful during the fire call.
   */
  public final static int[]        ourEmptyIndexesArray = new int[0];
  public final static int[]        ourOneIndexArray = new int[1];
  public final static ActionBase[] ourOneActionArray = new ActionBase[1];

  public String                  myViewId;
  public ViewModelActionGroup    myActionRoot;
  /**
   * Client ids of the contexts this model listens to, separate from the global set so each model
   * adds and removes its adapter only once per context.
   */
  public HashSet                 myActiveClientsSet=new HashSet();
  public ActionContextAdapter    myActionContextAdapter;
  /**
   * While false, activation and deactivation pass false down and collect the touched view-model
   * actions in myActionsToUpdatePropertiesSet for one updateProperties pass later.
   */
  public boolean                 myfActionPropertiesUpdateEnabled;
  public HashSet                 myActionsToUpdatePropertiesSet = new HashSet();

  public ActionModelImpl(String viewId) {
    super();
    ActionModelAccess.setModelInstance(this);
    myfActionPropertiesUpdateEnabled=true;
    myViewId=viewId;
    // registerClientAction is passed isGroup true, so a new root entry is created as a
    // ViewModelActionGroup; an existing entry under the root id is returned unchanged and shared.
    myActionRoot=(ViewModelActionGroup)registerClientAction(IdRegistry.getActionRootId(viewId),"rootGroup",true);
  } 
  
  /**
   * Batches a context switch: updates are switched off so each activation or deactivation only
   * records its actions, then switching them back on runs validateActionsProperties once.
   * Activated contexts are processed before deactivated ones, and a null array on either side is
   * skipped.
   */
  public synchronized void activeContextChanged(ActionContextStateEvent event) {
    DiagnosticUtil.trace("active context changed");

    synchronized(MODEL_LOCK) {
      setActionPropertiesUpdateEnabled(false);

      ActionContext contexts[]=event.getActivatedActionContexts();
      if(contexts!=null) {
        for(int i=0;i<contexts.length;i++) {
          addContext(contexts[i]);
        }
      }

      contexts=event.getDeactivatedActionContexts();
      if(contexts!=null) {
        for(int i=0;i<contexts.length;i++) {
          removeContext(contexts[i]);
        }
      }

      setActionPropertiesUpdateEnabled(true);
    }
  }

  /**
   * 
   * @param listener ActionModelListener
   */
  public void addActionModelListener(ActionModelListener listener) {
    getActionModelMulticaster().addActionModelListener(listener);
  }

  /**
   * Actions are collected in a set, so an action touched by several contexts in one batch is
   * expected to be updated once.
   */
  private void addActionToUpdateProperties(ViewModelAction action) {
    myActionsToUpdatePropertiesSet.add(action);
  }
  /**
   * Add a client action group to action model(evantually updates the 
   * group constructed from other clients)
   * @param group ClientActionGroup
   */
  public void addClientGroup(ClientActionGroup group) {
    // The view-model group with the client group's id receives each client child;
    // insertChildInGroup recurses into nested client groups, so the whole client subtree is
    // merged. The group id must already be registered.
    ViewModelActionGroup g=(ViewModelActionGroup)ourVMActionsMap.get(group.getId());
    for(int i=0;i<group.getActionCount();i++) {
      insertChildInGroup(g,(ClientAction)group.actionAt(i));
    }
  }
  /**
   * @param context com.cyrenia.component.actionSystem.ActionContext
   */
  public synchronized void addContext(ActionContext context) {
    // A null context is rejected before any state changes.
    if(context==null)
      throw new IllegalArgumentException("new context is null");

    DiagnosticUtil.trace("Add context: "+context.getActionClientId());
    String clientId=context.getActionClientId();
    // A context already added to this model returns early, so the same adapter is never attached
    // twice.
    if(myActiveClientsSet.get(clientId)!=null) return;
    myActiveClientsSet.put(clientId);

    ((ActionContextImpl)context).addActionContextListener(getActionContextAdapter());
    
    // The global activation in addContextImpl runs even if the client is already active via
    // another model; it then does nothing for that client.
    addContextImpl(context);
  }
  /**
   * @param context com.cyrenia.component.actionSystem.ActionContext
   */
  public void addContextImpl(ActionContext context) {
    ActionContextImpl contextImpl=(ActionContextImpl)context;
    String clientId=contextImpl.getActionClientId();
    // The flag is read once, before the lock, so the whole context is activated in one mode.
    boolean enableActionPropertiesUpdate=isActionPropertiesUpdateEnabled();
    synchronized(MODEL_LOCK) {
      // Only the first model to add a given client id activates its actions; later adds from other
      // models skip this block.
      if(ourActiveClientsSet.get(clientId)==null) {
        ourActiveClientsSet.put(clientId);
        
        synchronized(contextImpl) {
          // Every action id of the context must already be registered through
          // registerClientAction, because the lookup result is used without a null check. Groups
          // are flagged so they are resorted.
          for(Enumeration e=contextImpl.actions();e.hasMoreElements();) {
            ClientAction childAction=(ClientAction)e.nextElement();
            ViewModelAction vmAction=(ViewModelAction)ourVMActionsMap.get(childAction.getId());
            vmAction.activateClientAction(childAction,enableActionPropertiesUpdate);
            if(!enableActionPropertiesUpdate) addActionToUpdateProperties(vmAction);
            if(vmAction.isGroup()) 
              ((ViewModelActionGroup)vmAction).setSortingNeeded(true);
          }
          // Group merging runs in a second pass, so every action of the context is already
          // activated before insertChildInGroup sorts groups and fires events.
          for(Enumeration e=contextImpl.actions();e.hasMoreElements();) {
            ClientAction action=(ClientAction)e.nextElement();
            if(action.isGroup()) {
              addClientGroup((ClientActionGroup)action);
            }
          }
        }  
      } // if(add context)
    }
  }
  /**
   * @param event com.cyrenia.impl.actionSystem.event.ActionContextStateEvent
   */
  public void contextActivated(ActionContextStateEvent event) {
    // Only the first activated context in the event is handled.
    addContext(event.getActivatedActionContexts()[0]);
  }
  /**
   * @param event com.cyrenia.impl.actionSystem.event.ActionContextStateEvent
   */
  public void contextDeactivated(ActionContextStateEvent event) {
    // Only the first deactivated context in the event is handled.
    removeContext(event.getDeactivatedActionContexts()[0]);
  }
  /**
   * 
   * @param group ViewModelActionGroup
   * @param indexes int[]
   * @param action ActionBase[]
   */
  public void fireActionsInserted(ViewModelActionGroup group,int indexes[],ActionBase action[]) {
    // Events fired by a model carry the model as source and go to the static multicaster, so
    // listeners of every model receive them.
    ActionModelEvent event=new ActionModelEvent(this,group,indexes,action);
    ActionModelMulticaster mcast=ourActionModelMulticaster;
    mcast.fireActionsInserted(event);
  }
  /**
   * 
   * @param group ViewModelActionGroup
   * @param indexes int[]
   */
  public void fireActionsLocationChanged(ViewModelActionGroup group,int indexes[]) {
    ActionModelEvent event=new ActionModelEvent(this,group,indexes,null);
    ActionModelMulticaster mcast=ourActionModelMulticaster;
    mcast.fireActionsLocationChanged(event);
  }
  /**
   * 
   * @param action ActionBase
   */
  public static void fireActionsReleased(ActionBase action) {
    // The released action itself is the event source, with no group or indexes, because release is
    // not tied to one model.
    ourOneActionArray[0]=action;
    ActionModelEvent event=new ActionModelEvent(action,null,null,ourOneActionArray);
    ActionModelMulticaster mcast=ourActionModelMulticaster;
    mcast.fireActionsReleased(event);
  }
  /**
   * 
   * @param group ViewModelActionGroup
   * @param indexes int[]
   * @param action ActionBase[]
   */
  public void fireActionsRemoved(ViewModelActionGroup group,int indexes[],ActionBase action[]) {
    ActionModelEvent event=new ActionModelEvent(this,group,indexes,action);
    ActionModelMulticaster mcast=ourActionModelMulticaster;
    mcast.fireActionsRemoved(event);
  }
  /**
   * Get action by id
   * @param actionId String
   * @return ActionBase    appropriate action or null
   */
  static public ActionBase getAction(String actionId) {
    // Returns null when no view-model entry exists for the id.
    return (ViewModelAction)ourVMActionsMap.get(actionId);
  }
  /**
   * 
   * @return ActionContextAdapter
   */
  public synchronized ActionContextAdapter getActionContextAdapter() {
    // Created lazily and kept, so addContext and removeContext pass the same listener instance to
    // the context.
    if(myActionContextAdapter==null) {
      myActionContextAdapter=new ActionContextAdapter();
    }
    return myActionContextAdapter;
  }
  /**
   * 
   * @return com.cyrenia.impl.actionSystem.event.ActionModelMulticaster
   */
  public ActionModelMulticaster getActionModelMulticaster() {
    return ourActionModelMulticaster;
  }
  /**
   * 
   * @return java.lang.String
   */
  public String getActionViewId() {
    return myViewId;
  }
  /**
   * 
   * @return com.cyrenia.component.actionSystem.ActionGroup
   */
  public ActionGroup getRoot() {
    return myActionRoot;
  }
  /**
   * 
   * @param destParent ViewModelActionGroup
   * @param clientAction ClientAction
   */
  public void insertChildInGroup(ViewModelActionGroup destParent,ClientAction clientAction) {
    ViewModelAction vmAction=(ViewModelAction)ourVMActionsMap.get(clientAction.getId());
      
    // An action already in the group is ignored, so an action contributed by several clients
    // appears once.
    int index=destParent.indexOf(vmAction);
    if(index>-1) {
      return;
    }
      
    // We have to add child to parent
    destParent.insert(vmAction);  
    // sort group
    int sortedIndexes[]=sortGroup(destParent);
    // The index is looked up again because sortGroup may have moved the new action.
    index=destParent.indexOf(vmAction);
    if(ourVMActionGroupsMap.get(destParent.getId())!=null) {
      // propagate insert event
      ourOneIndexArray[0]=index;
      ourOneActionArray[0]=vmAction;
      fireActionsInserted(destParent,ourOneIndexArray,ourOneActionArray);
    }
    // Relocation events leave out the new action's own final position, which the insert event
    // already reports. Example: sortGroup returns {1,3} and the new action ends at 3, so the
    // insert event reports 3 and the location event reports {1}.
    int movedCount=sortedIndexes.length;
    for(int i=0;i<sortedIndexes.length;i++) {
      if(sortedIndexes[i]==index) {
        movedCount--;
        break;
      }
    }
    if(movedCount>0) {
      int arr[]=new int[movedCount];
      int dst=0;
      for(int i=0;i<sortedIndexes.length;i++) {
        if(sortedIndexes[i]!=index) arr[dst++]=sortedIndexes[i];
      }
      fireActionsLocationChanged(destParent,arr);
    }
    // A nested group is listed in the groups map only under a listed parent, then its client
    // children are merged recursively.
    if(vmAction.isGroup()) {
      if(ourVMActionGroupsMap.get(destParent.getId())!=null) {
        ourVMActionGroupsMap.put(vmAction.getId(),vmAction);
      }
      // recursive call in client groups
      addClientGroup((ClientActionGroup)clientAction);
    }
  }
  /**
   *
   * @return true if action properties update is enabled
   */
  private boolean isActionPropertiesUpdateEnabled() {
    return myfActionPropertiesUpdateEnabled;
  }
  /**
   * Diagnostic dump to standard error, active only for the group id "_toolsCategory"; prints each
   * child's index, id, type, name and sorting constraint, cutting the first "ActionBuilder"
   * occurrence out of the constraint and a leading one out of the id.
   */
  private void printSortingResult(ViewModelActionGroup group,int movedIndexes[]) {
    if (group.getId().equals("_toolsCategory")) {
        System.err.println("----------------------------------------------------------------");
        System.err.println(group.getId()+" "+group.getName()+" sort results:");
        System.err.println("Number of moved items = "+movedIndexes.length);
        final String removalString="ActionBuilder";
        final int removalStringLen=removalString.length();
        for(int i=0;i<group.getActionCount(); i++) {
          ActionBase child=group.actionAt(i);
          String  id=child.getId();
          if (id.startsWith(removalString)) id=id.substring(removalStringLen);
          String name=child.getName();
          String type=child.getType();
          String constrain=(String)group.getChildSortingConstrains(child);
          if (constrain!=null) {
            int index=constrain.indexOf(removalString);
            if (index>=0) constrain=constrain.substring(0,index)+constrain.substring(index+removalStringLen);
          }
          System.err.println("#"+i+" "+id+"<"+type+">"+" ["+name+"] "+constrain);
        }
        System.err.println("----------------------------------------------------------------");
    }
  }
  /**
   * 
   * @param groupToPurge ViewModelActionGroup
   */
  public void purgeActionGroup(ViewModelActionGroup groupToPurge){
    int actionCount=groupToPurge.getActionCount();
    // The children are copied first because removeChildFromGroup changes the group while the loop
    // runs.
    ViewModelAction[] children=new ViewModelAction[actionCount];
    
    for(int i=0;i<children.length;i++) {
        children[i]=(ViewModelAction)groupToPurge.actionAt(i);
    }
    // Removing from the end keeps the positions of the earlier children unchanged until they are
    // visited, so removal events are fired in descending index order.
    for(int i=actionCount-1;i>=0;i--) {
        removeChildFromGroup(groupToPurge,children[i]);
    }
  }
  public void purgeModelTree() {
    // Depth-first purge of the whole tree: every action without active clients that is a leaf or
    // an empty group is removed.
    purgeActionGroup((ViewModelActionGroup)getRoot());
  }
  static public void registerClientAction(ClientAction action, boolean isToplevelAction) {
    // Finds or creates the shared view-model entry, then attaches the client action to it.
    ViewModelAction vmAction=registerClientAction(action.getId(),action.getType(),action.isGroup());
    vmAction.registerClientAction(action,isToplevelAction);
  }
  /**
   * 
   * @return com.cyrenia.impl.actionSystem.model.ViewModelAction
   * @param actionId java.lang.String
   * @param actionType java.lang.String
   * @param isGroup boolean
   */
  static public ViewModelAction registerClientAction(String actionId,String actionType,boolean isGroup) {
    ViewModelAction vmAction=null;
    synchronized(MODEL_LOCK) {
      // Get-or-create under the lock; an existing entry is returned whatever type or group flag is
      // passed now.
      vmAction=(ViewModelAction)ourVMActionsMap.get(actionId);
      if(vmAction==null) {
        if(isGroup) {
          vmAction=new ViewModelActionGroup(actionId,actionType);
          ourVMActionGroupsMap.put(actionId,vmAction);
        }
        else {
        vmAction=new ViewModelActionItem(actionId,actionType);
        }
        ourVMActionsMap.put(actionId,vmAction);
      }
    } 
    return vmAction;
  }
  /**
   * 
   * @param listener ActionModelListener
   */
  public void removeActionModelListener(ActionModelListener listener) {
    getActionModelMulticaster().removeActionModelListener(listener);
  }
  /**
   * 
   * @param group ViewModelActionGroup
   * @param action ViewModelAction
   */
  public void removeChildFromGroup(ViewModelActionGroup group, ViewModelAction action) {
    // A group is purged first and kept if any child survived, so a group without its own active
    // clients can remain as long as its contents are alive.
    if(action.isGroup()){
      purgeActionGroup((ViewModelActionGroup)action);
      if(((ViewModelActionGroup)action).getActionCount() > 0) return;
    }
    // An action that still has active clients is kept in place.
    if(action.hasActiveClients()) return;

    // remove group from groups map
    if(action.isGroup())
      ourVMActionGroupsMap.remove(action.getId());
    // The index is taken before removal so the removed event can report the former position.
    int indexofDeletedAction=group.indexOf(action);

    group.remove(action);

    ourOneIndexArray[0]=indexofDeletedAction;
    ourOneActionArray[0]=action;
    fireActionsRemoved(group,ourOneIndexArray,ourOneActionArray);
  }
  /**
   * @param context com.cyrenia.component.actionSystem.ActionContext
   */
  public synchronized void removeContext(ActionContext context) {

    DiagnosticUtil.trace("Remove context: "+context.getActionClientId());
    String clientId=context.getActionClientId();
    // The adapter is detached only if this model had added the context, but removeContextImpl
    // still runs, so a client activated through another model is deactivated globally too.
    if(myActiveClientsSet.get(clientId)!=null) {
      myActiveClientsSet.remove(clientId);
      ((ActionContextImpl)context).removeActionContextListener(getActionContextAdapter());
    }
    removeContextImpl(context);
  }
  /**
   * @param context com.cyrenia.component.actionSystem.ActionContext
   */
  public void removeContextImpl(ActionContext context) {
    ActionContextImpl contextImpl=(ActionContextImpl)context;
    String clientId=contextImpl.getActionClientId();
    // As in addContextImpl, the update mode is read once before taking the lock.
    boolean enableActionPropertiesUpdate=isActionPropertiesUpdateEnabled();
    synchronized(MODEL_LOCK) {
      boolean isClientActive=ourActiveClientsSet.get(clientId)!=null;
      // The id is removed even when it was not active; only a previously active client has its
      // actions deactivated.
      ourActiveClientsSet.remove(clientId);
      if(isClientActive) {
        synchronized(contextImpl) {
          for(Enumeration e=contextImpl.actions();e.hasMoreElements();){
            ClientAction childAction=(ClientAction)e.nextElement();
            ViewModelAction vmAction=(ViewModelAction)ourVMActionsMap.get(childAction.getId());
            vmAction.deactivateClientAction(childAction,enableActionPropertiesUpdate);
            if(!enableActionPropertiesUpdate) addActionToUpdateProperties(vmAction);
          }
        }
      }
      // The tree is purged even when the client was not active, which also drops any child whose
      // clients have meanwhile gone.
      purgeModelTree();
    }
  }
  /**
   *
   * @param enable boolean
   */
  private void setActionPropertiesUpdateEnabled(boolean enable) {
    // Only a real change of state has an effect, and pending property updates are flushed only on
    // the switch back to enabled.
    if(myfActionPropertiesUpdateEnabled!=enable){
      myfActionPropertiesUpdateEnabled=enable;
      if(enable) validateActionsProperties();
    }
  }
  /**
   * @param enabled boolean
   */
  public void setSortingEnabled(ViewModelActionGroup group,boolean enabled) {
    // Acts only when enabling a group that was flagged; the flag is cleared before sorting, and a
    // relocation event is fired only if something moved.
    if(!enabled || !group.isSortingNeeded()) return;

    group.setSortingNeeded(false);
    int indexes[]=sortGroup(group);
    if(indexes.length>0) fireActionsLocationChanged(group,indexes);
  }
  /**
   * 
   * @param group ViewModelActionGroup
   * @return int[]
   */
  public int[] sortGroup(ViewModelActionGroup group) {
    // While sorting is disabled, the group is flagged and reported as unchanged, so
    // setSortingEnabled can sort it later. Groups with zero or one child are never reordered.
    if(!group.isSortingEnabled()) {
      group.setSortingNeeded(true);
      return ourEmptyIndexesArray;
    }

    
    int count=group.getActionCount();
    if(count<=1) return ourEmptyIndexesArray;
    
    Sorter sorter=group.getSorter();
    ActionBase    values[]=new ActionBase[count];  
    Object constrains[]=new Object[count];  
    for(int i=0;i<count;i++) {
      final ActionBase child=group.actionAt(i);
      values[i]=child;
      constrains[i]=group.getChildSortingConstrains(child);
    }
    // The sorter gets the children and their constraints in current order; IndexRefiner then gives
    // a shift per original position, where a shift of 0 means the item stays. The sort can be
    // skipped twice: once before refinement and once after.
    int[] movedIndexes=sorter.sort(values,constrains);

    IndexRefiner indexRefiner=new IndexRefiner(movedIndexes);
    if(indexRefiner.getMovedCount()==0) {
      return ourEmptyIndexesArray;
    }
    
    indexRefiner.refineIndexes();
    int movedCount=indexRefiner.getMovedCount();
    if(movedCount==0) {
      return ourEmptyIndexesArray;
    }

    int actualMovedIndexes[]=new int[movedCount];
    int sortedIndexes[]=new int[movedCount];
    int dstIndex=0;int srcIndex;

    ActionBase[] movedActions=new ActionBase[movedCount];
    for(srcIndex=0;srcIndex<movedIndexes.length;srcIndex++){
      int newIndex=indexRefiner.getItemShift(srcIndex);
      if(newIndex!=0) {
        // The target position is the original position plus its shift; for example, a child at 1
        // with shift 2 targets 3.
        actualMovedIndexes[dstIndex]=srcIndex+newIndex;
        movedActions[dstIndex++]=group.actionAt(srcIndex);
      }
    }

    // remove from the group the actions which should be reallocated
    for(srcIndex=0; srcIndex<dstIndex; srcIndex++) {
      // Moved actions are removed by identity first, so only the unmoved children remain when
      // reinsertion starts.
      group.remove(movedActions[srcIndex]);
    }

    // reinsert them in ascending order of their target indexes
    for(int n=0;n<dstIndex;n++) {
      int minIndex=Integer.MAX_VALUE;
      int minIndexPos=-1;
      for(srcIndex=0;srcIndex<dstIndex;srcIndex++) {
        if(actualMovedIndexes[srcIndex]<minIndex) {
          minIndex=actualMovedIndexes[srcIndex];
          minIndexPos=srcIndex;
        }
      }
      group.insertAt(movedActions[minIndexPos],minIndex);
      sortedIndexes[n]=minIndex;
      actualMovedIndexes[minIndexPos]=Integer.MAX_VALUE;
    }
    return sortedIndexes;
  }
  /**
   * 
   * @param clientAction ClientAction
   */
  static public void unregisterClientAction(ClientAction clientAction) {
    // The view-model entry is dropped and a released event fired once no client is active on it;
    // root groups stay in the groups map.
    synchronized(MODEL_LOCK) {
      ViewModelAction vmAction=(ViewModelAction)ourVMActionsMap.get(clientAction.getId());
      if(vmAction!=null) {
        vmAction.unregisterClientAction(clientAction);
        
        if(!vmAction.hasActiveClients()) {
          ourVMActionsMap.remove(vmAction.getId());
          if(vmAction.isGroup()&&!vmAction.isRoot()) ourVMActionGroupsMap.remove(vmAction.getId());
          fireActionsReleased(vmAction);
        }
      }
    }  
  }
  private void validateActionsProperties() {
    // Each collected action gets updateProperties(false), then the set is emptied for the next
    // batch.
    if(myActionsToUpdatePropertiesSet.size()>0) {
       Enumeration e=myActionsToUpdatePropertiesSet.elements();
      while(e.hasMoreElements()) {
        ViewModelAction vmAction=(ViewModelAction)e.nextElement();
        vmAction.updateProperties(false);
      }
      myActionsToUpdatePropertiesSet.clear();
    }
  }
  
    
  /**
   * Listens to action insertions and removals in the client contexts
   */
  private class ActionContextAdapter implements ActionContextListener {
	  public ActionContextAdapter() {
		super();
	  }
	  /**
	   * 
	   * @param event ActionContextEvent
	   */
	  public void actionInserted(ActionContextEvent event) {
      // The inserted child is merged into the view-model group with the same id, which must be
      // registered; it is sorted and announced like a context activation.
      synchronized(MODEL_LOCK) {
        ActionBase group=event.group();
        ViewModelActionGroup vmActionGroup=(ViewModelActionGroup)ourVMActionsMap.get(group.getId());
        ClientAction clientAction=(ClientAction)event.action();
        insertChildInGroup(vmActionGroup,clientAction); 
      }
	  }
	  /**
	   * 
	   * @param event ActionContextEvent
	   */
	  public void actionRemoved(ActionContextEvent event) {
      String clientId=event.client();
      final ActionBase group=event.group();
      final ActionBase child=event.action();
      synchronized(MODEL_LOCK) {
        // A null group marks a top-level action: its client action is deactivated and the whole
        // tree purged, which removes it if no other client keeps it active.
        if(group==null) { // remove from root
          ViewModelAction vmActionGroup=(ViewModelAction)ourVMActionsMap.get(child.getId());
          vmActionGroup.deactivateClientAction((ClientAction)child,true);
          purgeModelTree();
        }
        else {
          ViewModelActionGroup vmActionGroup=(ViewModelActionGroup)ourVMActionsMap.get(group.getId());
          ViewModelAction vmAction=(ViewModelAction)ourVMActionsMap.get(child.getId());
          // The child is removed only if both entries exist, no other client still provides it,
          // and it is currently in the group. This path removes it from the group without
          // deactivating the client action.
          if(vmActionGroup==null||vmAction==null) return;
          if(vmAction.hasAnotherActiveClients(clientId)) return;
          int index=vmActionGroup.indexOf(vmAction);
          if(index<0) return;

          vmActionGroup.remove(vmAction);
          ourOneIndexArray[0]=index;
          ourOneActionArray[0]=vmAction;
          fireActionsRemoved(vmActionGroup,ourOneIndexArray,ourOneActionArray);
        }
      }
	  }
  }
}
