/*
 * Checks a proposed project name, taken from an optional nested query, against the virtual file
 * system.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

public class ProjectNameValidationQuery extends VoidQuery {
    public final ProjectWizard projectWizard;
    public Query nameQuery;

    public ProjectNameValidationQuery(ProjectWizard projectWizard) {
        this(projectWizard, null);
    }

    public ProjectNameValidationQuery(ProjectWizard projectWizard, Query nameQuery) {
        this.projectWizard = projectWizard;
        this.nameQuery = nameQuery;
    }

    // The validation result is always reported through the exception code.
    public Object execute(Context context) {
        // No name query gives code 3, and a null name gives 1. A name whose virtual file exists
        // and is writable gives 3, and any other name, including one with no file, gives 2.
        if (nameQuery != null) {
            String name = (String)nameQuery.execute(context);
            if (name != null) {
                VirtualFile vFile = VirtualFileAccess.getVirtualFile(name);
                if (vFile != null && vFile.isWritable()) {
                    throw new ValidationException(3);
                }
                throw new ValidationException(2);
            } else
                throw new ValidationException(1);
        } else
            throw new ValidationException(3);
    }
}
