/*
 * Listeners sit in one Vector, each at most once, changed only under the set's lock. Both fire
 * methods copy the list under that lock and then call listeners without holding it, so a listener
 * may add or remove listeners during an event; the change counts from the next event on. dispatch
 * picks the one listener method for the event's code. addListener, removeListener and fireEvent
 * only forward to add, remove and fire.
 */
package unnamed;

import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.io.VirtualFileListener;

import java.util.Vector;

/**
 * The listeners of a virtual file (or of all files): an event is handed to each listener's
 * method for the event's code. fire lets no listener veto; fireVetoable stops at the first veto.
 */
public class VirtualFileListenerSet {
    /**
     * Order of addition is the order in which listeners are told.
     */
    public Vector listeners = new Vector();

    public synchronized void add(VirtualFileListener listener) {
        // A second add of the same listener is ignored, so it gets each event once.
        if (!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void addListener(VirtualFileListener listener) {
        add(listener);
    }

    public synchronized void remove(VirtualFileListener listener) {
        listeners.removeElement(listener);
    }

    public void removeListener(VirtualFileListener listener) {
        remove(listener);
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /**
     * The copy fixes who is told for this event, whatever changes the listeners make meanwhile.
     */
    private synchronized Object[] snapshot() {
        Object[] copy = new Object[listeners.size()];
        listeners.copyInto(copy);
        return copy;
    }

    /** Tells every listener; a veto of a query is ignored. */
    public void fire(VirtualFileEvent e) {
        Object[] all = snapshot();
        for (int i = 0; i < all.length; i++) {
            try {
                // A veto from one listener is swallowed here, so the listeners after it are still
                // told.
                dispatch((VirtualFileListener) all[i], e);
            } catch (VetoException ignored) {
            }
        }
    }

    public void fireEvent(VirtualFileEvent e) {
        fire(e);
    }

    /** Asks every listener; the first veto ends the call. */
    public void fireVetoable(VirtualFileEvent e) throws VetoException {
        Object[] all = snapshot();
        // The VetoException leaves the loop at once: listeners later in the copy are not asked.
        for (int i = 0; i < all.length; i++)
            dispatch((VirtualFileListener) all[i], e);
    }

    public static void dispatch(VirtualFileListener l, VirtualFileEvent e) throws VetoException {
        // Each case breaks after one call; a code not listed here reaches no listener method.
        switch (e.getCode()) {
        case VirtualFileEvent.FILE_PROPERTY_CHANGED: l.propertyChanged(e); break;
        case VirtualFileEvent.FILE_DELETED: l.virtualFileDeleted(e); break;
        case VirtualFileEvent.FILE_DELETE_QUERY: l.virtualFileDeleteQuery(e); break;
        case VirtualFileEvent.FILE_CREATED: l.virtualFileCreated(e); break;
        case VirtualFileEvent.INPUT_OPEN_QUERY: l.inputOpenQuery(e); break;
        case VirtualFileEvent.INPUT_CLOSED: l.inputClosed(e); break;
        case VirtualFileEvent.OUTPUT_OPEN_QUERY: l.outputOpenQuery(e); break;
        case VirtualFileEvent.OUTPUT_CLOSED: l.outputClosed(e); break;
        case VirtualFileEvent.CONTENTS_CHANGED: l.contentsChanged(e); break;
        case VirtualFileEvent.CACHE_SAVE_QUERY: l.cacheSaveQuery(e); break;
        case VirtualFileEvent.CACHE_SAVED: l.cacheSaved(e); break;
        case VirtualFileEvent.CACHE_DISCARD_QUERY: l.cacheDiscardQuery(e); break;
        case VirtualFileEvent.CACHE_DISCARDED: l.cacheDiscarded(e); break;
        case VirtualFileEvent.FILE_DELETE_VETOED: l.virtualFileDeleteVetoed(e); break;
        case VirtualFileEvent.INPUT_OPEN_VETOED: l.inputOpenVetoed(e); break;
        case VirtualFileEvent.OUTPUT_OPEN_VETOED: l.outputOpenVetoed(e); break;
        case VirtualFileEvent.CACHE_SAVE_VETOED: l.cacheSaveVetoed(e); break;
        case VirtualFileEvent.CACHE_DISCARD_VETOED: l.cacheDiscardVetoed(e); break;
        case VirtualFileEvent.PROPERTY_CHANGE_QUERY: l.propertyChangeQuery(e); break;
        case VirtualFileEvent.PROPERTY_CHANGE_VETOED: l.propertyChangeVetoed(e); break;
        }
    }
}
