/*
 * A project-root event that holds its kind as an int and dispatches itself to a listener. Kind 1
 * calls rootAdded, 2 calls rootRemoved and 3 calls rootPropertyChanged. Any other kind only traces
 * an error, and only when project error tracing is on. The three-argument constructor fixes the
 * kind at 3 and also records the changed property's name and old value; with the two-argument
 * constructor both stay null.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.EventDispatch;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.project.ProjectRootEvent;
import com.cyrenia.together.service.project.ProjectRootListener;

import java.util.EventListener;

public class ProjectRootEvent2 extends ProjectRootEvent
   implements EventDispatch
{

   public ProjectRootEvent2(ProjectRoot projectRoot, int eventType)
   {
      super(projectRoot);
      // The -1 default is replaced by the argument at once, so the stored kind is always the one
      // passed in.
      this.eventType = -1;
      propertyName = null;
      oldValue = null;
      this.eventType = eventType;
   }

   public ProjectRootEvent2(ProjectRoot projectRoot, String propertyName, String oldValue)
   {
      // Kind 3 sends this event to rootPropertyChanged when it is dispatched.
      this(projectRoot, 3);
      this.propertyName = propertyName;
      this.oldValue = oldValue;
   }

   public void dispatch(EventListener listener)
   {
      // For kinds 1 to 3 the listener must be a ProjectRootListener, or the cast fails.
      switch(eventType)
      {
      case 1:
         ((ProjectRootListener)listener).rootAdded(this);
         break;

      case 2:
         ((ProjectRootListener)listener).rootRemoved(this);
         break;

      case 3:
         ((ProjectRootListener)listener).rootPropertyChanged(this);
         break;

      default:
         if(ProjectTrace.projectErrorEnabled)
            Diagnostic.trace("Project.error", "Invalid event");
         break;
      }
   }

   public int getEvent()
   {
      return eventType;
   }

   public String getOldPropertyValue()
   {
      return oldValue;
   }

   public ProjectRoot getProjectRoot()
   {
      return (ProjectRoot)getSource();
   }

   public String getPropertyName()
   {
      return propertyName;
   }

   public Object getRequestor()
   {
      // Always returns null, and traces a warning first when project warning tracing is on.
      if(ProjectTrace.projectWarningEnabled)
         Diagnostic.trace("Project.warning", "Not implemented");
      return null;
   }

   public int eventType;
   public String propertyName;
   public String oldValue;
}
