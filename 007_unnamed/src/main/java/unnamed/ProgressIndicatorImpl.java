/*
 * start finds the node for a key under the current node, or creates one, and starts it counting.
 * createProgress registers this object as listener on the root node it makes. Load events are
 * turned into ProgressEvents and sent to the listeners, and a finish or failure detaches this
 * object and drops the tree.
 */
package unnamed;

import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;

import java.awt.Component;
import java.util.Vector;

/**
 * Tracks a tree of progress nodes rooted at progress and forwards the owner of each event to every
 * registered ProgressListener.
 */
public class ProgressIndicatorImpl implements IdeProgressIndicator, LoaderListener{

	public ProgressNode progress = null;
	public ProgressListener listener = null;
	/**
	 * A value of -1 means no step count; the five-argument start sets it, and the four-argument
	 * start resets it.
	 */
	public int stepCount = -1;
	public Vector listeners = new Vector();
	/**
	 * Set by the latest addListener call, so it holds the most recently added listener's
	 * component.
	 */
	public Component uiComponent = null;


	public void attach(ProgressEvent e) {
	}

    public void removeListener(ProgressListener listener) {
	listeners.removeElement(listener);
    }

    public void addListener(ProgressListener listener, Component uiComponent) {
	listeners.addElement(listener);
	this.uiComponent = uiComponent;
    }

	/**
	 * For each non-null listener, clears its event, removes this object as observer of the event's
	 * owner and drops the tree, so the next start makes a fresh root.
	 */
	public void stopListeners(ProgressEvent toExclude) {
		for (int i = 0; i < listeners.size(); i++) {
			ProgressListener eh = (ProgressListener) listeners.elementAt(i);
			if (eh != null) {
				eh.setEvent(null);
				toExclude.getOwner().removeObserver(this);
				progress = null;
			}
		}
	}

	public IdeProgress start(Object from, boolean cancelable, int params, String name, int stepCount) {
		this.stepCount = stepCount;
		return startNode(from, cancelable, params, name);
	}

	/**
	 * Same steps as stopListeners, reached from failed loads instead of finished ones.
	 */
	public void clearListeners(ProgressEvent toExclude) {
		for (int i = 0; i < listeners.size(); i++) {
			ProgressListener eh = (ProgressListener) listeners.elementAt(i);
			if (eh != null) {
				eh.setEvent(null);
				toExclude.getOwner().removeObserver(this);
				progress = null;
			}
		}
	}

	private ProgressNode wrapProgress(ProgressNode parent, Object key) {
		return (ProgressNode) new ProgressIndicator(parent, key);
	}
			
	public IdeProgress start(Object from, boolean cancelable, int params, String name) {
		this.stepCount = -1;
		return startNode(from, cancelable, params, name);
	}

	private IdeProgress startNode(Object from, boolean cancelable, int params, String name) {
		ProgressNode result = null;

		// An existing node for from is reused. Otherwise the new node is created under the current
		// node and becomes current, so nested starts form a chain.
		if (progress != null) {
			result = progress.find(from);
			if (result == null) {
				progress = wrapProgress(progress, from);
				result = progress;
			}
		} else {
			//root is null
			progress = createProgress(from);
			result = progress;
		}
		result.startCounting(cancelable, params, name);
		return (IdeProgress) result;
	}

	private ProgressNode createProgress(Object key) {
		ProgressIndicator p = new ProgressIndicator(key);
		p.addListener(this);

		return (ProgressNode)p;
	}

	private ProgressListener currentListener(){ 
		
		// without an own listener the first registered one is used
		if (listener != null) return listener;
		return listeners.isEmpty() ? null : (ProgressListener) listeners.elementAt(0);
	}
	
	/**
	 *	notify listeners of events
	 */ 
        public void notifyListeners(ProgressEvent event) {
        
           	for(int i = 0; i < listeners.size(); i ++) {
			ProgressListener eh = (ProgressListener)listeners.elementAt(i);
			if (eh != null) {
				// Steppable listeners get the step count before the event, and only when one was
				// given.
				if (stepCount >= 0 && (eh instanceof ProgressSteppable)) {
					((ProgressSteppable)eh).setStepCount(stepCount);
				}
				eh.setEvent(event.getOwner());
			}
		}
	}
	
	public IdeProgress getProgress(Object key) {
		
		// A null key returns the current node, which after nested starts is the newest node, not
		// the first root.
		if (progress == null) return null;
		if (key == null) return progress;
		
		return progress.find(key);
	}

	
	public Component getUIComponent() {
		return uiComponent;
	}

	// LoaderListener: the progress nodes report here; the event's source is the node

	private ProgressEvent eventFor(LoaderEvent e) {
		// A source that is not a ProgressModel falls back to the current node; with no tree the
		// event is dropped.
		Object source = e == null ? null : e.getSource();
		ProgressModel model = source instanceof ProgressModel ? (ProgressModel) source : progress;
		return model == null ? null : new ProgressEvent(model);
	}

	public void onLoadStarted(LoaderEvent e) {
		ProgressEvent event = eventFor(e);
		if (event != null)
			notifyListeners(event);
	}

	public void onLoadProgress(LoaderEvent e) {
		ProgressEvent event = eventFor(e);
		if (event != null)
			notifyListeners(event);
	}

	public void onLoadFinished(LoaderEvent e) {
		ProgressEvent event = eventFor(e);
		if (event != null)
			stopListeners(event);
	}

	public void onLoadFailed(LoaderEvent e) {
		ProgressEvent event = eventFor(e);
		if (event != null)
			clearListeners(event);
	}
}
