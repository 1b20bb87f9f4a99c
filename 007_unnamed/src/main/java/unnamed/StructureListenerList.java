package unnamed;

import com.cyrenia.together.service.io.VirtualFileStructureEvent;
import com.cyrenia.together.service.io.VirtualFileStructureListener;

import java.util.Vector;

/**
 * The virtual file system's structure listeners (VirtualFileManagerImpl): each event goes to the
 * method of its code - child created, child deleted, physical structure changed. Listeners are
 * called on a copy of the list, so they may remove themselves.
 */
public class StructureListenerList {
    public Vector listeners = new Vector();

    public synchronized void add(VirtualFileStructureListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.addElement(listener);
    }

    public synchronized void remove(VirtualFileStructureListener listener) {
        listeners.removeElement(listener);
    }

    public synchronized boolean isEmpty() {
        return listeners.isEmpty();
    }

    public void fireEvent(VirtualFileStructureEvent event) {
        Object[] copy;
        synchronized (this) {
            copy = listeners.toArray();
        }
        for (int i = 0; i < copy.length; i++) {
            VirtualFileStructureListener l = (VirtualFileStructureListener) copy[i];
            switch (event.getCode()) {
            case VirtualFileStructureEvent.VIRTUAL_CHILD_CREATED:
                l.virtualChildCreated(event);
                break;
            case VirtualFileStructureEvent.VIRTUAL_CHILD_DELETED:
                l.virtualChildDeleted(event);
                break;
            default:
                l.physicalStructureChanged(event);
            }
        }
    }
}
