package unnamed;

/**
 * The action command names the posted action runnables send to their handler.
 */
public interface ActionCommands {
    String COMMAND_F = "F";
    String COMMAND_E = "E";
    String DEFERRED_ACTION = "deferredAction";
}
