package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectNode;
import com.cyrenia.openapi.ide.project.enum_.IdeProjectNodeEnumeration;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.file.FileName;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.project.IdeProjectEx;
import com.cyrenia.together.component.ide.project.IdeProjectNodeEx;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.project.ProjectRoot;

import java.io.IOException;

/**
 * Implementation of IdeProject wrapper. The wrapped objects represents the
 * same project.
 *
 * @see IdeProject
 */
public class IdeProjectImpl implements IdeProjectEx  {

  /**
   * Stays null until a call to ensureProject or setProject; every method that reads it either
   * checks for null first or calls ensureProject before it.
   */
  public ProjectModel project = null;
  public VirtualFile file = null;

  /**
   * Constructor.
   * @param file the file of the project.
   */
  public IdeProjectImpl(VirtualFile file) {
    // The file is never checked for null here, but getFileName, getName and ensureProject all
    // dereference it.
    this.file = file;
  }

  /**
   * Add an import path to the project.
   *
   * @param importPath the import path
   */
  public void addImportPath(String importPath) {
    // Loading can fail and leave the project null, so the null check after this call is needed.
    ensureProject();
    if (project == null)
      return;
    // The predicate accepts every entry, so all roots found on the path are loaded.
    project.loadRootsFromPath(importPath, new UnaryPredicate() {
        public boolean execute(Object file) {
          return true;
        }
      });
  }

  /**
   * Adds a root node.
   *
   * @param rootName  name of root node .
   */
  public IdeProjectNodeEx addRoot(String rootName) {
    // Returns null when the project cannot be loaded or when the name does not resolve to a
    // virtual file.
    ensureProject();
    if (project == null)
      return null;

    ProjectRoot root;
    VirtualFile f = VirtualFileAccess.getVirtualFile(rootName);
    if (f != null) {
      root = project.addRoot(f);
      return new ProjectNode(this, null, root.getVirtualFile());
    }
    return null;
  }

  /**
   * Close this project.
   */
   public void close(boolean component) throws VetoException, IOException {
    // Only an open DiagramProject is closed; in every other state the call does nothing and the
    // reference is kept.
    if (project != null && project instanceof DiagramProject && ((DiagramProject)project).isOpen()) {
      ((DiagramProject)project).close(component);
      project = null;
    }
  }

  /**
   * Not implemented; only traces the call.
   *
   * @param fileName the given file name
   *
   * @return always null
   */
  public IdeProjectNode findNode(String fileName) {
    if (IdeProjectTrace.ideProjectFatalEnabled) {
      Diagnostic.trace("IdeProject.fatal", "Not implemented: IdeProject.findNode");
    }
    return null;
  }

  /**
   * Get the default language for this project.
   *
   * @return the default language.
   */
  public String getDefaultLanguage() {
    ensureProject();
    // Gives null both when the project cannot be loaded and when the property is unset.
    return project != null ? project.getProjectProperty("Language") : null;
  }

  public String getFileName() {
    return file.getCanonicalURL();
  }

  /**
   * Gets the project this adapter is providing access to.
   *
   * @return the project represented buy this adpater.
   */
  public ProjectModel getProject() {
    return project;
  }

  /**
   * Get the name of this project.
   *
   * @return the name of the project.
   */
  public String getName() {
    return file.getShortName();
  }

  /**
   * Get a project property.
   *
   * @param key  the name of the property.
   * @param defaultValue  the default value to be returned if the property does not exists.
   * @return the value of this property or defaultValue if the property does not exists.
   */
   public String getProperty(String key, String defaultValue) {
     // Unlike the other getters this one does not call ensureProject, so before the project has
     // been loaded it always returns defaultValue.
     if (getProject() != null) {
       return getProject().getProjectProperty(key, defaultValue);
     }
     return defaultValue;
	}

  /**
   * Reuses the globally current project when it belongs to the same file, so the same file is not
   * loaded twice; otherwise it loads a fresh instance.
   */
  private void ensureProject() {
    if (this.project == null) {
      ProjectInterface existingProject = ProjectAccess.getProject();
      if (existingProject != null && file.equals(existingProject.getVirtualFile())) {
        // This cast throws ClassCastException if the current project is not a DiagramProject.
        project = (DiagramProject)existingProject;
      }
      else {
        try {
          project = new ProjectModel();
          project.setVirtualFile(file);
          project.loadProject(file);
        }
        catch (IOException e) {
          if (IdeProjectTrace.ideProjectErrorEnabled) {
            Diagnostic.trace("IdeProject.error", e);
          }
          // On a load failure the field is left null, and the next call tries the load again.
          project = null;
        }
      }
    }
  }

  /**
   * Check if this project is open.
   *
   * @return true if this project is open.
   */
  public boolean isOpen() {
    if (project != null && project instanceof DiagramProject && ((DiagramProject)project).isOpen())
      return true;

    return false;
  }

  /**
   * Open this project.
   */
   public void open() throws VetoException, IOException {
    if (project != null && project instanceof DiagramProject && ((DiagramProject)project).isOpen())
     return;

    // Close current project
    ProjectModel olduserProject = project;
    // Assumes a current project always exists; a null here would throw NullPointerException.
    DiagramProject oldProject = (DiagramProject)ProjectAccess.getProject();
    if ( oldProject.isOpen()) {
      final String CONF_PROJ_CLOSE_KEY = "project.confirmClose";

      IPropertiesRO configProperties = (IPropertiesRO)IdeAccess.getConfigManager();
      String confirmClose = configProperties.getProperty(CONF_PROJ_CLOSE_KEY, null);

      // A missing key gives null, and Boolean.valueOf(null) is false, so when the setting is
      // absent no confirmation is asked for.
      if (Boolean.valueOf(confirmClose).booleanValue()) {
        if (!"yes".equals(IdeAccess.getWindowManager().showConfirmDialog(null,
                                                           "Open Project",
                                                           "Current project will be closed now. Continue?",
                                                           IdeButtonType.YES_NO_BUTTONS)))
        {
          throw new VetoException("Cancelled by user");
        }
      }

      try {
        // Before this adapter's file can be opened, the current project has to be closed.
        oldProject.close(true);
      }
      catch (VetoException ve) {
        if (IdeProjectTrace.ideProjectInfoEnabled) {
          Diagnostic.trace("IdeProject.info", "Project closing has been vetoed");
        }
        throw ve;
      }
      catch (IOException io) {
        if (IdeProjectTrace.ideProjectInfoEnabled) {
          Diagnostic.trace("IdeProject.info", "IOException while closing project");
        }

        // An IOException during close is only fatal when the user answers "no"; any other answer
        // carries on with the open.
        String contOpen = IdeAccess.getWindowManager().showConfirmDialog(null,
                                                           "Open project",
                                                           "Error saving project information. Continue opening project?",
                                                           IdeButtonType.YES_NO_BUTTONS);
        if ("no".equals(contOpen)) {
          throw io;
        }
      }

      // If the project was vetoed to close we must signal back that the opening was
      // cancelled.
      if (oldProject.isOpen()) {
        if (IdeProjectTrace.ideProjectInfoEnabled) {
          Diagnostic.trace("IdeProject.info", "Project closing cancelled");
        }
        throw new VetoException("Cancelled by user");
      }
    }

    // From here on the adapter wraps the global project object, not a separate instance.
    project = oldProject;

    try {
      IProperties props =
        IdeConfigManagerAccess.getConfigManager().getConfig("$default");
      // The file is recorded as last opened before the open is attempted, so it is stored even
      // when the open fails.
      if (props != null)
        props.putProperty("project.lastOpened", FileName
          .toSystemNeutral(file.getCanonicalURL()));

      // Open the previously wrapped project's file if there was one, else this adapter's file.
      ((DiagramProject)project).open(olduserProject != null ? olduserProject.getVirtualFile() : this.file);
    }
    finally {
       // Drops the reference when opening failed, so isOpen and close see this adapter as
       // unloaded.
       if (!((DiagramProject)project).isOpen()) {
         project = null;
       }
    }
  }

  /**
   * Not implemented; only traces the call.
   *
   * @param node    root node to remove.
   */
  public void removeRoot(IdeProjectNode node) {
    if (IdeProjectTrace.ideProjectFatalEnabled) {
      Diagnostic.trace("IdeProject.fatal", "Not implemented: IdeProjectEx.removeRoot");
    }
  }

  /**
   * Get an enumeration of the root nodes.
   *
   * @return an enumeration of the root nodes.
   */
  public IdeProjectNodeEnumeration roots() {
    ensureProject();
    // With no project loaded an empty enumeration is wrapped, so callers never receive null.
    return new RootNodeEnumeration(this, project != null ? project.roots() : EmptyEnumeration.getInstance());
  }

  /**
   * Not implemented; only traces the call.
   *
   * @param lang  default language
   */
  public void setDefaultLanguage(String lang) {
    if (IdeProjectTrace.ideProjectFatalEnabled) {
      Diagnostic.trace("IdeProject.fatal", "Not implemented: IdeProjectEx.setDefaultLanguage");
    }
  }

  /**
   * Set the project this adapter represent.
   *
   * @param project a diagram project.
   */
  public void setProject(ProjectModel project) {
    this.project = project;
  }

  /**
   * Not implemented; only traces the call.
   * @param name the new name of the project
   */
  public void setName(String name) {
    if (IdeProjectTrace.ideProjectFatalEnabled) {
      Diagnostic.trace("IdeProject.fatal", "Not implemented: IdeProjectEx.setName");
    }
  }

  /**
   * Set a project property.
   *
   * @param key the name of the property.
   * @param value the value of the property.
   */
  public void setProperty(String key, String value) {
    // Does nothing when no project is loaded; it does not load one on demand.
    if (getProject() != null) {
      getProject().setProjectProperty(key, value);
    }
   }
}
