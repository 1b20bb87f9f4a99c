/*
 * Marks as changed every node that is reached through relationship links from the nodes on an
 * attribute's diagram. run builds a fresh instance, so both tables start empty, and
 * updateForeignKey walks each node referenced on that diagram through checkIdentifyingLinks. The
 * walk records link source nodes in one table for identifying links and in the other for
 * non-identifying relationships, and it recurses from each newly recorded node. Each recorded node
 * is marked changed only after the whole walk ends.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;

import java.util.Enumeration;
import java.util.Hashtable;

public class PrimaryKeyUpdate {
    /**
     * Nodes are stored as both key and value, so contains, which checks values, tests membership.
     * Because a node enters each table at most once, the recursion stops on cyclic links.
     */
    private Hashtable myChangedNodesIdentifying = new Hashtable();
    private Hashtable myChangedNodesNonIdentifying = new Hashtable();

    private void checkIdentifyingLinks(RwiNode node) {
        RwiLinkEnumeration outLinks = ((RwiElement)node).outgoingLinks();
        while (outLinks.hasMoreElements()) {
            RwiLink link = outLinks.nextRwiLink();
            if (((RwiPropertyMap)link).hasProperty("rdbIdentifying")) {
                RwiNode src = (RwiNode)link.getSource();
                if (src != null && !myChangedNodesIdentifying.contains(src)) {
                    myChangedNodesIdentifying.put(src, src);
                    checkIdentifyingLinks(src);
                }
            }
        }

        outLinks = ((RwiElement)node).outgoingLinks();
        while (outLinks.hasMoreElements()) {
            RwiLink link = outLinks.nextRwiLink();
            if (!((RwiPropertyMap)link).hasProperty("rdbIdentifying") && "erRelationship".equals(((RwiPropertyMap)link).getProperty("$shapeType"))) {
                RwiNode src = (RwiNode)link.getSource();
                if (src != null && !myChangedNodesNonIdentifying.contains(src)) {
                    // The recursion goes back into checkIdentifyingLinks, so nodes reached through
                    // a non-identifying link are again searched for both kinds of link.
                    myChangedNodesNonIdentifying.put(src, src);
                    checkIdentifyingLinks(src);
                }
            }
        }
    }

    public static void run(RwiMember attr) {
        PrimaryKeyUpdate update = new PrimaryKeyUpdate();
        update.updateForeignKey(attr);
    }

    private void updateForeignKey(RwiMember attr) {
        RwiDiagram diagram = RwiModelAccess.getModel().findDiagramFor(attr);
        RwiNodeReferenceEnumeration resEnum = diagram.nodeReferences();
        while (resEnum.hasMoreElements()) {
            RwiNode node = resEnum.nextRwiNodeReference().getNode();
            checkIdentifyingLinks(node);
        }
        Enumeration dpEnum = myChangedNodesIdentifying.elements();
        while (dpEnum.hasMoreElements()) {
            // A node found through both kinds of link sits in both tables and is marked twice.
            RwiModelAccess.getModel().markElementAsChanged((RwiNode)dpEnum.nextElement());
        }
        dpEnum = myChangedNodesNonIdentifying.elements();
        while (dpEnum.hasMoreElements()) {
            RwiModelAccess.getModel().markElementAsChanged((RwiNode)dpEnum.nextElement());
        }
    }
}
