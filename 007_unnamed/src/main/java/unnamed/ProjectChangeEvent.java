package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.EventDispatch;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.VetoableDispatch;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.project.ProjectListener;

import java.util.EventListener;

/** 
 * Represents an event in the project.
 */
public class ProjectChangeEvent extends ProjectEvent implements EventDispatch, VetoableDispatch {
    
    /**
     * An event type to store the event dispatch type: 1 open query, 2 opened,
     * 3 close query, 4 closed, 5 structure changed, 6 property changed.
     */    
    public int eventType = -1;
    public String propertyName;
    public String oldValue = null;
    public boolean converted = false;

  /**
  * Constructor (int event)
  * 
  * Creates an instance <code>ProjectChangeEvent</code>.
  *
  * @param project - user project
  * @param event my event type
  */
    public ProjectChangeEvent(Project project, int event) {
        super(project);
        eventType = event;
    }

  /**
  * Constructor (int event, boolean converted)
  * 
  * Creates an instance <code>ProjectChangeEvent</code> with the converted flag.
  *
  * @param project - user project
  * @param event - event type
  * @param converted - "true" when converted.
  */
    public ProjectChangeEvent(Project project, int event, boolean converted) {
        super(project);
        eventType =  event;
        this.converted = converted;
    }

  /**
  * Constructor (String project Property)
  * Creates a property changed <code>ProjectChangeEvent</code>.
  *
  * @param name name of a project property changing (i.e. name, access code..)
  * @param value old value of the property
  */
    public ProjectChangeEvent(Project project, String name, String value)
    {
        // Property changes are always event type 6.
        this(project, 6);
        propertyName = name;
        oldValue = value;
    }
    
    /**
    * Dispatches event between listeners.
    * 
    * @param listener - project listener type
    */
    public void dispatch(EventListener listener)
    {
        // Types 1 and 3 reach the default branch here and only trace an error.
        switch(eventType) 
        {
            case 2:
                ((ProjectListener)listener).projectOpened(this);
                break;
            case 4:
                ((ProjectListener)listener).projectClosed(this);
                break;
            case 6:
                ((ProjectListener)listener).projectPropertyChanged(this);
                break;
            case 5:
                ((ProjectListener)listener).projectStructureChanged(this);
                break;        
            default:
                if (ProjectTrace.projectErrorEnabled) 
                {
                    Diagnostic.trace("Project.error", "Invalid event");
                }
        }
    }

    /**
    * Gets event type.
    * 
    * @return int project change event type
    */
    public int getEvent()
    {
        return eventType;
    }

    /**
    * Gets project's old property value.
    * 
    * @return String with the old property value
    */
    public String getOldPropertyValue()
    {
        return oldValue;
    }

    /**
    * Gets source project.
    * 
    * @return Project - the source project
    */
    public Project getProject()
    {
        // The source is the project passed to every constructor.
        return (Project)getSource();
    }

    /**
    * Gets property name.
    * 
    * @return String with the project name property
    */
    public String getPropertyName()
    {
        return propertyName;
    }

    /**
    * Get event requestor. Not implemented; always null.
    * 
    * @return Object event requestor.
    */
    public Object getRequestor()
    {
        if (ProjectTrace.projectWarningEnabled)
        {
            Diagnostic.trace("Project.warning", "Not implemented");
        }    
        return null;
    }  

    /**
    * Is project converted ?
    * 
    * @return boolean project converted.
    */
    public boolean isProjectConverted()
    {
        return converted;
    }
       
  /**
  * A vetoable dispatch.
  * @param listener - listener of type project listener.
  */
  public void vetoableDispatch(EventListener listener) throws VetoException
  {
        
        // Only query events can be vetoed; listeners throw VetoException to refuse.
        switch(eventType) 
        {
            case 1:
                ((ProjectListener)listener).projectOpenQuery(this);
                break;
            case 3:
                ((ProjectListener)listener).projectCloseQuery(this);
                break;
            default:
                if (ProjectTrace.projectErrorEnabled) 
                {
                    Diagnostic.trace("Project.error", "Invalid event");
                }
        }
       
  }   

}
