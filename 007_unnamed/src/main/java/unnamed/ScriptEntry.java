package unnamed;

/**
 * The definition of a module registered with the script registry (Script2.getResult()).
 */
public interface ScriptEntry extends ScriptProperties {
}
