package unnamed;

/**
 * The general query functions of the application: string concatenation ("+"), replace,
 * startsWith, those of QueryRegistrar2 (message links, date arithmetic) and the macro
 * %TOGETHER_HOME%.
 * ApplicationQueriesAddin, the first addin started, creates one instance, which registers them.
 */
public class ApplicationQueries {

    public ApplicationQueries() {
        ConcatQuery.registerConcatFunction();
        ReplaceQuery.registerReplaceFunction();
        StartsWithQuery.registerQueryFunction();
        QueryRegistrar2.registerAll();
        TogetherHomeQuery.register();
    }
}
