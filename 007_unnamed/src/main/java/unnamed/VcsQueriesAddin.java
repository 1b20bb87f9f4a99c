package unnamed;

/**
 * Registers the version control queries (the commands, their validators and defaults) at start,
 * before the explorer builds its popup menus from the configured "menu" actions that name them.
 */
public class VcsQueriesAddin implements Addin {
	public void startup() {
		VcsCommandQuery.registerCommands();
		VcsCommandValidator.registerValidators();
		VcsDefaults.registerFunctions();
	}
}
