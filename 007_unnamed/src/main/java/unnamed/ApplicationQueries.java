package unnamed;

/**
 * The general query functions of the application: string concatenation ("+"), replace,
 * startsWith, and those of QueryRegistrar2 (message links, date arithmetic).
 * ApplicationQueriesAddin, the first addin started, creates one instance, which registers them.
 */
public class ApplicationQueries {

    public ApplicationQueries() {
        ConcatQuery.registerConcatFunction();
        ReplaceQuery.registerReplaceFunction();
        StartsWithQuery.registerQueryFunction();
        QueryRegistrar2.registerAll();
    }
}
