package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.util.EventDispatch;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.VetoableDispatch;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Carries data about project state changes.
 *
 * @see IdeProject
 *
 */
public class IdeProjectEventImpl extends EventObject implements IdeProjectEvent, EventDispatch, VetoableDispatch {

  /**
   * The project was opened.
   */
  public final static int PROJECT_OPENED = 0;

  /**
   * Project query event.
   */
  public final static int PROJECT_CLOSED_QUERY = 1;

  /**
   * The project was closed.
   */
  public final static int PROJECT_CLOSED = 2;

  /**
   * The event code.
   */
  public int eventType = -1;

  /**
   *
   * @param project the project this event is associated with.
   * @param event code for this project.
   */
  public IdeProjectEventImpl(IdeProject project, int event) {
    super(project);
    eventType = event;
  }

  /**
   * A call back from the (abstract) event dispatcher.
   *
   * @param l listener that handles the events.
   */
  public void dispatch(EventListener l) {
    // Only OPENED and CLOSED are handled here; CLOSED_QUERY reaches listeners only through
    // vetoableDispatch.
    switch (eventType) {
      case PROJECT_OPENED:
        ((IdeProjectListener)l).projectOpened(this);
        break;
      case PROJECT_CLOSED:
        ((IdeProjectListener)l).projectClosed(this);
        break;
      default:
        if (IdeProjectTrace.ideProjectErrorEnabled) {
          Diagnostic.trace("IdeProject.error", "Invalid event");
        }
    }
  }

  /**
   *
   * @return the project this event is associated with.
   */
  public IdeProject getProject() {
    // The source is always the IdeProject that was passed to the constructor.
    return (IdeProject)getSource();
  }

  /**
   * A call back from the (abstract) event dispatcher.
   *
   * @throws VetoException if closing is vetoed.
   * @param l the listener that handles the vetoable events.
   */
  public void vetoableDispatch(EventListener l) throws VetoException {
    // Only CLOSED_QUERY is vetoable; a listener may throw VetoException to stop the close.
    switch (eventType) {
      case PROJECT_CLOSED_QUERY:
        ((IdeProjectListener)l).projectCloseQuery(this);
        break;
      default:
        if (IdeProjectTrace.ideProjectErrorEnabled) {
          Diagnostic.trace("IdeProject.error", "Invalid event");
        }
    }
  }
}
