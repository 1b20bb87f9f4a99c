package unnamed;

import com.cyrenia.openapi.util.EventDispatch;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Tells listeners of a long task (a loader, a progress indicator) what happened to it.
 */
public class ChangeNotification extends EventObject implements LoaderEvent, EventDispatch {
    public static final int STARTED = 1;
    public static final int PROGRESSED = 2;
    public static final int PROGRESS_CHANGED = 3;
    public static final int UPDATED = 4;
    public static final int CHANGED = 5;
    public static final int STOPPED = 6;
    public static final int FINISHED = 7;

    public int kind;

    public ChangeNotification(Object source, int kind) {
        super(source);
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    /** Tells a load listener what happened; a stopped task counts as a failed load. */
    public void dispatch(EventListener listener) {
        if (!(listener instanceof LoaderListener))
            return;
        LoaderListener l = (LoaderListener)listener;
        switch (kind) {
        case STARTED:
            l.onLoadStarted(this);
            break;
        case FINISHED:
            l.onLoadFinished(this);
            break;
        case STOPPED:
            l.onLoadFailed(this);
            break;
        default:
            l.onLoadProgress(this);
        }
    }
}
