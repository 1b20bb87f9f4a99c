/*
 * A DiagramNode that also acts as a TwlLink by holding source and destination nodes and an
 * optional diagram. The Twl getters return these fields directly. setTwlSource and
 * setTwlDestination cast their argument to DiagramNode, so any other TwlNode type throws
 * ClassCastException.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.impl.gdi.agk.Item;

public class DiagramLink extends DiagramNode implements TwlLink {

    public DiagramNode mySource = null;

    public DiagramNode myDestination = null;

    public Diagram myDiagram = null;

    public DiagramLink() {

    }

    /**
     * Creates new <code>DiagramLink</code> using <code>DiagramNode</code>
     * constructor and <code>mySource</code> and <code>myDestination</code>
     * fields initialisation.
     */
    public DiagramLink(Item item, DiagramNode source, DiagramNode destination) {

        super(item);

        mySource = source;
        myDestination = destination;
    }

    /**
     * Only the three-argument constructor sets myDiagram; in the other constructors getTwlDiagram
     * returns null until the field is assigned.
     */
    public DiagramLink(DiagramNode source, DiagramNode destination) {

        mySource = source;
        myDestination = destination;
    }

    public DiagramLink(DiagramNode source, DiagramNode destination, Diagram diag) {

        mySource = source;
        myDestination = destination;
        myDiagram = diag;
    }

    public DiagramNode getDestinationNode() {

        return myDestination;
    }

    public DiagramNode getSourceNode() {

        return mySource;
    }

    public TwlNode getTwlDestination() {

        return myDestination;
    }

    public TwlDiagram getTwlDiagram() {

        return myDiagram;
    }

    /**
     * Always null.
     */
    public TwlElement getTwlParent() {

        return null;
    }

    public TwlNode getTwlSource() {

        return mySource;
    }

    public void setDestination(DiagramNode dest) {

        myDestination = dest;
    }

    public void setSource(DiagramNode src) {

        mySource = src;
    }

    public void setTwlDestination(TwlNode dst) {

        myDestination = (DiagramNode) dst;
    }

    public void setTwlSource(TwlNode src) {

        mySource = (DiagramNode) src;
    }
}
