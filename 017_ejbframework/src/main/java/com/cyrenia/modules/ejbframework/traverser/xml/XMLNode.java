package com.cyrenia.modules.ejbframework.traverser.xml;

import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A wrapper for the XML node to permit using different
 * implementations for the DOM
 */
public class XMLNode implements TraverserNode {
    private Node myElement;

    /**
     * Creates a new XMLNode to handle the given element.
     */
    public XMLNode(Node element) {
        myElement = element;
    }

    public void appendChild(TraverserNode child) {
        // Only XMLNode children can be attached, since the wrapped DOM node is what gets appended.
        if (child instanceof XMLNode) {
            Node childElem = ((XMLNode)child).getElement();
            myElement.appendChild(childElem);
        } else {
            throw new IllegalArgumentException(
                    "Internal error XMLNodes are mixed with Nodes of other types. Found "
                    + child.getClass().getName());
        }
    }

    public Node getElement() {
        return myElement;
    }

        /* adds attribute
         * @param name name of the attribute
         * @param value value of the attribute
         */
        public void setAttribute(String name, String value) {
        //another interface should be used to set attributes
        //or XMLNodes mixes with ClassNodes
        if (myElement instanceof Element) {
           ((Element)myElement).setAttribute(name, value);
        } else {
            // Attributes can only be set on Element nodes; a node wrapping the Document or a text
            // node is rejected.
            throw new IllegalArgumentException(
                    "Internal error XMLNode represents non-Element item to add new attribute");
        }
    }

}
