/*
 * Builds the ejb-jar element shared by the EJB and WebApp deployment descriptors, and fills it
 * with optional display-name, small-icon and large-icon children read from the properties of the
 * active diagram. The root is an XMLNode that wraps the whole DOM document, so appending to it
 * adds a top-level element. Element creation goes through the document manager inherited from
 * XMLManager.
 */
package com.cyrenia.modules.ejbframework.traverser.xml;

import com.cyrenia.modules.ejbframework.traverser.CommonManager;
import com.cyrenia.modules.ejbframework.traverser.util.TraverserNode;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.message.Informator;

import org.w3c.dom.Document;

/**
 * Generator of the XML node for elements common for WebApp and EJB
 * deployment descriptors.
 */
public class XMLCommonManager extends XMLManager implements CommonManager {
    private TraverserNode myRoot; // Root of the tree

    public XMLCommonManager(Document document, Informator informator) {
        super(document, informator);
        // The root wraps the Document itself rather than an element, so createRoot returns the
        // same node on every call.
        myRoot = new XMLNode(document);
    }

    public TraverserNode createEjbJar(TraverserNode parent) {
        // create display name, small icon and large icon
        // add them to the ejb-jar node, which is added to the parent
        TraverserNode result = myDocManager.createElement("ejb-jar");
        // An active diagram must exist here, because its result is dereferenced on the next line
        // without a check.
        IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        RwiDiagram myPack = activeDiagram.getRwiDiagram();
        String name = null;
        if (myPack != null) {
            name = ((RwiPropertyMap) myPack).getProperty("displayName");
            // A missing or empty property adds no child, so only the icons and name that are
            // actually set appear, always in the order display-name, small-icon, large-icon.
            if (name != null && name.length() > 0) {
                 result.appendChild(myDocManager.createTextElement("display-name", name));
            }
            name = ((RwiPropertyMap) myPack).getProperty("smallIcon");
            if (name != null && name.length() > 0) {
                 result.appendChild(myDocManager.createTextElement("small-icon", name));
            }
            name = ((RwiPropertyMap) myPack).getProperty("largeIcon");
            if (name != null && name.length() > 0) {
                 result.appendChild(myDocManager.createTextElement("large-icon", name));
            }
        }

        // The ejb-jar node is attached to the parent only after its children have been built.
        parent.appendChild(result);
        return result;
    }

    public TraverserNode createRoot() {
        return myRoot;
    }

}
