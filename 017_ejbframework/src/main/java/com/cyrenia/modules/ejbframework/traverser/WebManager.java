/*
 * Creates the web-app node for an application element, and a welcome-file list for a given web-app
 * node.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;

public interface WebManager {
    public abstract TraverserNode createWebApp(RwiElement app);
    public abstract TraverserNode createWelcomeFileList(TraverserNode applNode);
	
}
