package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Builds the application-level nodes. ApplicationTraverser calls createApplication first and
 * passes its result as the parent to the other methods.
 */
public interface ApplicationManager {
    /** creates "/application/" node, returns this */
    public TraverserNode createApplication(RwiElement appl);
    /** creates "/application/ejb/" node */
    public void createEjbModule(TraverserNode parent);
    /** creates "/application/java/" node */
    public void createJavaModule(TraverserNode parent);
    /** creates "/application/security-role/" node */
    public void createSecurityRole(RwiElement role, TraverserNode parent);
    /** creates "/application/web/" node */
    public void createWebModule(TraverserNode parent);
}
