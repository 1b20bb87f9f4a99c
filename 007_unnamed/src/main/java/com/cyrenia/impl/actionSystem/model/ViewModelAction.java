/*
 * Merges several ClientAction objects, one per active client id, into a single model action. They
 * are kept in myContextActions in ascending client priority. Each property value is taken from the
 * highest-priority client that defines it, with the model's own value as fallback. Client property
 * changes come back through PropertyChangeAdapter into updateProperty. Model changes made with
 * setProperty are pushed out to every client. A selection passes the ActionManagerImpl selection
 * monitor, which can veto it, before it reaches the clients, and the monitor is told when
 * processing is complete. initAction must run before anything else because it creates the sets and
 * the list.
 */
package com.cyrenia.impl.actionSystem.model;

import COM.objectspace.jgl.EqualTo;
import COM.objectspace.jgl.HashSet;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.GenericSorter;
import com.cyrenia.component.actionSystem.Sorter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.SelectionMonitorEvent;
import com.cyrenia.impl.actionSystem.ActionManagerImpl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

public class ViewModelAction
	extends	ActionBaseImpl
{
	/**
	 * Client ids that are currently active; activate and deactivate check it, so each client id is
	 * processed once per activation.
	 */
	public HashSet					myActiveClientsSet;
	/**
	 * Every property name seen from any client; updateProperties re-resolves all of them, and
	 * names are never removed.
	 */
	public HashSet					myPropertyNamesSet;

	/**
	 * Sorted by ascending client priority, so the select methods scan from the end to reach the
	 * highest priority first.
	 */
	public Vector					myContextActions;
	public PropertyChangeAdapter	myPropertyChangeAdapter;
	/**
	 * Net count of x_visible true minus false requests; the UI element counts as shown while this
	 * is above zero.
	 */
	public int						myShownCount;

	public boolean					myfReallyVisible;

	/**
	 * Shared fallback returned by selectClientSorter when no client group supplies a sorter.
	 */
	public static final Sorter		ourDefaultSorter = new GenericSorter();

//******************************************************************
//***  Constructors  ***********************************************
//******************************************************************

	public ViewModelAction(String anActionId, String anActionType)
	{
		super(anActionId, anActionType);
	}

//*******************************************************************
//***  Binding client actions to view model action  *****************
//*******************************************************************

	public void activateClientAction(
		ClientAction	aClientAction,
		boolean			fPropagate)
	{
		String aClientId = aClientAction.getClientId();

		// A second activation for the same client id is ignored, even when a different
		// ClientAction object is passed.
		if (myActiveClientsSet.get(aClientId) == null) {
			myActiveClientsSet.put(aClientId);

			activateClientActionImpl(aClientAction, fPropagate);
		}
	}

	public void activateClientActionImpl(
		ClientAction	aClientAction,
		boolean			fPropagate)
	{
		if (!getType().equals( aClientAction.getType() ))
			throw new IllegalArgumentException(
				"Action <" + getId() + "> was supplied with different types: "
				+ aClientAction.getType() + "/" + getType() );

		int			aClientPriority = aClientAction.getClientPriority();

		synchronized (this) {
			// Example: priorities [1,3,3,5] and a new client with priority 3. The cursor stops at
			// index 2, since 3 <= 3, and the insert at 3 gives [1,3,3,new,5], so equal priorities
			// keep arrival order. With an empty list the cursor ends at -1 and the insert goes at
			// 0.
			int cursor = myContextActions.size() - 1;
			for (; cursor >= 0; cursor--) {
				if (((ClientAction)myContextActions.elementAt(cursor))
						.getClientPriority() <= aClientPriority)
					break;
			}

			myContextActions.insertElementAt(aClientAction, cursor + 1);
		}

		// Records the client's property names; only when fPropagate is set are all known
		// properties re-resolved, and the result is stored on the model without being pushed back
		// to the clients.
		updateProperties(aClientAction, false, fPropagate);

		// The new client takes on the model's current shown state.
		if (isUIElementShown()) {
			aClientAction.setShown(true);
		}
		else {
			aClientAction.setShown(false);
		}
	}

	public void deactivateClientAction(
		ClientAction	aClientAction,
		boolean			fPropagate)
	{
		String aClientId = aClientAction.getClientId();

		// Ids that were never activated are ignored.
		if (myActiveClientsSet.get(aClientId) != null) {
			myActiveClientsSet.remove(aClientId);

			deactivateClientActionImpl(aClientAction, fPropagate);
		}
	}

	public void deactivateClientActionImpl(
		ClientAction	aClientAction,
		boolean			fPropagate)
	{
		boolean		fWasInTheContextActionsList = false;
		synchronized (this) {
			if (myContextActions.removeElement(aClientAction)) {
				fWasInTheContextActionsList = true;
			}
		}

		// Properties are re-resolved only if the client really was in the list and propagation was
		// asked for; the removed client no longer takes part in the choice.
		if (fWasInTheContextActionsList && fPropagate) {
			updateProperties(false);
			aClientAction.setShown(false);
		}
	}

//******************************************************************
//***  Event processing  *******************************************
//******************************************************************

	public void dispatchActionSelectionEvent(ActionSelectionEvent anActionEvent)
	{
		dispatchActionSelectionEvent(anActionEvent, true);
	}

	private void dispatchActionSelectionEvent(
		ActionSelectionEvent	anActionEvent,
		boolean					fNotifyMonitor)
	{

		boolean proceedWithAllowed = true;
		if (fNotifyMonitor) {
			// A monitor listener that consumes the event vetoes dispatch, but the completion
			// notice below is still sent.
			proceedWithAllowed = notifySelectionMonitor(
				anActionEvent.isInvokedByShortcut(), false);
		}

		if (proceedWithAllowed) {
			@SuppressWarnings("unchecked")
			Vector tempContext = (Vector) myContextActions.clone();

			int size = tempContext.size();
			for (int i = 0; i < size; i++) {
				ClientAction client = (ClientAction) tempContext.elementAt(i);
				client.dispatchActionSelectionEvent(anActionEvent);
			}
		}

		if (fNotifyMonitor) {
			notifySelectionMonitor(
				anActionEvent.isInvokedByShortcut(), true);
		}

	}

	public void dispatchShortcutInvokedEvent(ActionSelectionEvent anActionEvent)
	{
		@SuppressWarnings("unchecked")
		Vector tempContext = (Vector) myContextActions.clone();

		int size = tempContext.size();
		for (int i = 0; i < size; i++) {
			ClientAction client = (ClientAction) tempContext.elementAt(i);
			client.dispatchShortcutInvokedEvent(anActionEvent);
		}
	}

//******************************************************************
//***  Coded properties  *******************************************
//******************************************************************

	@Override
	public String getName()
	{
		// Falls back to the id when no name is set.
		String name_value = super.getName();
		if (name_value != null)
			return name_value;
		else
			return getId();
	}

	public synchronized PropertyChangeAdapter getPropertyChangeAdapter()
	{
		if (myPropertyChangeAdapter == null)
			myPropertyChangeAdapter = new PropertyChangeAdapter();

		return myPropertyChangeAdapter;
	}

	public boolean hasActiveClients()
	{
		return myActiveClientsSet.size() > 0;
	}

	/**
	 * True when any client other than aClient is active. Example: with active set {A}, the call
	 * with A gives false and the call with B gives true; with an empty set both give false.
	 */
	public boolean hasAnotherActiveClients(String aClient)
	{
		return
			myActiveClientsSet.size() > 1 ||
			(myActiveClientsSet.size() == 1 &&
			 myActiveClientsSet.get(aClient) == null);

	}

	public boolean hasClient(String aClient)
	{
		return myActiveClientsSet.get(aClient) != null;
	}

	public void initAction()
	{
		super.initAction();

		myActiveClientsSet = new HashSet(new EqualTo(), false, 10, 0.75f);
		myPropertyNamesSet = new HashSet(new EqualTo(), false, 30, 0.75f);
		myContextActions = new Vector();

		// The really-visible flag starts from the plain visible state.
		setReallyVisible( isVisible() );
	}

	/**
		Returns true if the selection was allowed and dispatched to the
		client actions, false otherwise.
	*/
	public final boolean invoke(Object source, boolean isInvokedByShortcut)
	{
		// Order: the will-become-selected notice, then the shortcut event if any, then the enabled
		// and visible check, then dispatch, then the completion notice. The completion notice is
		// sent in every case. A shortcut event reaches clients even when the action is disabled or
		// hidden. The result is false if the monitor vetoed or the action is disabled or hidden.
		boolean proceedWithAllowed = notifySelectionMonitor(
			isInvokedByShortcut, false);

		if (proceedWithAllowed) {
			if (isInvokedByShortcut) {
				ActionSelectionEvent shortCutEvent =
					new ActionSelectionEvent(source, this);
				shortCutEvent.setInvokedByShortcut(isInvokedByShortcut);
				dispatchShortcutInvokedEvent(shortCutEvent);
			}

			if (isEnabled() && isVisible()) {

				// Relies on an action of type checkboxAction being an ActionItem; the toggle goes
				// through setProperty before dispatch, so clients already hold the new checked
				// value.
				if ("checkboxAction".equals(getType())) {
					ActionItem item = (ActionItem) this;
					item.setChecked(!item.isChecked());
				}

				ActionSelectionEvent actionEvent =
					new ActionSelectionEvent(source, this);
				actionEvent.setInvokedByShortcut(isInvokedByShortcut);
				// false here because the monitor was already notified above.
				dispatchActionSelectionEvent(actionEvent, false);
			}
			else {
				proceedWithAllowed = false;
			}
		}

		notifySelectionMonitor(isInvokedByShortcut, true);

		return proceedWithAllowed;
	}

	public boolean isReallyVisible()
	{
		return myfReallyVisible;
	}

	public boolean isRoot()
	{
		if (isGroup()) {
			return super.isRoot();
		}
		else {
			return false;
		}
	}

	public boolean isUIElementShown()
	{
		return myShownCount > 0;
	}

	private boolean notifySelectionMonitor(
		boolean isInvokedByShortcut, boolean isCompleted)
	{
		ActionManagerImpl actionManager = (ActionManagerImpl)
			ActionManager.getInstance();

		SelectionMonitorEvent selectionMonitorEvent =
			new SelectionMonitorEvent(this, this.getId(), isInvokedByShortcut);

		if (!isCompleted) {
			actionManager.fireActionWillBecomeSelected(selectionMonitorEvent);
		}
		else {
			actionManager.fireActionProcessingCompleted(selectionMonitorEvent);
		}
		// The result is false if any listener consumed the event.
		return !selectionMonitorEvent.isConsumed();
	}

	public void registerClientAction(
		ClientAction aClientAction,
		boolean fAllowSetProperties)
	{
		// The listener is always attached; activation happens only when allowed, so changes from a
		// client that is not yet active are ignored by the adapter until activateClientAction
		// runs.
		aClientAction.addPropertyChangeListener( getPropertyChangeAdapter() );

		if (fAllowSetProperties) {
			activateClientAction(aClientAction, true);
		}
	}

	public synchronized Object selectChildSortingConstrains(ActionBase anAction)
	{
		// Every context action is cast to ClientActionGroup; the first non-null constraints found,
		// starting from the highest priority, win, and null means none.
		if (!isGroup())
			return null;

		Object aResultValue = null;
		int cursor = myContextActions.size() - 1;
		for (; cursor >= 0; cursor--) {
			ClientActionGroup group =
				(ClientActionGroup) myContextActions.elementAt(cursor);
			aResultValue = group.getChildSortingConstrains(anAction);
			if (aResultValue != null)
				return aResultValue;
		}

		return aResultValue;
	}

	public synchronized Object selectClientProperty(String aPropertyName)
	{
		Object aResultValue = null;
		// Shortcut properties never fall back to the model's own value. Example: the model name is
		// "Open", client A has no name and client B, the last one, has "Save"; the result is
		// "Save". With no client name it is "Open", but a shortcut with no client value gives
		// null.
		if (!"shortcut".equals(aPropertyName) &&
			!"secondShortcut".equals(aPropertyName)) {
		   
			aResultValue = getProperty(aPropertyName);
		}
		
		int cursor = myContextActions.size() - 1;
		for (; cursor >= 0; cursor--) {
			ClientAction anAction =
				(ClientAction) myContextActions.elementAt(cursor);
			Object aNewValue = anAction.getProperty(aPropertyName);
			if (aNewValue != null) {
				aResultValue = aNewValue;
				break;
			}
		}

		return aResultValue;
	}

	public synchronized Sorter selectClientSorter()
	{
		if ( !isGroup() )
			return null;

		int cursor = myContextActions.size() - 1;
		for (; cursor >= 0; cursor--) {
			ClientActionGroup aGroup =
				(ClientActionGroup) myContextActions.elementAt(cursor);
			if (aGroup.getSorter() != null)
				return aGroup.getSorter();
		}

		// Used when no client group has a sorter.
		return ourDefaultSorter;
	}

	public void setProperty(String aPropertyName, Object aPropertyValue)
	{
		// x_visible is counted, never stored. Example: three show requests move the count 1, 2, 3,
		// and only the first calls setShown(true). Three hide requests take it back to 0, and only
		// the last calls setShown(false).
		if ( "x_visible".equals(aPropertyName) ) {
			boolean fVisibilityChanged = false;
			boolean aVisibility = ((Boolean) aPropertyValue).booleanValue();
			synchronized (this) {
				if (aVisibility) {
					myShownCount++;
					if (myShownCount == 1)
						fVisibilityChanged = true;
				}
				else {
					myShownCount--;
					if (myShownCount == 0)
						fVisibilityChanged = true;
				}
			}

			if (fVisibilityChanged)
				setShown(aVisibility);
		}
		else if ( "really_visible".equals(aPropertyName) ) {
			// Only Boolean.TRUE counts as true; null or any other value makes it false.
			setReallyVisible(Boolean.TRUE.equals(aPropertyValue));
		}
		else {
			setProperty(aPropertyName, aPropertyValue, true);
		}
	}

	public void setProperty(
		String		aPropertyName,
		Object		aPropertyValue,
		boolean		fPropagate)
	{
		// The value is always stored on the model; with fPropagate it is also copied to each
		// context client, iterating over a snapshot of the list.
		super.setProperty(aPropertyName, aPropertyValue);
		if (fPropagate) {
			@SuppressWarnings("unchecked")	
			Vector aContextActions = (Vector) myContextActions.clone();
			for (int i = 0; i < aContextActions.size(); i++) {
				ClientAction anAction = (ClientAction) aContextActions.elementAt(i);
				anAction.setProperty(aPropertyName, aPropertyValue);
			}
		}
	}

	public void setReallyVisible(boolean aVisibleAutomatically)
	{
		myfReallyVisible = aVisibleAutomatically;
	}

	public void unregisterClientAction(ClientAction aClientAction)
	{
		aClientAction.removePropertyChangeListener( getPropertyChangeAdapter() );
		deactivateClientAction(aClientAction, true);
	}

	public void updateProperties(
		ClientAction	aClientActionForRegistration,
		boolean			fAllowSetProperties,
		boolean			fOverwriteProperties)
	{
		// The new client's property names are added first, so its properties take part in the
		// re-resolve below.
		if (aClientActionForRegistration != null) {
			Enumeration aKeys = aClientActionForRegistration.propertyNames();
			while ( aKeys.hasMoreElements() ) {
				myPropertyNamesSet.put( aKeys.nextElement() );
			}
		}

		if (fOverwriteProperties) {
			Enumeration aKeysForUpdate = myPropertyNamesSet.elements();
			while ( aKeysForUpdate.hasMoreElements() ) {
				String aNameForUpdate = (String) aKeysForUpdate.nextElement();
				updateProperty(aNameForUpdate, fAllowSetProperties);
			}
		}
	}

	public void updateProperties(boolean fAllowSetProperties)
	{
		updateProperties(null, fAllowSetProperties, true);
	}

	public void updateProperty(
		String		aPropertyName,
		boolean		fPropagate)
	{
		// Names rejected by isModel2ViewDispatchableProperty are skipped.
		if (!isModel2ViewDispatchableProperty(aPropertyName))
			return;

		Object aPropertyValue = selectClientProperty(aPropertyName);

		setProperty(aPropertyName, aPropertyValue, fPropagate);
	}

//******************************************************************
//***  PropertyChangeAdapter  **************************************
//******************************************************************

	private class PropertyChangeAdapter implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent anEvent)
		{
			// Events from clients that are registered but not active are dropped. Otherwise the
			// property is re-resolved across all clients and stored on the model without being
			// pushed back out.
			ClientAction aClientAction = (ClientAction) anEvent.getSource();

			String aClientId= aClientAction.getClientId();
			if (myActiveClientsSet.get(aClientId) == null)
				return;

			String aModelPropertyName = anEvent.getPropertyName();
			myPropertyNamesSet.put(aModelPropertyName);

			updateProperty( aModelPropertyName, false );
		}
	}
}
