/*
 * A query that starts the project wizard, optionally with a project name taken from another query
 * evaluated in the same context.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;

public class NewProjectQuery extends VoidQuery
{
    public final ProjectWizard projectWizard;
    public Query fileNameQuery;
    
    public NewProjectQuery (ProjectWizard projectWizard) {
        this(projectWizard, null);
    }

    public NewProjectQuery (ProjectWizard projectWizard, Query fileNameQuery) {
        this.projectWizard = projectWizard;
        this.fileNameQuery = fileNameQuery;
    }

    public Object execute (Context context) {
        // With a name query, a null name means no wizard is started at all; without a name query
        // the wizard starts with no name.
        if (this.fileNameQuery != null) {
            String projectName = (String)this.fileNameQuery.execute(context);
            if (projectName != null)
                this.projectWizard.startWizard(projectName);
        }
        else
            this.projectWizard.startWizard(null);
        // Always yields null; the query's effect is starting the wizard.
        return null;
    }    
}
