/*
 * Builds a web-app tree through the WebManager without reading the scanner: it creates the web-app
 * node, then a welcome-file list for that node.
 */
package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.message.Informator;

/**
 * Web part of Deployment Descriptor generator.
 * Builds the web-app tree through the given WebManager.
 */
public class WebTraverser implements Traverser {
    
    protected Informator myInformator;
    protected WebManager myManager;
    
    public WebTraverser(WebManager mgr, Informator informator) {
        myManager = mgr;
        myInformator = informator;
    }

	public void doTraverse(ProjectScanner scanner) throws StepException {
	    // No application element is looked up, so createWebApp is given null.
	    RwiElement app = null;
	    TraverserNode applNode = myManager.createWebApp(app);
	    myManager.createWelcomeFileList(applNode);
	}

}
