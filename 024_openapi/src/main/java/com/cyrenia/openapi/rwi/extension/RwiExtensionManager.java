package com.cyrenia.openapi.rwi.extension;

/**
 * Registry through which modules add computed properties and members to the model
 * elements. Obtained from <code>RwiModel.getExtensionManager()</code>.
 */
public interface RwiExtensionManager {

    /**
     * Registers a provider of a custom (computed) property.
     * @param provider the property provider
     */
    void registerCustomProperty(RwiPropertyProvider provider);

    /**
     * Registers a provider of custom members of nodes.
     * @param provider the member provider
     */
    void registerCustomMember(RwiMemberProvider provider);
}
