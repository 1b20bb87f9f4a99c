/*
 * Registers four "newProjectWizard" query functions, one pair for the command context and one for
 * the validation context, each with and without a String argument. These build a NewProjectQuery
 * or ProjectNameValidationQuery bound to this wizard. startWizard closes any open project, gets a
 * new project file, runs ProjectOpener's dialog and opens the resulting project.
 */
package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.project.ProjectUtil;
import com.cyrenia.together.service.project.ProjectUtilAccess;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.tools.ClassMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Registers the "newProjectWizard" queries and the new project action,
 * and opens a newly created project.
 */
public class ProjectWizard {
    /**
     * Client key under which the new-project action is looked up and activated.
     */
    public static String clientKey = "_projectWizardClient";

    public ProjectWizard() {
        // register query functions
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] args) {
                    // No-argument form: the wizard starts without a name.
                    return new NewProjectQuery(ProjectWizard.this);
                }
            }, 
            "newProjectWizard",
            new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
            new Class[]{}
        );
        // register query functions
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] args) {
                    // args[0] is the name query, evaluated when the command runs; the single
                    // String class below declares that argument.
                    return new NewProjectQuery(ProjectWizard.this, args[0]);
                }
            }, 
            "newProjectWizard",
            new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
            new Class[]{classForName("java.lang.String")}
        );
        // name validation
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] args) {
                    // No-argument validation form, which reports code 3 without checking any name.
                    return new ProjectNameValidationQuery(ProjectWizard.this);
                }
            }, 
            "newProjectWizard",
            new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
            new Class[]{}
        );
        // name validation
        QueryManager.getInstance().registerFunction(
            new QueryBuilder() {
                public Query execute(Query[] args) {
                    // Validates the name produced by args[0].
                    return new ProjectNameValidationQuery(ProjectWizard.this, args[0]);
                }
            }, 
            "newProjectWizard",
            new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
            new Class[]{classForName("java.lang.String")}
        );
        // register action listener
        ActionSupport.getActionWithListener(clientKey, "_newProjectExpert", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startWizard();
            }
        });
        // Activates the action once its listener is attached.
        ActionSupport.setActionActive(clientKey, true);
    }
    
    /**
     * Rethrows a missing class as NoClassDefFoundError, an Error, so the helper can sit in the
     * constructor's argument expressions without a checked exception.
     */
    private static Class classForName(String name) throws NoClassDefFoundError {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }        
    }

    public void startWizard() {
        startWizard(null);
    }

    public void startWizard(String projectName) {
        Project project = ProjectAccess.getProject();
        
        if (project.isOpen()) {
            // Confirmation is asked only when "project.confirmClose" reads as true; any other
            // value, including a missing one, closes without asking.
            if (Boolean.valueOf(((IPropertiesRO)IdeAccess.getConfigManager()).getProperty("project.confirmClose", null))) {
                String response = IdeAccess.getWindowManager().showConfirmDialog(null, "New Project", "Current project will be closed now. Continue?", IdeButtonType.YES_NO_BUTTONS);
                // Any answer other than "yes" leaves the current project open and stops the
                // wizard.
                if (!"yes".equals(response))
                    return;
            }
            // Veto and IO failures while closing are swallowed here; the isOpen check that follows
            // stops the wizard if the project is still open.
            try {
                project.close(true);
            }
            catch (VetoException e) {}
            catch (IOException e) {}
        }
        
        if (project.isOpen())
            return;

        ProjectUtil projectUtil = ProjectUtilAccess.getProjectUtil();
        // projectName may be null; a null file ends the wizard without opening anything.
        VirtualFile projectFile = projectUtil.getNewProjectFile(projectName);
        if (projectFile == null) 
            return;

        ProjectOpener opener = new ProjectOpener(projectFile);
        
        opener.showDialog();
        
        // The dialog is shown first; a null result from createProject means nothing is opened.
        ProjectInterface pi = opener.createProject();
        if (pi != null) {
            projectUtil.openProject(pi);
            // Package dependencies are recomputed only when the opener reports auto-create.
            if (opener.isAutoCreate())
                ((RwiModelEx)RwiModelAccess.getModel()).updatePackageDependencies();
        }
    }
}
