package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.EventMulticaster;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.component.ide.undo.IdeUndoManagerEx;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileErrorUI;
import com.cyrenia.together.service.io.VirtualFileManager;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectListener;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.project.ProjectRootListener;

import COM.objectspace.jgl.UnaryPredicate;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
* The actual implementation of the project object.
*/

public class DiagramProject extends ProjectModel implements Project {
    /**
    * Keep track of whether we are currently suppressing events.
    */
    public boolean suppressEvents = false;
    
    /**
    * The <code>"writeable"</code> string we get for access when reading the
    * project.
    */    
    public static final String WRITEABLE_ACCESS = "writeable";

    /**
     * Root "file_types" token that onRootProperty rewrites to DIAGRAM_TYPE whenever a root stores
     * it.
     */
    public static final String DIAGRAM_FILES_TYPE = "diagram_files";
    
    /**
    * The final string DIAGRAM holds the file type for labeling class and 
    * package objects as "diagram."
    */    
    public static final String DIAGRAM_TYPE = "diagram";

    /**
    * Property table; not used by this class.
    */    
    public Hashtable properties = new Hashtable();
    
    /**
    * Whether the project is currently open.
    */    
    public boolean open = false;

    /**
    * <code>projectListeners</code> is an event multicaster. Multiple listeners
    * register with our project and the event multicaster dispatches or 
    * shares the events between all the registered listeners. Each listener can
    * then choose to observe the needed events.
	*/
	public EventMulticaster projectListeners = null;
	
    /**
    * <code>rootListeners</code> is an event multicaster that manages root
    * changes, events, and listeners.
    */    
	public EventMulticaster rootListeners = null;
	
    /**
    * The <code>instance</code> variable is our singleton project object. 
    */    
	public static DiagramProject instance = null;
    
    /**
    * The constructor is private, as per the singleton pattern.
    */    
	private DiagramProject() {}

	/** 
	* Adds a changes listener to the listener multicaster.
	*
    * @param listener  listener to add
	*/
	public void addProjectListener(ProjectListener listener) {
		// The multicaster add returns a new chain, so the field must be reassigned; the first add
		// starts from null.
		projectListeners = EventMulticaster.add(projectListeners, listener);
	}
	
	/** 
	* Adds a changes listener to the listener multicaster.
   * @param listener  listener to add
	*/
	public void addProjectRootListener(ProjectRootListener listener) {
		rootListeners = EventMulticaster.add(rootListeners, listener);
	}

  /**
  * Add a new project root.
  *
  * @param file
  *     the <code>VirtualFile</code> of the new root
  * @return ProjectRoot
  *     a <code>ProjectRoot</code> for the new root
  */ 
	public ProjectRoot addRoot(VirtualFile file) {
		return super.addRoot(file);
	}

  /**
  * Add a new project root.
  *
  * @param path
  *     the <code>String</code> VirtualURL of the new root
  * @return ProjectRoot
  *     a <code>ProjectRoot</code> for the new root
  */
	public ProjectRoot addRoot(String path) {
		return super.addRoot(path);
	}	

  /**
  * Close the current project.
  *
  * @param saveState
  *     a <code>boolean</code> where true saves the state
  */ 
	public void close(boolean saveState) throws IOException, VetoException {
  		// Closing an already closed project is a no-op and fires no events.
  		if (!isOpen()) {
			return;
  		}

		// close query
		if (!confirmDispatch(3)) {
  			if (ProjectTrace.projectInfoEnabled) {
	  			Diagnostic.trace("Project.info", "Closing the project has been vetoed");
    		}
    		return;
    	}
		((IdeUndoManagerEx) IdeAccess.getUndoManager()).stopUndo();
		// Cleared before saving so the saved properties never carry an initial diagram into the
		// next open.
		setProjectProperty("InitialDiagram", null);
		if (saveState) {
			// Saving happens while the project is still open, because save paths below check
			// isOpen.
			ConfigAccess.getConfig().save();
			if (getVirtualFile() != null) {
				saveProperties(getVirtualFile());
			}
			VirtualFileAccess.getVirtualFileManager().saveAllCaches(this);
		}
		// Open is cleared before firing event 4; fireEvent lets closed events through regardless
		// of the open flag.
		open = false;
		// project closed
		fireEvent(4);
		// The "$project" level and group are removed after listeners hear the close, so they can
		// still read project configuration.
		ConfigLevel level = ConfigAccess.getConfigCore().getLevel("$project");
		ConfigAccess.getConfigCore().removeLevel(level);
		ConfigAccess.getConfigControl().removeLevelGroup("project", false);
		ConfigAccess.getConfigControl().setRootValue("$PROJECT_DIR$", null);
		
		// avoid error dialog
		VirtualFileManager manager = VirtualFileAccess.getVirtualFileManager();
		// The current error UI is wrapped only for the cache discard and restored right after.
		final VirtualFileErrorUI errorUI = manager.getErrorUI();
		if (errorUI != null) {
			manager.setErrorUI(new VirtualFileErrorUI() {
				public VirtualFileErrorUI delegate = errorUI;

				public boolean isKeepModified(VirtualFile file) {
					return delegate.isKeepModified(file);
				}
				
				public boolean isOverwriteModified(VirtualFile file) {
					return delegate.isOverwriteModified(file);
				}

				// Reload is refused for every file, so discarding caches of modified files never
				// prompts a reload while closing.
				public boolean isReloadModified(VirtualFile file) {
					return false;
				}						

				public boolean isRetryFailedRead(VirtualFile file)
				throws InterruptedIOException {
					return delegate.isRetryFailedRead(file);
				}

				public boolean isRetryFailedWrite(VirtualFile file)
				throws InterruptedIOException {
					return delegate.isRetryFailedWrite(file);
				}
			});
		}
		// Runs with the wrapper installed when an error UI exists; with none, the manager is used
		// as is.
		try {
			manager.discardAllCaches(this);
		} finally {
			if (errorUI != null) {
				manager.setErrorUI(errorUI);
			}
		}

		// Events are suppressed so resetting the model to its empty state fires no property
		// changes for a project already closed.
		suppressEvents = true;
		super.initialize();
		suppressEvents = false;
	}

  /**
  * Fire the project event.
  *
  * @param event
  *     the <code>int</code> event we are firing
  */ 
	public void fireEvent(int event) {
		// closed events are fired even when the project is no longer open
		if ((event == 4) || isOpen()) {
			// Events other than closed (4) are dropped while no project is open.
			EventMulticaster.dispatch(projectListeners, new ProjectChangeEvent(this, event));
		}	
	}

  /**
  * Fire project event with a boolean flag.
  *
  * @param event
  *     the <code>int</code> event we are firing
  * @param converted
  *     a <code>boolean</code> flag fired with converted
  */ 
	public void fireEventWithFlag(int event, boolean converted) {
		// Same open rule as fireEvent; the converted flag rides only on this event.
		if ((event == 4) || isOpen()) {
			EventMulticaster.dispatch(projectListeners, new ProjectChangeEvent(this, event, converted));
		}	
	}

  /**
  * Fire the project property event.
  *
  * @param name
  *     the <code>String</code> name of the property we want to fire
  * @param oldValue
  *     the <code>String</code> old value of the fired property
  */ 
	public void firePropertyEvent(String name, String oldValue) {
		if (isOpen()) {
			EventMulticaster.dispatch(projectListeners, new ProjectChangeEvent(this, name, oldValue));
		}	
	}
	
  /**
  * Fire the project root event.
  *
  * @param root
  *     the <code>ProjectRoot</code> of the changed root
  * @param event
  *     the <code>int</code> projectRootAdded and projectRootRemoved
  */ 
	public void fireRootEvent(ProjectRoot root, int event) {
		if (isOpen()) {
		    // Root events go to the root listeners, not to the project listeners.
		    EventMulticaster.dispatch(rootListeners, new ProjectRootEvent2(root, event));
		}
	}
	
  /**
  * Fire the root property event.
  *
  * @param root
  *     the <code>ProjectRoot</code> of the root property changing
  * @param propertyName
  *     a <code>String</code> name of the root property changing
  * @param oldValue
  *     <code>String</code> of the old value
  */ 
	public void fireRootPropertyEvent(ProjectRoot root, String propertyName, String oldValue) {
		if (isOpen()) {
		    EventMulticaster.dispatch(rootListeners, new ProjectRootEvent2(root, propertyName, oldValue));
		}
	}
	
  /**
  * Collect events on change property.
  *
  * @param propertyName
  * 		<code>String</code> of the name property we are changing
  * @param oldValue
  *     <code>String</code> of the old value of the property we are changing
  * @param newValue
  *     <code>String</code> of the new value of the property we changed to
  */ 
	public void firePropertyChange(String propertyName, String oldValue,
	  String newValue) {
		// suppressEvents is set only around the model reset in close.
		if (!suppressEvents) {
			super.firePropertyChange(propertyName, oldValue, newValue);
		}
	}
	
  /**
  * Check and dispatch the event. 
  * Confirmation is a boolean response to the listeners telling the 
  * event dispatcher that it is okay to carry on with the process. 
  *
  * @param event
  *     an <code>int</code> event representing the event occurring
  */ 
	public boolean confirmDispatch(int event) {
		// Returns false when any listener vetoes; listeners for events 1 and 3 are asked through
		// vetoableDispatch.
		return EventMulticaster.vetoableDispatch(projectListeners, new ProjectChangeEvent(this, event));
	}

  /**
  * Returns the Singleton Instance object.
  *
  * @return DiagramProject
  *     the <code>diagramProject</code> implementation
  */ 
    public static DiagramProject getInstance() {
    	// Lazy and unsynchronized; callers are assumed to stay on one thread.
    	if (instance == null) {
    		instance = new DiagramProject();
    	}
    	return instance;
    }    
	
  /**
  * Check if project is open.
  *
  * @return a <code>boolean</code> director; true = open
  */ 
    public boolean isOpen() {
    	return open;
    }

  /**
  * The executable command: Open project on the <code>VirtualFile</code> 
  * project file.
  *
  * @param file
  *     a <code>VirtualFile</code> for the project file
  */ 
    public void open(VirtualFile file) throws IOException, VetoException {

            // Close the project if one is already open
    		if (isOpen()) {
    			// The previous project is closed with its state saved; if that close is vetoed the
    			// project stays open and nothing is loaded.
    			close(true);
    			if (isOpen()) {
    				return;
    			}
        }
            
    		// Only plain files are accepted, not entries inside archives.
    		if (!file.isPrimitiveFile()) {
    			throw new IOException("Can't open project from archive");
    		}

    		// open query
    		if (!confirmDispatch(1)) {
    			if (ProjectTrace.projectInfoEnabled) {
    				Diagnostic.trace("Project.info", "Opening project has been vetoed");
    			}
    			return;
    		}

    		boolean converted = false;
			((IdeUndoManagerEx) IdeAccess.getUndoManager()).stopUndo();
    		setVirtualFile(file);
    		try {
    			// Returns whether the loaded project was converted, passed on with the opened
    			// event.
    			converted = super.loadProject(file);
    		} catch (IOException e) {
    			// A failed load resets the model and leaves it closed before rethrowing.
    			super.initialize();
    			open = false;
    			throw e;
    		}
    		String language = getProjectProperty("Language", null);
    		if ("java".equals(language)) {
    			// check if rt.jar is missing
    			boolean hasRT = false;
    			for (Enumeration e = roots(); e.hasMoreElements(); ) {
    				VirtualFile vfile = ((ProjectRoot) e.nextElement()).getVirtualFile();
    				// rt.jar roots whose file is physically gone are dropped, and a replacement is
    				// searched for on the class path.
    				if (vfile.getShortName().equals("rt.jar")) { 
    					if (vfile.existsPhysical()) {
    						hasRT = true;
    					} else {
    						removeRoot(getRoot(vfile));
    					}
    				}
    			}
    			if (!hasRT) {
    				loadRootsFromPath(System.getProperty("java.class.path"), new UnaryPredicate() {
    					public boolean execute(Object element) {
    						int pos = ((String)element).indexOf("rt.jar");
    						// Matches "rt.jar" only at the start or after a separator, so
    						// "xrt.jar" does not match, while "/lib/rt.jar" does.
    						return pos >= 0 && (pos == 0 || ((String)element).charAt(pos - 1) == File.separatorChar); 
    					}
    				});
    			}
    		}
    		// Config level, project dir and level group are set before open becomes true, so
    		// opened listeners see project configuration.
    		ConfigAccess.getConfigCore().addExternalLevel("$project", this, null);
    		ConfigAccess.getConfigControl().setRootValue("$PROJECT_DIR$", getVirtualFile().getParent().getCanonicalURL());
    		ConfigAccess.getConfigControl().loadLevelGroup("project", false);
			open = true;
    		// project opened
    		fireEventWithFlag(2, converted);
    	}
    
  /**
  * The Open executable command: Open the project on the String VirtualURL path.
  *
  * @param path
  *     a <code>String</code> VirtualURL for the project file
  */ 
    public void open(String path) throws IOException, VetoException {
            open(VirtualFileAccess.getVirtualFile(path));
    }
    
    /**
    * Notification about property change.
    *
    * @param name
    *     the <code>String</code> name of the property that is changing
    * @param oldValue
    *     the <code>String</code> old value of the property that is changing
    * @param newValue
    *     the <code>String</code> new value of the property that is changing
    */ 
    public void onProjectProperty(String name, String oldValue, String newValue) {
            // Dropped by firePropertyEvent unless the project is open.
            firePropertyEvent(name, oldValue);            
    }

	/** 
	* Removes a changes listener from the listener multicaster.
    *
    * @param listener  listener to remove
	*/
	public void removeProjectListener(ProjectListener listener) {
		projectListeners = EventMulticaster.remove(projectListeners, listener);
	}
	
	/** 
	* Remove project root changer listener from listener multicaster.
    * 
    * @param listener
    *     a project root changer <code>listener</code>
	*/
	public void removeProjectRootListener(ProjectRootListener listener) {
		rootListeners = EventMulticaster.remove(rootListeners, listener);
	}
	
  /**
  * Remove project root from <code>ProjectModel</code>.
  *
  * @param root
  *     the <code>ProjectRoot</code> that is being removed 
  */ 
   	public void removeRoot(ProjectRoot root) {
   		super.removeRoot(root);
   	}

  /**
  * Respond to root addition.
  *
  * @param root
  *     the <code>ProjectRoot</code> being added
  */
	public void onRootAdded(ProjectRoot root) {
		super.onRootAdded(root);
        // root added, then structure changed
        fireRootEvent(root, 1);
        fireEvent(5);
	}

  /**
  * Respond to root property change.
  *
  * @param root
  *     the <code>ProjectRoot</code> of the root property changing
  * @param propertyName
  *     a <code>String</code> name of the root property changing
  * @param oldValue
  *     <code>String</code> of the old value
  * @param newValue
  *     <code>String</code> of the new value
  */ 
	public void onRootProperty(ProjectRoot root, String propertyName, String oldValue, String newValue) {
		// A root set to "writeable" is rewritten as "writable" and the event is not fired for the
		// first value; the rewrite triggers another property call.
		if ("access".equals(propertyName)) {
			if (WRITEABLE_ACCESS.equals(newValue)) {
				root.setProperty("access", "writable");
                return;
            }
        } else if ("file_types".equals(propertyName) && newValue != null &&
         newValue.indexOf(DIAGRAM_FILES_TYPE) >= 0) {
        	StringBuffer buffer = new StringBuffer();
            // Empty tokens are dropped, so "a;;diagram_files" becomes "a;diagram".
            StringTokenizer tokenizer = new StringTokenizer(newValue, ";");
        	while (tokenizer.hasMoreElements()) {
            	String token = (String) tokenizer.nextElement();
                if (token.length() > 0) {
                	if (buffer.length() > 0) {
                		buffer.append(";");
                    }
                    buffer.append(DIAGRAM_FILES_TYPE.equals(token) ? DIAGRAM_TYPE : token);
                }
            }
            // store the file types with diagram_files renamed to diagram
            root.setProperty("file_types", buffer.toString());
            return;
        }
        fireRootPropertyEvent(root, propertyName, oldValue);
	}
    
  /**
  * Respond to having the root removed.
  *
  * @param root
  *     the <code>ProjectRoot</code> being removed
  */
	public void onRootRemoved(ProjectRoot root) {
		super.onRootRemoved(root);
        // root removed, then structure changed
        fireRootEvent(root, 2);
        fireEvent(5);
	}
	
  /**
  * Save state of the project.
  */ 
    public void save() throws IOException {
    	// Saving is skipped silently when closed or when no project file is set.
    	if (isOpen()) {
    		if (getVirtualFile() != null) {	
    			saveProperties(getVirtualFile());
    		}
    	}
    }
    
  /**
  * Set the project property.
  *
  * @param property
  *     the <code>String</code> property which we want to set and change 
  * @param value
  *     the <code>String</code> value the property will be set to
  */ 
	public void setProjectProperty(String property, String value) {
		super.setProjectProperty(property, value);
	}
			  
}
