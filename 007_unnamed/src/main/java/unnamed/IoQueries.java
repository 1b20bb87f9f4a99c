package unnamed;

/**
 * The query functions of the file navigator: the project roots ("projectRoots") and the file
 * queries of QueryInitializer. IoQueriesAddin creates one instance, which registers them.
 */
public class IoQueries {

    public IoQueries() {
        ProjectRootsQuery.register();
        // Constructing it registers the file queries (singleFile, file, drives, getParent ...).
        new QueryInitializer();
    }
}
