/*
 * Constructing it registers the isFeatureEnabledByWorkspace and getWorkspace query functions.
 */
package unnamed;

public class QueryRegistrar4 {
	public QueryRegistrar4() {
        FeatureEnabledQuery.register();
        WorkspaceQuery.register();
    }
}
