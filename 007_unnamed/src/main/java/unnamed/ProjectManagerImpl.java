/*
 * Exposes the IDE's project through the IdeProject API. It keeps one IdeProjectImpl per project
 * file in projectsByFile, so repeated lookups return the same wrapper. It listens to the current
 * Project's opened, close-query and closed events, attaches or detaches the underlying project on
 * the wrapper, and forwards the events to IdeProjectListeners through the listeners multicaster,
 * where a close query can be vetoed.
 */
package unnamed;

import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.util.EventMulticaster;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;

import java.io.IOException;
import java.util.Hashtable;

public class ProjectManagerImpl extends ProjectAdapter implements IdeProjectManager
{
	public IdeProject currentProject = null;
	/**
	 * Starts null; add and remove replace it with the multicaster that EventMulticaster returns.
	 */
	public EventMulticaster listeners = null;
	public Hashtable projectsByFile = new Hashtable();

	public ProjectManagerImpl()
	{
		// Only a project present at construction time is listened to.
		Project project = ProjectAccess.getProject();
		if (project != null)
		{
			project.addProjectListener(this);
		}
	}

	public void addProjectListener(IdeProjectListener listener)
	{
		listeners = EventMulticaster.add(listeners, listener);
	}

	public IdeProject getActiveProject()
	{
		Project project = ProjectAccess.getProject();
		if (project != null && project.getVirtualFile() != null)
		{
			if (project.isOpen())
			{
				// A project that has a file but is not open yields null, as does one without a
				// file.
				return getProjectForFile(project.getVirtualFile());
			}

			return null;
		}
		return null;
	}

	private IdeProject getProjectForFile(VirtualFile file)
	{
		IdeProject ideProject = (IdeProject) projectsByFile.get(file);
		// A wrapper is created only for an existing file; for a missing file nothing is cached and
		// null is returned.
		if (ideProject == null && file.exists())
		{
			ideProject = new IdeProjectImpl(file);
			projectsByFile.put(file, ideProject);
		}
		return ideProject;
	}

	public IdeProject getProject(String url)
	{
		try
		{
			VirtualFile file = VirtualFileAccess.getVirtualFileManager().getVirtualFile(url);
			return getProjectForFile(file);
		}

		catch (IOException ioe)
		{
			// A URL the file manager cannot resolve yields null instead of an exception.
			return null;
		}

	}

	public void projectCloseQuery(ProjectEvent event)
	throws VetoException
	{
		IdeProject project = getProjectForFile(event.getProject().getVirtualFile());
		IdeProjectEventImpl pe = new IdeProjectEventImpl(project, 1);
		// A false result from the vetoable dispatch is turned into a VetoException thrown back to
		// the project.
		boolean result = EventMulticaster.vetoableDispatch(listeners, pe);
		if (!result)
		{
			throw new VetoException("Project close query has been vetoed by IdeProjectListener");
		}
	}

	public void projectClosed(ProjectEvent event)
	{
		IdeProject project = getProjectForFile(event.getProject().getVirtualFile());
		// Listeners are told before the wrapper is detached, so they still see the underlying
		// project during the event.
		EventMulticaster.dispatch(listeners, new IdeProjectEventImpl(project, 2));
		((IdeProjectImpl) project).setProject(null);
	}

	public void projectOpened(ProjectEvent event)
	{
		VirtualFile file = event.getProject().getVirtualFile();
		IdeProject project = getProjectForFile(file);
		// Covers a project file that getProjectForFile did not wrap because it does not exist, so
		// an opened project always gets a wrapper.
		if (project == null)
		{
			project = new IdeProjectImpl(file);
			projectsByFile.put(file, project);
		}
		((IdeProjectImpl) project).setProject((DiagramProject) event.getProject());
		// The wrapper is attached before dispatch, so listeners can reach the underlying project.
		EventMulticaster.dispatch(listeners, new IdeProjectEventImpl(project, 0));
	}

	public void removeProjectListener(IdeProjectListener listener)
	{
		listeners = EventMulticaster.remove(listeners, listener);
	}


}
