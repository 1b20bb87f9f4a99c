package unnamed;

import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.service.application.Application;
import com.cyrenia.together.service.application.ApplicationEvent;
import com.cyrenia.together.service.application.ApplicationListener;

import java.util.EventListener;

/**
 * The application's start, closing and closed events; each kind calls the matching method of
 * the application listeners (closing ones may veto).
 */
public class ApplicationEventImpl extends ApplicationEvent {
    public static final int STARTED = 1;
    public static final int CLOSING = 2;
    public static final int CLOSED = 3;

    public int kind;

    public ApplicationEventImpl(int kind, Application application) {
        super(application);
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    /** Dispatches without a veto: a veto of a closing event is dropped here. */
    public void dispatch(EventListener listener) {
        try {
            vetoableDispatch(listener);
        } catch (VetoException e) {
            // Only vetoableDispatch callers can act on a veto.
        }
    }

    public void vetoableDispatch(EventListener listener) throws VetoException {
        ApplicationListener l = (ApplicationListener) listener;
        switch (kind) {
        case STARTED:
            l.applicationStarted(this);
            break;
        case CLOSING:
            l.applicationClosing(this);
            break;
        case CLOSED:
            l.applicationClosed(this);
            break;
        }
    }
}
