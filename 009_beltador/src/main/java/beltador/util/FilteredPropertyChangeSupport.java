/*
 * Keeps property and vetoable change listeners, each wrapped with an optional name filter, and
 * fires events through fillTargets to the wrappers whose wrapped listener has the right type and
 * whose filter accepts the name. While batch mode is on, listeners that are not
 * BatchPropertyChangeListener are only marked, and leaving batch mode sends each marked property
 * listener one event with null name and values. The shared NULL instance ignores everything, and
 * the static add and remove switch a field between NULL and a real instance.
 */
package beltador.util;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.UnaryPredicate;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;

import com.cyrenia.util.function.ConstantPredicate;

public class FilteredPropertyChangeSupport
{
	/**
	 * Shared do-nothing instance; firing on it does nothing, and the static add replaces it with a
	 * real instance.
	 */
	public static final FilteredPropertyChangeSupport NULL = new NullSupport();

	private static final Array EMPTY_ARRAY = new Array();

	/**
	 * ListenerWrapper entries in add order, which is notification order; adding the same listener
	 * twice gives two entries and two notifications.
	 */
	private Array myListeners = new Array();
	private Object mySource;
	private boolean myBatchMode = false;
	/**
	 * Set when a null-name change is fired in batch mode; while batch mode stays on, fillTargets
	 * then returns no targets at all.
	 */
	private boolean myTotalChangeSent = false;

	public FilteredPropertyChangeSupport(Object source)
	{
		mySource = source;
	}

	/**
	 * A null name asks whether any listener exists; otherwise any wrapper of any listener type
	 * whose filter accepts the name counts.
	 */
	public synchronized boolean hasListeners(String propertyName)
	{
		if(propertyName == null)
		{
			return !myListeners.isEmpty();
		}

		Enumeration listeners = myListeners.elements();
		while (listeners.hasMoreElements())
		{
			if(((ListenerWrapper) listeners.nextElement()).
				needNotify(propertyName, Object.class, false))
			{
				return true;
			}
		}
		return false;
	}

	public synchronized void add(UnaryPredicate filter, PropertyChangeListener listener)
	{
		myListeners.add(new ListenerWrapper(listener, filter));
	}
	public synchronized void remove(PropertyChangeListener listener)
	{
		myListeners.remove(listener);
	}

	public synchronized void add(UnaryPredicate filter, VetoableChangeListener listener)
	{
		myListeners.add(new ListenerWrapper(listener, filter));
	}
	public synchronized void remove(VetoableChangeListener listener)
	{
		myListeners.remove(listener);
	}


	/**
	 * Fires unless both values are non-null and equal: ('x', 'a', 'a') sends nothing, while ('x',
	 * null, null) still fires.
	 */
	public void firePropertyChange(String propertyName, String oldValue, String newValue)
	{
		if(propertyName == null || oldValue == null || newValue == null ||
			!oldValue.equals(newValue))
		{
			Array targets = fillTargets(
				propertyName, PropertyChangeListener.class, false);
			// Set after targets were computed, so this total change still goes out and later
			// changes in the batch are dropped without being marked.
			if(isBatchMode() && propertyName == null)
			{
				myTotalChangeSent = true;
			}
			if(targets.size() > 0)
			{
				PropertyChangeEvent evt = createChangeEvent(propertyName, oldValue, newValue);
				// Targets are wrappers, so each call also clears that listener's deferred mark.
				for(int i = 0; i < targets.size(); i++)
				{
					PropertyChangeListener currTarget = (PropertyChangeListener) targets.at(i);
					currTarget.propertyChange(evt);
				}
			}
		}
	}

	/**
	 * Targets that accepted the change before a veto get a revert event with old and new swapped,
	 * then the veto is rethrown.
	 */
	public void fireVetoableChange(String propertyName, String oldValue, String newValue)
		throws PropertyVetoException
	{
		if(propertyName == null || oldValue == null || newValue == null ||
			!oldValue.equals(newValue))
		{
		Array targets = fillTargets(
			propertyName, VetoableChangeListener.class, false);
		if(isBatchMode() && propertyName == null)
		{
			myTotalChangeSent = true;
		}
		if(targets.size() > 0)
		{
			PropertyChangeEvent evt = createChangeEvent(propertyName, oldValue, newValue);
			// When a veto is thrown, curr is the index of the vetoing target: with targets A, B, C
			// and B vetoing, curr is 1, only A gets the reverse event, and C is never asked.
			int curr = 0;
			try
			{
				for(curr = 0; curr < targets.size(); curr++)
				{
					VetoableChangeListener currTarget = (VetoableChangeListener) targets.at(curr);
					currTarget.vetoableChange(evt);
				}
			}
			catch (PropertyVetoException veto)
			{
				if(curr > 0)
				{
					evt = createChangeEvent(propertyName, newValue, oldValue);
					for(int i = 0; i < curr; i++)
					{
						// A veto of the revert is swallowed so every earlier target still gets its
						// reverse event before the original veto is rethrown.
						try
						{
							VetoableChangeListener currTarget = (VetoableChangeListener) targets.at(i);
							currTarget.vetoableChange(evt);
						}
						catch (PropertyVetoException ignored)
						{
						}
					}
				}
				throw veto;
			}
		}
		}
	}


	/**
	 * Runs its callbacks while holding this object's lock. Entering calls batchModeEntered on
	 * batch-aware listeners; leaving calls batchModeLeft, clears the total-change flag and then
	 * sends the deferred events.
	 */
	public synchronized void setBatchMode(boolean mode)
	{
		// Computed before the assignment, so repeating the current mode fires nothing.
		boolean change = isBatchMode() != mode;
		myBatchMode = mode;

		if(change)
		{
			if(isBatchMode())
			{
				fireBatchModeEntered();
			}
			else
			{
				fireBatchModeLeft();
				myTotalChangeSent = false;
			}
		}

		if(change && !isBatchMode())
		{
			// Batch mode is already off here, so fillTargets hands the marked listeners over
			// instead of marking them again.
			fireDeferedChange();
		}

	}
	public boolean isBatchMode()
	{
		return myBatchMode;
	}


	/**
	 * Only the NULL instance is replaced; callers must keep the returned support.
	 */
	public static FilteredPropertyChangeSupport add(
		Object 						 source,
		FilteredPropertyChangeSupport support,
		UnaryPredicate 				 filter,
		PropertyChangeListener 		 listener)
	{
		if(support == NULL)
		{
			support = new FilteredPropertyChangeSupport(source);
		}
		support.add(filter, listener);
		return support;
	}

	public static FilteredPropertyChangeSupport remove(
		FilteredPropertyChangeSupport support,
		PropertyChangeListener 		  listener)
	{
		support.remove(listener);
		// Falls back to NULL once no listener of any type is left.
		if(!support.hasListeners(null))
		{
			support = NULL;
		}
		return support;
	}

	public static FilteredPropertyChangeSupport add(
		Object 						 source,
		FilteredPropertyChangeSupport support,
		UnaryPredicate 				 filter,
		VetoableChangeListener 		 listener)
	{
		if(support == NULL)
		{
			support = new FilteredPropertyChangeSupport(source);
		}
		support.add(filter, listener);
		return support;
	}

	public static FilteredPropertyChangeSupport remove(
		FilteredPropertyChangeSupport support,
		VetoableChangeListener 		  listener)
	{
		support.remove(listener);
		if(!support.hasListeners(null))
		{
			support = NULL;
		}
		return support;
	}

	private void fireBatchModeEntered()
	{
		Array targets = fillTargets(null, BatchPropertyChangeListener.class, false);
		if(targets.size() > 0)
		{
			PropertyChangeEvent evt = createChangeEvent(null, null, null);
			for(int i = 0; i < targets.size(); i++)
			{
				BatchPropertyChangeListener currTarget = (BatchPropertyChangeListener) targets.at(i);
				currTarget.batchModeEntered(evt);
			}
		}
	}

	private void fireBatchModeLeft()
	{
		Array targets = fillTargets(null, BatchPropertyChangeListener.class, false);
		if(targets.size() > 0)
		{
			PropertyChangeEvent evt = createChangeEvent(null, null, null);
			for(int i = 0; i < targets.size(); i++)
			{
				BatchPropertyChangeListener currTarget = (BatchPropertyChangeListener) targets.at(i);
				currTarget.batchModeLeft(evt);
			}
		}
	}

	/**
	 * Sends one change with null name and values to each property listener marked during the
	 * batch, whatever its filter.
	 */
	private void fireDeferedChange()
	{
		Array targets = fillTargets(null, PropertyChangeListener.class, true);
		if(targets.size() > 0)
		{
			PropertyChangeEvent evt = createChangeEvent(null, null, null);
			for(int i = 0; i < targets.size(); i++)
			{
				PropertyChangeListener currTarget = (PropertyChangeListener) targets.at(i);
				currTarget.propertyChange(evt);
			}
		}
	}

	/**
	 * Collects the wrappers to call for this name and listener type; in batch mode a wrapper of a
	 * non-batch listener is marked by notifyLater and left out, so it hears later through
	 * fireDeferedChange.
	 */
	private synchronized Array fillTargets(String propertyName, Class listenerClass,
		boolean fireDefered)
	{
		Array targets = null;

		// After a total change in this batch nothing is targeted, not even batch-aware listeners.
		if(isBatchMode() && myTotalChangeSent)
		{
			return EMPTY_ARRAY;
		}

		for(int i = 0; i < myListeners.size(); i++)
		{
			ListenerWrapper curr = (ListenerWrapper) myListeners.at(i);
			boolean notify = curr.needNotify(propertyName, listenerClass, fireDefered);
			if(notify)
			{
				if(isBatchMode() && !curr.ignoreBatchMode())
				{
					curr.notifyLater();
				}
				else
				{
					if(targets == null)
					{
						targets = new Array();
					}
					targets.add(curr);
				}
			}
		}
		return targets != null ? targets : EMPTY_ARRAY;
	}

	protected PropertyChangeEvent createChangeEvent(
		String propertyName, Object oldValue, Object newValue)
	{
		return new PropertyChangeEvent(mySource, propertyName, oldValue, newValue);
	}


	/**
	 * Adapts one listener of any type to all three interfaces, forwarding each call only when the
	 * wrapped listener implements it.
	 */
	private static class ListenerWrapper implements
		BatchPropertyChangeListener, VetoableChangeListener
	{
		private boolean myDeferedNotify = false;
		private Object myListener;
		private UnaryPredicate myFilter;

		ListenerWrapper(Object listener, UnaryPredicate filter)
		{
			myListener = listener;
			// A missing filter becomes ConstantPredicate.TRUE, so needNotify never sees null.
			myFilter = filter != null ? filter : ConstantPredicate.TRUE;
		}

		public void batchModeEntered(PropertyChangeEvent event)
		{
			if(myListener instanceof BatchPropertyChangeListener)
			{
				((BatchPropertyChangeListener)myListener).batchModeEntered(event);
			}
		}
		public void batchModeLeft(PropertyChangeEvent event)
		{
			if(myListener instanceof BatchPropertyChangeListener)
			{
				((BatchPropertyChangeListener)myListener).batchModeLeft(event);
			}
		}
		public void propertyChange(PropertyChangeEvent event)
		{
			if(myListener instanceof PropertyChangeListener)
			{
				((PropertyChangeListener)myListener).propertyChange(event);
				// Cleared only after the listener returns, so a listener that throws stays marked.
				myDeferedNotify = false;
			}
		}
		public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException
		{
			if(myListener instanceof VetoableChangeListener)
			{
				((VetoableChangeListener)myListener).vetoableChange(event);
				myDeferedNotify = false;
			}
		}


		public int hashCode()
		{
			return myListener.hashCode();
		}

		/**
		 * A wrapper equals only itself among wrappers, but equals any object its listener equals,
		 * matching hashCode which uses the listener's hash.
		 */
		public boolean equals(Object arg)
		{
			if(arg instanceof ListenerWrapper)
			{
				return arg == this;
			}
			return myListener.equals(arg);
		}

		/**
		 * Type is checked against the wrapped listener, not the wrapper; deferred mode ignores the
		 * name and uses the mark, otherwise a null name passes any filter.
		 */
		boolean needNotify(String propertyName, Class listenerClass,
			boolean fireDefered)
		{
			boolean result = false;


			if(listenerClass.isAssignableFrom(myListener.getClass()))
			{
				if(fireDefered)
				{
					result = myDeferedNotify;
				}
				else
				{
					result = propertyName == null || myFilter.execute(propertyName);
				}
			}
			return result;
		}

		void notifyLater()
		{
			myDeferedNotify = true;
		}

		/**
		 * Batch-aware listeners are called at once even in batch mode.
		 */
		boolean ignoreBatchMode()
		{
			return myListener instanceof BatchPropertyChangeListener;
		}
	}

	private static class NullSupport extends FilteredPropertyChangeSupport
	{
		NullSupport()
		{
			super(null);
		}

		public synchronized boolean hasListeners(String propertyName)
		{
			return false;
		}

		public synchronized void add(UnaryPredicate filter, PropertyChangeListener listener)
		{
		}
		public synchronized void remove(PropertyChangeListener listener)
		{
		}

		public synchronized void add(UnaryPredicate filter, VetoableChangeListener listener)
		{
		}
		public synchronized void remove(VetoableChangeListener listener)
		{
		}

		public void firePropertyChange(String propertyName, String oldValue, String newValue)
		{
		}

		public void fireVetoableChange(String propertyName, String oldValue, String newValue)
		{
		}

		public synchronized void setBatchMode(boolean mode)
		{
		}
		public boolean isBatchMode()
		{
			return false;
		}
	}
}
