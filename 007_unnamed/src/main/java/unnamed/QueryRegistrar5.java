/*
 * Runs five static query registrations, including the home-directory macro and systemProperty, on
 * construction.
 */
package unnamed;

public class QueryRegistrar5
{
    public QueryRegistrar5()
    {
        TogetherHomeQuery.register();
        SystemPropertyQuery.register();
        PathQueryFunction.register();
        StringQueryFunction.register();
        FileQuery.register();
    }
}
