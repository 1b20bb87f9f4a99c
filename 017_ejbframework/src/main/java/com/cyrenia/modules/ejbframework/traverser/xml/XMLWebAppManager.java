package com.cyrenia.modules.ejbframework.traverser.xml;

import com.cyrenia.modules.ejbframework.traverser.WebManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.util.message.Informator;

import org.w3c.dom.Document;

/**
 * Generator of the webApp part of the XML node for WebApp deployment descriptor.
 */
public class XMLWebAppManager extends XMLManager implements WebManager {
    private TraverserNode myRoot; // Root of the tree
    private String myDisplayName;
    private String myWelcomeFile;

    public XMLWebAppManager(Document document, String displayName, String welcomeFile, Informator informator) {
        super(document, informator);
        myDisplayName = displayName;
        myWelcomeFile = welcomeFile;
        // Wrapping the Document means createWebApp makes web-app the document element, so it can
        // be called only once per Document.
        myRoot = new XMLNode(document);
    }

    /**
     * Creates the web-app node; a description is added if RwiElement is not null.
     */
    public TraverserNode createWebApp(RwiElement app) {
        TraverserNode result = myDocManager.createElement("web-app");
        // display-name always comes first, before any description, whatever value the constructor
        // got.
        result.appendChild(myDocManager.createTextElement("display-name", myDisplayName));

        if (app != null) {
            createDescription(app, result);
        }

        myRoot.appendChild(result);
        return result;
    }

    public TraverserNode createWelcomeFileList(TraverserNode parent) {
        TraverserNode wfl = myDocManager.createElement("welcome-file-list");
        // Exactly one welcome file is written, taken from the constructor value.
        wfl.appendChild(myDocManager.createTextElement("welcome-file", myWelcomeFile));
        parent.appendChild(wfl);
        return wfl;
    }

}
