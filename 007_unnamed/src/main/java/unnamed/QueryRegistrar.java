/*
 * Registers the script query functions with the query manager as a side effect of construction;
 * each new instance repeats all ten registration calls.
 */
package unnamed;

public class QueryRegistrar {
    public QueryRegistrar() {
        InvokeScriptQuery.registerFunctions();
        InvokeScriptRwiQuery.registerFunctions();
        FindScriptQuery.registerFunctions();
        ScriptExistsQuery.registerFunctions();
        ScriptPropertyQuery.registerFunctions();
        ScriptListQuery.registerFunctions();
        EnableScriptQuery.register();
        DisableScriptQuery.register();
        CanBeEnabledQuery.register();
        CanBeDisabledQuery.register();
    }
}
