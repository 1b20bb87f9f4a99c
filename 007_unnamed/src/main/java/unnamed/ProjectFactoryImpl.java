/*
 * A lazily created singleton factory that builds project models, from a project file when one is
 * given and empty otherwise.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectFactory;
import com.cyrenia.together.service.project.ProjectInterface;

import java.io.IOException;

public class ProjectFactoryImpl implements ProjectFactory {
    public static ProjectFactoryImpl instance = null;
    
    private ProjectFactoryImpl() {}
    
    public static ProjectFactory getInstance() {
        if (instance == null)
            instance = new ProjectFactoryImpl();
        return instance;
    }
    
    public ProjectInterface newProjectInterface(VirtualFile projectFile)
            throws IOException
    {
        // A null file gives a ProjectModel from its no-argument constructor; any IOException from
        // building the model propagates to the caller.
        return (projectFile != null) ? new ProjectModel(projectFile) : new ProjectModel();
    }
}
