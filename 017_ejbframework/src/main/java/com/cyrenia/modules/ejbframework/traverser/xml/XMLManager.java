/*
 * Base class for the XML descriptor generators. It wraps the DOM document in an XMLDocumentManager
 * that subclasses use to create nodes, keeps the informator, and provides a shared helper that
 * writes an element's documentation as a description node.
 */
package com.cyrenia.modules.ejbframework.traverser.xml;

import com.cyrenia.modules.ejbframework.traverser.DocumentManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.message.Informator;

import org.w3c.dom.Document;

public abstract class XMLManager {
    /**
     * Set in the constructor, but setDocumentManager can replace it later, so subclasses must not
     * cache it.
     */
    protected DocumentManager myDocManager;
    protected Informator myInformator;

    public XMLManager(Document document, Informator informator) {
        DocumentManager docManager = new XMLDocumentManager(document);
        setDocumentManager(docManager);
        myInformator = informator;
    }

    /**
     * Dumps the doc property of the element as a description node.
     */
    protected void createDescription(RwiElement elem, TraverserNode parent)  {
        if (elem == null) {
            throw new IllegalArgumentException("Internal error: createDescription with null parameter");
        }
        // The text comes from the element's "$doc" property, and no description element is added
        // when that text is null or empty.
        String elemDescription = ((RwiPropertyMap)elem).getProperty("$doc");
        if (elemDescription != null && elemDescription.length() > 0) {
            parent.appendChild(myDocManager.createTextElement("description", elemDescription));
        }
    }

    public void setDocumentManager(DocumentManager mgr) {
        myDocManager = mgr;
    }

}
