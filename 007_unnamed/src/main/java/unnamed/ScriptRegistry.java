package unnamed;

/**
 * Holds the module registry of the IDE (installed by ScriptLoaderBootstrap at start-up); it is
 * also the module broker that ServiceRegistry hands out.
 */
public abstract class ScriptRegistry {
	public static ScriptTypeDefinition instance = null;

	public static ScriptTypeDefinition getInstance() {
		return instance;
	}

	public static void setInstance(ScriptTypeDefinition registry) {
		instance = registry;
		ServiceRegistry.setInstance(registry);
	}
}
