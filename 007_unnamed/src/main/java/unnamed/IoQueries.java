package unnamed;

/**
 * The query functions of the file navigator: the project roots ("projectRoots"). IoQueriesAddin
 * creates one instance, which registers them.
 */
public class IoQueries {

    public IoQueries() {
        ProjectRootsQuery.register();
    }
}
