/*
 * Registers two functions with the query manager, each through a builder that makes a new query
 * object whenever the function is built. Both queries fetch the current project from ProjectAccess
 * only when they run, not at registration, so they act on whatever project is open at that moment.
 * No state is kept between calls.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.tools.ClassMap;

/**
 * Registers the command-query functions about the project: whether a project is open
 * ("isProjectOpen", in any context) and closing it ("closeProject", in a command context; a veto
 * of a listener or an error leaves the project open).
 */
public abstract class ProjectQueries {

    public static void registerFunctions() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) {
                return new BooleanQuery() {
                    public Object execute(Context context) {
                        Project project = ProjectAccess.getProject();
                        // A missing project counts as not open, so the answer is FALSE rather than
                        // an error.
                        return (project != null && project.isOpen()) ? Boolean.TRUE : Boolean.FALSE;
                    }
                };
            }
        }, "isProjectOpen", null, new Class[0]);

        // The context class list names the command context class, looked up by its name, so
        // closeProject is offered only where such a context is given; isProjectOpen passes null
        // and takes any context.
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) {
                return new VoidQuery() {
                    public Object execute(Context context) {
                        Project project = ProjectAccess.getProject();
                        if (project != null && project.isOpen()) {
                            try {
                                // Any exception from close is only traced, so the caller still
                                // gets a normal null result and the project may stay open.
                                project.close(false);
                            } catch (Exception e) {
                                Diagnostic.trace("exception", e);
                            }
                        }
                        return null;
                    }
                };
            }
        }, "closeProject", new Class[] {
            ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")
        }, new Class[0]);
    }
}
