/*
 * A group action owned by one client that keeps an ordered list of child actions, optional sorting
 * constraints per child and an optional sorter. It also lazily creates a multicaster that reports
 * insertions and removals. initAction must run before any child operation, because it creates the
 * child list and the constraint map. Insert and remove change the list while holding the group's
 * lock, then fire their event after the lock is released. The removeAndRelease variants also drop
 * the child from the ActionManager context of this group's client.
 */
package com.cyrenia.impl.actionSystem.model;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.Sorter;
import com.cyrenia.impl.actionSystem.event.ActionContextEvent;
import com.cyrenia.impl.actionSystem.event.ActionContextListener;
import com.cyrenia.impl.actionSystem.event.ActionContextMulticaster;

import java.util.Enumeration;
import java.util.Vector;

public class ClientActionGroup extends ClientAction
	implements	ActionGroup
{
	/**
	 * Children in insertion order; insert checks contains first, so an action appears at most
	 * once. The list is null until initAction runs.
	 */
	public Vector						myChilds;
	/**
	 * Constraints are keyed by the child's id, not by the child object, and removeAt drops the
	 * entry together with the child.
	 */
	public HashMap						myChildsConstraints;

	/**
	 * Stays null until getActionContextMulticaster creates it; while it is null the fire methods
	 * return without building an event.
	 */
	public ActionContextMulticaster	myActionContextMulticaster;

	public Sorter						mySorter;

//*******************************************************************
//***  Constructors  ************************************************
//*******************************************************************

	public ClientActionGroup(String aClientId, String aActionId)
	{
		super(aClientId, aActionId);
	}

//*******************************************************************
//***  Implementation of ActionGroup  *******************************
//*******************************************************************

	public ActionBase actionAt(int aIndex)
	{
		// An index outside 0..getActionCount()-1 makes Vector.elementAt throw
		// ArrayIndexOutOfBoundsException.
		return (ActionBase) myChilds.elementAt(aIndex);
	}

	public Enumeration actions()
	{
		return myChilds.elements();
	}

	public void addActionContextListener(ActionContextListener aListener)
	{
		getActionContextMulticaster().addActionContextListener(aListener);
	}

	public void fireActionInserted(
		Object				aSource,
		String				aClientId,
		ActionGroup			aGroup,
		ActionBase			aInsertedAction)
	{
		if (myActionContextMulticaster == null)
			return;

		ActionContextEvent actionEvent =
			new ActionContextEvent(aSource, aClientId, aGroup, aInsertedAction);
		myActionContextMulticaster.fireActionInserted(actionEvent);
	}

	public void fireActionRemoved(
		Object				aSource,
		String				aClientId,
		ActionGroup			aGroup,
		ActionBase			aRemovedAction)
	{
		if (myActionContextMulticaster == null)
			return;

		ActionContextEvent actionEvent =
			new ActionContextEvent(aSource, aClientId, aGroup, aRemovedAction);
		myActionContextMulticaster.fireActionRemoved(actionEvent);
	}

	/**
	 * Synchronized so that two threads adding listeners at the same time cannot each create and
	 * keep a separate multicaster.
	 */
	public synchronized ActionContextMulticaster getActionContextMulticaster()
	{
		if (myActionContextMulticaster == null)
			myActionContextMulticaster = new ActionContextMulticaster();

		return myActionContextMulticaster;
	}

	public int getActionCount()
	{
		return myChilds.size();
	}

	public Object getChildSortingConstrains(ActionBase anAction)
	{
		// Returns null for a child inserted without constraints or already removed.
		return myChildsConstraints.get( anAction.getId() );
	}

	public Sorter getSorter()
	{
		return mySorter;
	}

	public int indexOf(ActionBase aChild)
	{
		return myChilds.indexOf(aChild);
	}

	public void initAction()
	{
		// The superclass is initialised first; calling this again replaces the collections and
		// discards existing children and constraints.
		super.initAction();

		myChilds = new Vector();
		myChildsConstraints = new HashMap();
	}

	public void insert(ActionBase aNewChild)
	{
		insert(aNewChild, null);
	}

	public void insert(ActionBase aNewChild, Object aConstraints)
	{
		// The child must be a ClientAction, because of the cast below, and must share this group's
		// client id; otherwise the call throws ClassCastException or IllegalArgumentException.
		if (aNewChild == null)
			throw new IllegalArgumentException("new child is null");

		String aNewChildClientId = ((ClientAction) aNewChild).getClientId();
		if (!getClientId().equals(aNewChildClientId))
			throw new IllegalArgumentException(
				"Can't insert action because clients are different: " +
				getClientId() + " / " + ((ClientAction)aNewChild).getClientId());

		boolean fInserted = false;
		synchronized (this) {
			// Checking contains and adding under the same lock stops two threads from both adding
			// the same child. Re-inserting an existing child adds nothing and fires no event.
			if (!myChilds.contains(aNewChild)) {
				myChilds.addElement(aNewChild);
				fInserted = true;

			}

			// Non-null constraints replace earlier ones even for a child that is already present;
			// null leaves any earlier entry in place.
			if (aConstraints != null) {
				myChildsConstraints.put( aNewChild.getId(), aConstraints);
			}
		}

		// The event is fired after the lock is released, so listeners run without holding this
		// group's monitor.
		if (fInserted)
			fireActionInserted(this, getClientId(), this, aNewChild);
	}

	public boolean isGroup()
	{
		return true;
	}

	public void remove(ActionBase aChild)
	{
		if (aChild == null)
			return;

		// A child that is not in the list gives index -1, which removeAt ignores.
		removeAt( myChilds.indexOf(aChild) );
	}

	public void removeActionContextListener(ActionContextListener aListener)
	{
		getActionContextMulticaster().removeActionContextListener(aListener);
	}

	public void removeAll()
	{
		// Iterating from the end keeps the remaining indexes valid while elements are removed;
		// each removal fires its own event.
		for (int i = getActionCount() - 1; i >= 0; i--) {
			removeAt(i);
		}
	}

	public void removeAndRelease(ActionBase aChild)
	{
		removeAndReleaseAt( myChilds.indexOf(aChild) );
	}

	public void removeAndReleaseAll()
	{
		for (int i = getActionCount() - 1; i >= 0; i--) {
			removeAndReleaseAt(i);
		}
	}

	public void removeAndReleaseAt(int aIndex)
	{
		if (aIndex < 0)
			return;

		// The child is read before removeAt because, once it is removed, the index points at the
		// next child.
		ActionBase	theActionToRelease = actionAt(aIndex);

		removeAt(aIndex);

		ActionManager.getInstance().getActionContext( getClientId() )
			.remove( theActionToRelease.getId() );
	}

	public void removeAt(int aIndex)
	{
		// A negative index, as from a failed indexOf, is ignored; an index at or past the end
		// throws from elementAt.
		if (aIndex < 0)
			return;

		boolean			fRemoved = false;
		ActionBase		theRemovedChild = null;
		synchronized (this) {
			theRemovedChild = (ActionBase) myChilds.elementAt(aIndex);
			myChilds.removeElementAt(aIndex);
			myChildsConstraints.remove( theRemovedChild.getId() );
		}

		fireActionRemoved(this, getClientId(), this, theRemovedChild);
	}

	public void setSorter(Sorter aSorter)
	{
		mySorter = aSorter;
	}
}
