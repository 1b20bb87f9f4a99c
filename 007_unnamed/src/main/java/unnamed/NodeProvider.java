package unnamed;

import java.util.Enumeration;

/**
 * Provider of child structure nodes for scripts.
 */
public interface NodeProvider {
    /**
     * Checks if this provider is applicable to the script.
     *
     * @param script - currently processed script
     * @return true - when this provider is applicable, false - otherwise
     */
    public boolean isApplicable(ScriptModule script);

    /**
     * Returns the nodes that correspond to the given script.
     *
     * @param script currently processed script
     * @return all script nodes
     */
    public Enumeration nodes(ScriptModule script);
}
