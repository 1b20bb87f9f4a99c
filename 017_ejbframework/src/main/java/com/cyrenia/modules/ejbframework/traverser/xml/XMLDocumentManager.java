package com.cyrenia.modules.ejbframework.traverser.xml;

import com.cyrenia.modules.ejbframework.traverser.DocumentManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * DOM DocumentManager that separates off the concrete DOM implementation.
 * This permits to change to a different DOM implementation in a simple way, if necessary.
 */
public class XMLDocumentManager implements DocumentManager {
    private Document myDocument;

    public static final String CDATA_TYPE = "CDATA";
    public static final String TEXT_TYPE = "TEXT";

    /**
     * Creates a new XMLDocumentManager for the given document.
     */
    public XMLDocumentManager(Document document) {
        myDocument = document;
    }



    public TraverserNode createElement(String type) {
        Element newElement = myDocument.createElement(type);
        return new XMLNode(newElement);
    }

    public TraverserNode createTextElement(String type, String text) {
        return createTextElement(type, text, TEXT_TYPE);
    }

    public TraverserNode createTextElement(String type, String text, String kind) {
        Element newElement = myDocument.createElement(type);
        // Any kind other than CDATA_TYPE, including an unknown string, produces a plain text node;
        // kind must not be null.
        if (kind.equals(CDATA_TYPE)) {
            // A CDATA section keeps markup characters in the text unescaped in the output.
            CDATASection cdata = myDocument.createCDATASection(text);
            newElement.appendChild(cdata);
        } else { // Identical to TEXT_TYPE and default
            Text textNode = myDocument.createTextNode(text);
            newElement.appendChild(textNode);
        }
        return new XMLNode(newElement);
    }
}
