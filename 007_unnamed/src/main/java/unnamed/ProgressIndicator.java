/*
 * Tracks one task's progress as a node in a chain of parents, holding a count, total, fraction,
 * step text and a child's detail, and tells registered listeners and the parent when these change.
 * One of three shared ProgressMode strategies, chosen by the start methods, decides how setCount
 * and setFraction update the stored numbers and how getText formats them through an optional
 * MessageFormat. Count and fraction updates fire only when the mode reports a change, while
 * setStep always fires. Child notifications copy the child's described step into detail and fire
 * again upward once this node has started, so step text nests up the chain.
 */
package unnamed;

import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.EventMulticaster;

import java.text.MessageFormat;

public class ProgressIndicator implements ProgressNode, ValueProvider, TextProvider {
	/**
	 * Keeps no numbers: the text is the step alone, and both updates report no change, so setCount
	 * and setFraction never fire an update in this mode.
	 */
	public static final ProgressMode plainMode = new ProgressMode() {
		public String getText(ProgressIndicator indicator) {
			return indicator.describeStep();
		}

		public boolean updateCount(ProgressIndicator indicator, int value) {
			return false;
		}

		public boolean updateFraction(ProgressIndicator indicator, double value) {
			return false;
		}
	};

	/**
	 * Stores the count and derives the fraction from it; format arguments are {0} count, {1}
	 * total, {2} step text, {3} fraction, so "{0} of {1}" with count 3 and total 4 reads "3 of 4".
	 */
	public static final ProgressMode countMode = new ProgressMode() {
		public String getText(ProgressIndicator indicator) {
			MessageFormat messageFormat = getMessageFormat(indicator);
			if (messageFormat == null) {
				return indicator.describeStep();
			}
			Object[] arguments = new Object[]{new Integer(indicator.getCount()), new Integer(getTotal(indicator)), indicator.describeStep(), new Double(getFraction(indicator))};
			return getMessageFormat(indicator).format(arguments);
		}

		public boolean updateCount(ProgressIndicator indicator, int value) {
			// Change is judged on the count alone; the fraction is overwritten on every call.
			boolean changed = indicator.getCount() != value;
			setCount2(indicator, value);
			// The cast comes before the division, so it is floating-point: 3 of 4 gives 0.75,
			// while a total of 0 gives Infinity, or NaN for a count of 0.
			setFraction(indicator, (double) value / getTotal(indicator));
			return changed;
		}

		// With total 10 and value 0.26, 2.6 + 0.5 = 3.1 truncates to 3, and updateCount then
		// stores the fraction 0.3, not 0.26.
		public boolean updateFraction(ProgressIndicator indicator, double value) {
			// The fraction is converted to the nearest whole count of the total.
			return updateCount(indicator, (int) (getTotal(indicator) * value + 0.5));
		}

	};

	/**
	 * The stored fraction is the primary value and counts are read as percentages; format
	 * arguments are {0} fraction and {1} step text, so "{0,number,percent}" shows 0.5 as 50%.
	 */
	public static final ProgressMode percentMode = new ProgressMode() {
		public String getText(ProgressIndicator indicator) {
			MessageFormat messageFormat = getMessageFormat(indicator);
			if (messageFormat == null) {
				return indicator.describeStep();
			}
			Object[] arguments = new Object[]{new Double(getFraction(indicator)), indicator.describeStep()};
			return getMessageFormat(indicator).format(arguments);
		}

		public boolean updateCount(ProgressIndicator indicator, int value) {
			// A count of 50 becomes 0.5; the count field itself is left unchanged in this mode.
			return updateFraction(indicator, value / 100.0);
		}

		public boolean updateFraction(ProgressIndicator indicator, double value) {
			// Exact double comparison, so any different value counts as a change.
			boolean changed = getFraction(indicator) != value;
			setFraction(indicator, value);
			return changed;
		}

	};

	public static final long updateDelay = 500;

	/**
	 * Null for a root node, which also selects the parenthesised form in describeStep.
	 */
	public ProgressNode parent = null;
	public Object target;
	/**
	 * Starts null; the fire methods skip dispatch while it is null.
	 */
	public EventMulticaster listeners = null;
	/**
	 * Null when started without a pattern; each mode's getText then falls back to describeStep.
	 */
	public MessageFormat messageFormat;
	/**
	 * Last non-empty step description reported by a child; cleared when a child stops.
	 */
	public String detail;
	public String step;
	public boolean indeterminate;
	public boolean started;
	public boolean stopped;
	public boolean cancelRequested;
	public double fraction;
	public int count;
	public int total;
	/**
	 * Stays plainMode until a start method switches it.
	 */
	public ProgressMode mode = plainMode;

	public static MessageFormat getMessageFormat(ProgressIndicator progress) {
		return progress.messageFormat;
	}

	public static double getFraction(ProgressIndicator progress) {
		return progress.fraction;
	}

	private int getTotal() {
		return total;
	}

	public static int getTotal(ProgressIndicator progress) {
		return progress.getTotal();
	}

	public static int getCount2(ProgressIndicator progress) {
		return progress.count;
	}

	/**
	 * Used by the mode objects to write the field without firing; firing is left to setCount and
	 * setFraction via the returned change flag.
	 */
	public static void setCount2(ProgressIndicator progress, int value) {
		progress.count = value;
	}

	public static void setFraction(ProgressIndicator progress, double value) {
		progress.fraction = value;
	}

	public ProgressIndicator(Object target) {
		this(null, target);
	}

	/**
	 * The link runs one way: the parent learns of this node only through the fire calls.
	 */
	public ProgressIndicator(ProgressNode parent, Object target) {
		this.parent = parent;
		this.target = target;
	}

	public void addListener(LoaderListener listener) {
		this.listeners = EventMulticaster.add(listeners, listener);
	}

	public void requestCancel() {
		this.cancelRequested = true;
	}

	/**
	 * Searches this node and then its ancestors, never children; returns null when none matches.
	 */
	public ProgressNode find(Object target) {
		if (Comparing.equal(this.target, target)) {
			return this;
		} else if (parent != null) {
			return parent.find(target);
		} else {
			return null;
		}
	}

	/**
	 * Listeners are told first, then the parent, which re-reads this node's describeStep with its
	 * new state.
	 */
	private void fireUpdated() {
		if (listeners != null) {
			listeners.dispatch(new ChangeNotification(this, ChangeNotification.UPDATED));
		}
		if (parent != null) {
			parent.onChildChanged(this);
		}
	}

	private void fireStopped() {
		if (listeners != null) {
			listeners.dispatch(new ChangeNotification(this, ChangeNotification.STOPPED));
		}
		if (parent != null) {
			parent.onChildStopped(this);
		}
	}

	private void fireStarted() {
		if (listeners != null) {
			listeners.dispatch(new ChangeNotification(this, ChangeNotification.STARTED));
		}
		// The parent hears of a start through onChildUpdated, which copies this node's step into
		// the parent's detail.
		if (parent != null) {
			parent.onChildUpdated(this);
		}
	}

	public int getCount() {
		return count;
	}

	public double getProgress() {
		return fraction;
	}

	public String getText() {
		return mode.getText(this);
	}

	public String getStep() {
		return step;
	}

	public String describeStep() {
		String step = this.step;
		if (step == null) {
			step = "";
		}
		if (detail == null) {
			return step;
		}
		// A root wraps the detail in parentheses and a child joins it with a comma, so grandchild
		// "b" under child "a" under root "Load" shows "Load (a,b)".
		if (parent == null) {
			return new StringBuffer(String.valueOf(step)).append(" (").append(detail).append(")").toString();
		} else {
			return new StringBuffer(String.valueOf(step)).append(",").append(detail).toString();
		}
	}

	public boolean isCancelRequested() {
		return cancelRequested;
	}

	public boolean isIndeterminate() {
		return indeterminate;
	}

	public boolean isStarted() {
		return started;
	}

	public void removeListener(LoaderListener listener) {
		this.listeners = EventMulticaster.remove(listeners, listener);
	}

	public void setCount(int value) {
		fireUpdateIf(mode.updateCount(this, value));
	}

	public void setFraction(double value) {
		fireUpdateIf(mode.updateFraction(this, value));
	}

	public void setStep(String s) {
		this.step = s;
		// Fires even when the new step equals the old one.
		fireUpdateIf(true);
	}

	public void startCounting(boolean indeterminate, int total, String format) {
		startCounting2(indeterminate, total, format);
	}

	/**
	 * A malformed pattern makes the MessageFormat constructor throw IllegalArgumentException
	 * before started is set, so nothing is fired.
	 */
	private void begin(boolean indeterminate, String format) {
		if (format == null) {
			this.messageFormat = null;
		} else {
			this.messageFormat = new MessageFormat(format);
		}
		this.indeterminate = indeterminate;
		this.started = true;
		// Fired after mode, format and flags are set, so listeners reading getText see the new
		// mode.
		fireStarted();
	}

	public void startPercent(boolean indeterminate, String format) {
		this.mode = percentMode;
		begin(indeterminate, format);
	}

	public void startCounting2(boolean indeterminate, int total, String format) {
		this.mode = countMode;
		// Count and fraction keep their previous values; only the total is replaced.
		this.total = total;
		begin(indeterminate, format);
	}

	public void startIndeterminate(boolean indeterminate) {
		this.mode = plainMode;
		begin(indeterminate, null);
	}

	/**
	 * Does not check started, while isReady needs both flags.
	 */
	public void stop() {
		stopped = true;
		fireStopped();
	}

	/** Starts the task with no known length (plain step text). */
	public void start() {
		startIndeterminate(true);
	}

	/** True once the task was stopped after it started. */
	public boolean isReady() {
		return started && stopped;
	}

	public void onChildChanged(ProgressNode child) {
		// An empty description is stored as null so describeStep shows the step alone; before this
		// node starts, the detail is still recorded but nothing fires.
		this.detail = child.describeStep();
		if (detail != null && detail.length() == 0) {
			detail = null;
		}
		if (isStarted()) {
			fireUpdated();
		}
	}

	public void onChildStopped(ProgressNode child) {
		// Only one detail is kept, so any stopping child clears whatever a child last reported.
		this.detail = null;
		if (isStarted()) {
			fireUpdated();
		}
	}

	public void onChildUpdated(ProgressNode child) {
		this.detail = child.describeStep();
		if (detail != null && detail.length() == 0) {
			detail = null;
		}
		if (isStarted()) {
			fireUpdated();
		}
	}

	private void fireUpdateIf(boolean condition) {
		if (condition) {
			fireUpdated();
		}
	}



	// ProgressModel, ValueProvider, TextProvider

	public void addProgressListener(ProgressView listener) {
		// The view is accepted by addListener as a LoaderListener.
		addListener(listener);
	}

	public void removeProgressListener(ProgressView listener) {
		removeListener(listener);
	}

	/**
	 * Same effect as removeListener.
	 */
	public void removeObserver(LoaderListener listener) {
		this.listeners = EventMulticaster.remove(listeners, listener);
	}

	/** Every indicator may be asked to cancel; the work polls isCancelRequested. */
	public boolean isCancelable() {
		return true;
	}

	public void cancel() {
		// Only sets the flag; no event is fired and no work is stopped here.
		requestCancel();
	}

	public String getKey() {
		// Returns the current display text, so the key changes as progress advances.
		return getText();
	}
}
