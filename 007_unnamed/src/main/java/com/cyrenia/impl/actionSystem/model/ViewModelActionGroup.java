/*
 * Adds child handling to ViewModelAction. The child list is kept locally: no client-id check, no
 * duplicate check and no events. The sorter and sorting constraints are not stored here but are
 * chosen from the highest-priority client groups. x_expanded requests are counted the way
 * x_visible is. The first expand sets "expanded" and turns sorting on through ActionModelAccess,
 * and the last collapse turns both off.
 */
package com.cyrenia.impl.actionSystem.model;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionGroup;
import com.cyrenia.component.actionSystem.Sorter;

import java.util.Enumeration;
import java.util.Vector;

public class ViewModelActionGroup
	extends ViewModelAction
	implements	ActionGroup
{
	/**
	 * Unlike the client group's list, this one may hold the same action more than once.
	 */
	public Vector			myChilds;
	public boolean			mySortingEnabled;
	public boolean			myfSortingNeeded;

	/**
	 * Net count of x_expanded true minus false requests.
	 */
	public int				myExpandedCount;

//*******************************************************************
//***  Constructors  ************************************************
//*******************************************************************

	public ViewModelActionGroup(String aActionId, String anActionType)
	{
		super(aActionId, anActionType);
	}

//*******************************************************************
//***  Implementation of ActionGroup  *******************************
//*******************************************************************

	public ActionBase actionAt(int aIndex)
	{
		return (ActionBase) myChilds.elementAt(aIndex);
	}

	@SuppressWarnings("unchecked")
	public Enumeration actions()
	{
		return myChilds.elements();
	}

	public int getActionCount()
	{
		return myChilds.size();
	}

	public Object getChildSortingConstrains(ActionBase anAction)
	{
		// Resolved from the active client groups in priority order rather than stored locally.
		return selectChildSortingConstrains(anAction);
	}

	public Sorter getSorter()
	{
		return selectClientSorter();
	}

	public int indexOf(ActionBase aChild)
	{
		return myChilds.indexOf(aChild);
	}

	public void initAction()
	{
		super.initAction();

		myChilds = new Vector();
	}

	public void insert(ActionBase aNewChild)
	{
		insert(aNewChild, null);
	}

	public void insert(ActionBase aNewChild, Object aConstraints)
	{
		if (aNewChild == null)
			throw new IllegalArgumentException("new child is null");

		myChilds.addElement(aNewChild);
	}

	public void insertAt(ActionBase aNewChild, int anIndex)
	{
		// A negative index appends; an index past the end throws from insertElementAt.
		if (anIndex < 0)
			myChilds.addElement(aNewChild);
		else
			myChilds.insertElementAt(aNewChild, anIndex);
	}

	public boolean isGroup()
	{
		return true;
	}

	public boolean isSortingEnabled()
	{
		return mySortingEnabled;
	}

	public boolean isSortingNeeded()
	{
		return myfSortingNeeded;
	}

	public void remove(ActionBase aChild)
	{
		if (aChild == null)
			return;

		removeAt( myChilds.indexOf(aChild) );
	}

	public synchronized void removeAll()
	{
		// The whole loop holds the lock; removing from the end keeps the indexes valid.
		for (int i = getActionCount() - 1; i >= 0; i--) {
			removeAt(i);
		}
	}

	public void removeAndRelease(ActionBase aChild)
	{
	}

	public void removeAndReleaseAll()
	{
	}

	public void removeAndReleaseAt(int aIndex)
	{
	}

	public void removeAt(int aIndex)
	{
		// A negative index, as for a child that indexOf did not find, is ignored.
		if (aIndex < 0)
			return;

		myChilds.removeElementAt(aIndex);
	}

	public void setProperty(String aPropertyName, Object aPropertyValue)
	{
		if ( "x_expanded".equals(aPropertyName) ) {
			boolean fExpandedChanged = false;
			boolean fExpanded = ((Boolean) aPropertyValue).booleanValue();

			synchronized (this) {
				if (fExpanded) {
					myExpandedCount++;
					// Example: two expand requests move the count to 1 and then 2, and only the
					// first changes state. Two collapses take it back to 0, and only the last
					// changes state.
					if (myExpandedCount == 1)
						fExpandedChanged = true;
				}
				else {
					myExpandedCount--;
					if (myExpandedCount == 0)
						fExpandedChanged = true;
				}
			}

			if (fExpandedChanged) {
				// Exceptions from setting expanded or from switching sorting are printed and not
				// rethrown; the counter has already been updated by then.
				try {
					super.setProperty("expanded", aPropertyValue);
					setSortingEnabled(fExpanded);
				}
				catch (Throwable anException) {
					anException.printStackTrace();
				}

			}
		}
		else {
			super.setProperty(aPropertyName, aPropertyValue);
		}
	}

	public void setSorter( Sorter s )
	{
	}

	private void setSortingEnabled(boolean enable)
	{
		mySortingEnabled = enable;
		// Keeps the local flag and ActionModelAccess in step.
		ActionModelAccess.setSortingEnabled(this, enable);
	}

	public void setSortingNeeded(boolean aSortingNeeded)
	{
		myfSortingNeeded = aSortingNeeded;
	}
}
