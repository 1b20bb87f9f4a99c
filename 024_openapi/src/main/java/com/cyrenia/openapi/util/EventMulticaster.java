package com.cyrenia.openapi.util;

import java.util.EventListener;

/**
 * Copy-on-write list of listeners; a null array means no listeners.
 */
public class EventMulticaster
{
	private transient EventListener[] listeners = null;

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
	 * The implementation makes a shallow copy of the all listeners
	 * before dispatching.
	 *
	 * @param e  event to be dispatched.
	 */
	public final void dispatch(EventDispatch e)
	{
		EventListener[] listenersCopy = null;
		// Snapshot taken before the loop, so listeners added or removed during dispatch only count
		// from the next event.
		EventListener[] current = listeners;
		if(current != null && current.length > 0)
		{
			listenersCopy = new EventListener[current.length];
			System.arraycopy(current, 0, listenersCopy, 0, current.length);
		}
		if(listenersCopy != null)
		{
			int count = listenersCopy.length;
			for(int index = 0; index < count; index++)
			{
				e.dispatch(listenersCopy[index]);
			}
		}
	}

	public final boolean vetoableDispatch(VetoableDispatch e)
	{
		EventListener[] listenersCopy = null;
		EventListener[] current = listeners;
		if(current != null && current.length > 0)
		{
			listenersCopy = new EventListener[current.length];
			System.arraycopy(current, 0, listenersCopy, 0, current.length);
		}

		// The first veto stops the loop, so later listeners are not called and the result is
		// false.
		try
		{
			if(listenersCopy != null)
			{
				int count = listenersCopy.length;
				for(int index = 0; index < count; index++)
				{
					e.vetoableDispatch(listenersCopy[index]);
				}
			}
		}
		catch (VetoException ex)
		{
			return false;
		}
		return true;
	}

	/**
	 * Matches by identity; returns -1 when the listener is not found.
	 */
	public int find(EventListener listener)
	{
		EventListener[] current = listeners;
		if(current != null)
		{
			for(int index = 0; index < current.length; index++)
			{
				if(current[index] == listener)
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
	public final synchronized void add(EventListener listener)
	{
		if(find(listener) < 0)
		{
			EventListener[] newListeners;

			if(listeners == null)
			{
				newListeners = new EventListener[1];
			}
			else
			{
				newListeners = new EventListener[listeners.length + 1];
				System.arraycopy(listeners, 0, newListeners, 0, listeners.length);
			}
			newListeners[newListeners.length - 1] = listener;
			listeners = newListeners;
		}
	}

	/**
	 * Removes target from the listener list.
	 */
	public final synchronized void remove(EventListener listener)
	{
		int index = find(listener);
		if(index > -1)
		{
			// Leaves the array null rather than empty, which keeps hasListeners correct.
			if(listeners.length == 1)
			{
				listeners = null;
			}
			else
			{
				EventListener[] newListeners = new EventListener[listeners.length - 1];

				System.arraycopy(listeners, 0, newListeners, 0, index);
				if(index < newListeners.length)
				{
					System.arraycopy(listeners, index + 1, newListeners, index,
						newListeners.length - index);
				}
				listeners = newListeners;
			}
		}
	}

	/**
	 * Supports instance recreation:
	 * <PRE>
	 * EventMulticaster c;
	 *
	 * c = add(c, myEventListener1);
	 * c = add(c, myEventListener2);
	 * remove(c, myEventListener1);
	 * </PRE>
	 */
	public static final EventMulticaster add(EventMulticaster caster, EventListener listener)
	{
		if(caster == null)
		{
			caster = new EventMulticaster();
		}
		caster.add(listener);
		return caster;
	}

	/**
	 * Supports instance recreation:
	 * Without it you would write something like:
	 * <PRE>
	 * EventMulticaster x;
	 *
	 * x.add(myEventListener1);
	 * x.remove(myEventListener2);
	 * </PRE>
	 * While this leads to a NullPointerException (if x equals null)
	 * it can be avoided by writing:
	 * <PRE>
	 * EventMulticaster x;
	 *
	 * x = EventMulticaster.add(x, myEventListener1);
	 * x = EventMulticaster.remove(x, myEventListener2);
	 * </PRE>
	 * Returns <code>null</code> when no listeners are left.
	 */
	public static final EventMulticaster remove(EventMulticaster caster, EventListener listener)
	{
		if(caster != null)
		{
			caster.remove(listener);
			if(!caster.hasListeners())
			{
				caster = null;
			}
		}
		return caster;
	}

	public static final void dispatch(EventMulticaster caster, EventDispatch e)
	{
		if(caster != null)
		{
			caster.dispatch(e);
		}
	}

	public static final boolean vetoableDispatch(EventMulticaster caster, VetoableDispatch e)
	{
		boolean result = true;
		if(caster != null)
		{
			result = caster.vetoableDispatch(e);
		}
		return result;
	}
}
