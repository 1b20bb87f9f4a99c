/*
 * Adds a computed "uniqueName" property to ER attributes, relationships and entities. Reading it
 * returns the element's "$name". Writing it stores in "$name" the given text followed by the first
 * number that no neighbouring element already uses. For a link the neighbours are the other
 * outgoing links on the diagram, and for any other element they are the elements of the container
 * found by ContainerFinder. Readability and writability follow "$name", and boolean values are
 * never accepted.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

import java.util.Enumeration;
import java.util.Hashtable;

public class UniqueNameProperty extends RwiPropertyProviderAdapter {

    /**
     * Maps each element kind to the element one level up. A diagram maps to its design package, a
     * link to its source, a member to its containing node, and a node or package to its containing
     * package.
     */
    private static class ContainerFinder implements RwiVisitor {
        ContainerFinder() {}
        public Object visitDiagram(RwiDiagram elem) {
            return elem.getDesignPackage();
        }
        public Object visitLink(RwiLink elem) {
            return elem.getSource();
        }
        public Object visitMember(RwiMember elem) {
            return elem.getContainingNode();
        }
        public Object visitNode(RwiNode elem) {
            return ((RwiContainer)elem).getContainingPackage();
        }
        public Object visitPackage(RwiPackage elem) {
            return ((RwiContainer)elem).getContainingPackage();
        }
    }


    private RwiVisitor myContainerFinder = new ContainerFinder();

    public boolean canSetProperty(RwiPropertyMap element, String value) {
        boolean result = false;
        if (element instanceof RwiElement) {
            // A string can be set only where the finder returns a parent element. setProperty
            // relies on that result for every element other than a link.
            result = ((RwiElement)element).accept(myContainerFinder) != null;
        }
        return result;
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean value) {
        return false;
    }

    public String getProperty(RwiPropertyMap element) {
        return element.getProperty("$name");
    }

    public String getPropertyName() {
        return "uniqueName";
    }

    public boolean isApplicable(RwiPropertyMap element) {
        return (element instanceof RwiMember &&
                  "erAttribute".equals(element.getProperty("$shapeType"))) ||
               (element instanceof RwiLink &&
                  "erRelationship".equals(element.getProperty("$shapeType"))) ||
               (element instanceof RwiNode &&
                  "erEntity".equals(element.getProperty("$shapeType")));
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return element.isPropertyReadable("$name");
    }

    public boolean isPropertyWritable(RwiPropertyMap element) {
        return element.isPropertyWritable("$name");
    }

    public void setProperty(RwiPropertyMap element, String value) {
        Hashtable names = new Hashtable();
        // Link names are compared across the whole diagram: every outgoing link of every node
        // referenced on the diagram of the link's source, except this link itself.
        if (element instanceof RwiLink) {
            RwiLink link = (RwiLink)element;
            RwiDiagram diagram = RwiModelAccess.getModel().findDiagramFor(link.getSource());
            RwiNodeReferenceEnumeration nodes = diagram.nodeReferences();
            while (nodes.hasMoreElements()) {
                RwiNode node = nodes.nextRwiNodeReference().getNode();
                RwiLinkEnumeration links = ((RwiElement)node).outgoingLinks();
                while (links.hasMoreElements()) {
                    RwiLink nextLink = links.nextRwiLink();
                    if (nextLink != link) {
                        String name = ((RwiPropertyMap)nextLink).getProperty("$name");
                        if (name != null) names.put(name, name);
                    }
                }
            }
        }
        else {
            // The finder result is cast to RwiContainer, so for elements other than links the
            // parent must be a container.
            RwiContainer container = (RwiContainer)((RwiElement)element).accept(myContainerFinder);
            RwiElementEnumeration elements = container.elements();
            while (elements.hasMoreElements()) {
                String name = ((RwiPropertyMap)elements.nextRwiElement()).getProperty("$name");
                if (name != null) names.put(name, name);
            }
        }

        // append the first number that gives a name not taken by a sibling
        int index = 1;
        // Numbering starts at 1 even when the plain value is free. With the value "Key" and
        // existing names "Key1" and "Key2", the loop yields "Key3".
        String newName = value + index;
        while (names.get(newName) != null) {
            newName = value + (++index);
        }

        element.setProperty("$name", newName);
    }
}
