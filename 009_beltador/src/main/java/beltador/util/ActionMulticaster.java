package beltador.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionMulticaster implements ActionListener
{
	private ActionListener[] listeners = null;

	public void actionPerformed(ActionEvent e)
	{
		if(listeners != null)
		{
			dispatch(e);
		}
	}

	/**
	 * Returns true if there are some listeners added or false otherwise.
	 *
	 * @return Returns true if there are some listeners added or false otherwise.
	 */
	public final boolean hasListeners()
	{
		return listeners != null;
	}

	/**
	 * Fires event against all currently registered listeners.
	 *
	 * @param e  event to be dispatched.
	 */
	public final void dispatch(ActionEvent e)
	{
		// Reads the field once, so a concurrent add or remove cannot swap the array partway
		// through the loop; add and remove always build a new array and never change an old one.
		ActionListener[] listenersCopy = listeners;
		if(listenersCopy != null)
		{
			int count = listenersCopy.length;
			for(int index = 0; index < count; index++)
			{
				listenersCopy[index].actionPerformed(e);
			}
		}
	}

	/**
	 * Matches by identity, not equals; returns -1 when the listener is absent or the list is
	 * empty.
	 */
	public int find(ActionListener listener)
	{
		ActionListener[] listenersCopy = listeners;
		if(listenersCopy != null)
		{
			for(int index = 0; index < listenersCopy.length; index++)
			{
				if(listenersCopy[index] == listener)
				{
					return index;
				}
			}
		}
		return -1;
	}

	/**
	 * Adds target to the listener list.
	 */
	public final synchronized void add(ActionListener listener)
	{
		// A listener already present is not added twice.
		if(find(listener) < 0)
		{
			ActionListener[] newListeners;

			if(listeners == null)
			{
				newListeners = new ActionListener[1];
			}
			else
			{
				newListeners = new ActionListener[listeners.length + 1];
				System.arraycopy(listeners, 0, newListeners, 0, listeners.length);
			}
			newListeners[newListeners.length - 1] = listener;
			listeners = newListeners;
		}
	}

	/**
	 * Removes target from the listener list.
	 */
	public final synchronized void remove(ActionListener listener)
	{
		int index = find(listener);
		if(index > -1)
		{
			// Removing the last listener sets the field back to null, so hasListeners and dispatch
			// treat null as "no listeners"; the array is never left empty.
			if(listeners.length == 1)
			{
				listeners = null;
			}
			else
			{
				ActionListener[] newListeners = new ActionListener[listeners.length - 1];

				System.arraycopy(listeners, 0, newListeners, 0, index);
				// The second copy is skipped when the last element was removed, for example index
				// 2 of 3 gives newListeners length 2.
				if(index < newListeners.length)
				{
					System.arraycopy(listeners, index + 1, newListeners, index,
						newListeners.length - index);
				}
				listeners = newListeners;
			}
		}
	}
}
