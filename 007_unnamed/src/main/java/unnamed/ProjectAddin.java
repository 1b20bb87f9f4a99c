package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.impl.projectUI.ProjectUIController;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectUtilAccess;

/**
 * Adds the Project management functionality to the Together IDE.
 */
public class ProjectAddin extends ProjectAccess implements Addin {

    /**
     * Fully qualified name of this addin.
     */
    public String addinClassName = "com.cyrenia.together.addin.ProjectAddin";

  public ProjectUIController projectUIController = null;
  public ProjectWizard projectTracker = null;

  public ProjectAddin() {
    super();
  }

  /**
   * The startup method initializes the implementation of the project.
   */
  public void startup() {

      // Trace is written only when project info tracing is enabled.
      if (ProjectTrace.projectInfoEnabled) {
          Diagnostic.trace("Project.info",
                                  "Startup OK");
      }

      // The project and its factory are set before the UI controller, which becomes the project
      // util.
      ProjectAccess.setProject(DiagramProject.getInstance());
      ProjectAccess.setProjectFactory(ProjectFactoryImpl.getInstance());
      projectUIController = new ProjectUIController();
      ProjectUtilAccess.setProjectUtil(projectUIController);

      // Created here and kept in a field.
      projectTracker = new ProjectWizard();
      // register VirtualFilePropertyDelegate to respond to 
      // 'logicallyReadonly' and 'synchronizeExternal' queries. 
      VirtualFileAccess.getVirtualFileManager()
      		.addPropertyDelegate(new ProjectPropertyDelegate());
  }

}
