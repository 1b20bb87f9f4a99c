/*
 * Constructing one registers seven virtual-file query functions, among them file and singleFile,
 * with QueryManager.
 */
package unnamed;

public class QueryInitializer {
	public QueryInitializer() {
		SingleFileQuery.register();
		FileQuery.register();
		DrivesQuery.register();
		ShortNameQuery.register();
		ParentQuery.register();
		ChildrenQuery.register();
		ExtensionQuery.register();
	}
}
