/*
 * Broadcasts VcsEvent codes 1 (fireBegin), 2 (fireEnd) and 3 (fireRefresh) to StructureListeners
 * held in an EventMulticaster chain. Each constructor call overwrites the static instance, so
 * getInstance returns the most recent hub, or null before any hub exists.
 */
package unnamed;

import com.cyrenia.openapi.util.EventMulticaster;

public class EventHub {

    public void addListener(StructureListener l) {
        listeners = EventMulticaster.add(listeners, l);
    }

    public void fireRefresh() {
        EventMulticaster.dispatch(listeners, new VcsEvent(3));
    }

    public void fireBegin() {
        EventMulticaster.dispatch(listeners, new VcsEvent(1));
    }

    public void fireEnd() {
        EventMulticaster.dispatch(listeners, new VcsEvent(2));
    }

    public static EventHub getInstance() {
        return instance;
    }

    public EventHub() {
        instance = this;
    }

    public void removeListener(StructureListener l) {
        listeners = EventMulticaster.remove(listeners, l);
    }

    public EventMulticaster listeners = null;
    public static EventHub instance = null;

}
