package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.EventDispatch;

import java.util.EventListener;

/**
 * class used to dispatch an event kind
 * to the corresponding method of the event listener
 */
public class VcsEvent implements VcsEventType, EventDispatch {
    // event about to be fired
    public int eventKind = -1 ;
    
    /**
     * constructor
     *
     * @param eventKind event kind
     */
    public VcsEvent(int eventKind){
        this.eventKind = eventKind;
    }
    
    /**
     * fire the event kind to the corresponding listener passed
     * as a parameter
     *
     * @param l event listener
     */
    public void dispatch(EventListener l){
        // Kinds 1, 2 and 3 map to added, changed and removed. The listener must be a
        // StructureListener or the cast throws. Other kinds, including the default -1, only log a
        // trace when error logging is on.
        switch(eventKind){
            case 1 :
                ((StructureListener)l).onAdded(this);
                break;
                
            case 2 :
                ((StructureListener)l).onChanged(this);
                break;
                
            case 3 :
                ((StructureListener)l).onRemoved(this);
                break;
            default:
                if (VcsLog.errorEnabled)
                    Diagnostic.trace("vcs.error", "Invalid event");
        }
    }
}
