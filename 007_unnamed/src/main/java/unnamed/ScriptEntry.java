package unnamed;

/**
 * The definition of a module registered with the script registry (ScriptModule.getResult()).
 */
public interface ScriptEntry extends ScriptProperties {
}
