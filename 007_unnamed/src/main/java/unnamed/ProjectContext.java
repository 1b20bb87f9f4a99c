package unnamed;

/**
 * Former name of ScriptModule, the module known to the script registry; use ScriptModule.
 */
public interface ProjectContext extends ScriptModule {
}
