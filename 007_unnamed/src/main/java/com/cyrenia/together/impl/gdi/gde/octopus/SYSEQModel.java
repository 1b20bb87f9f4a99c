/*
 * Lays out a sequence-style diagram: item properties mark each node's role, and then the items are
 * repositioned. MakeLayout runs fixed phases. First collectObjects gathers the flagged object
 * nodes sorted by x, indexes them by unique name, and maps them and their life lines' children to
 * life lines. The other collectors then attach messages, conditions and operations to those life
 * lines. The layout phases set the objects in a row, centre their life lines' children, redraw
 * each message as a horizontal segment and update the conditions. Later phases read myObjects,
 * myObjectsHastable and mySetOfLifeLines, so collectObjects must run first.
 */
package com.cyrenia.together.impl.gdi.gde.octopus;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Manager;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramLink;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphLink;
import com.cyrenia.together.impl.gdi.gde.LayoutUtil;
import com.cyrenia.together.impl.gdi.gde.octopus.SYSEQLayouter.SYSEQConditionItem;
import com.cyrenia.together.impl.gdi.gde.octopus.SYSEQLayouter.SYSEQItem;
import com.cyrenia.together.impl.gdi.gde.octopus.SYSEQLayouter.SYSEQLifeLine;
import com.cyrenia.together.impl.gdi.gde.octopus.SYSEQLayouter.SYSEQLinkItem;
import com.cyrenia.together.impl.gdi.gde.octopus.SYSEQLayouter.SetOfLifeLines;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Each instance serves one MakeLayout run, which clears myDiagram and the collected state at its
 * end.
 */
public class SYSEQModel {

    public Diagram myDiagram;
    public Manager myManager;
    /**
     * Sorted by each node's x when it is added; later changes to x do not reorder it.
     */
    public TreeSet myObjects;
    public Vector myConditions;
    /**
     * Maps each object node, and each direct child of its life line node, to that life line node.
     */
    public SetOfLifeLines mySetOfLifeLines;
    /**
     * Object nodes keyed by UNIQUE_NAME; CONNECTIONS_NAME values are resolved through it.
     */
    public Hashtable myObjectsHastable;

    public SYSEQModel(Diagram diagram) {
        myDiagram = null;
        myManager = null;
        myObjects = null;
        myConditions = null;
        mySetOfLifeLines = null;
        myObjectsHastable = null;
        myDiagram = diagram;
        myManager = myDiagram.getManager();
    }

    /**
     * Searches depth-first: each child is checked and then searched inside before the next
     * sibling, so the first life line met in that order wins. Returns null when none is nested at
     * any depth.
     */
    public DiagramNode GetLifeLine(DiagramNode diagramnode) {
        Enumeration enumeration = diagramnode.twlNodes();
        do {
            if (!enumeration.hasMoreElements())
                break;
            DiagramNode diagramnode1 = (DiagramNode)enumeration.nextElement();
            if (diagramnode1.getItem() instanceof SYSEQLifeLine)
                return diagramnode1;
            DiagramNode diagramnode2 = GetLifeLine(diagramnode1);
            if (diagramnode2 != null)
                return diagramnode2;
        } while (true);
        return null;
    }

    /**
     * Collect steps must come before layout steps, because messages, conditions and operations are
     * found through the life lines that collectObjects records.
     */
    public void MakeLayout() {
        collectObjects();
        collectMessages();
        collectCondition();
        collectOperation();
        buildIntersections();
        layoutObjects();
        layoutMessages();
        layoutCondition();
        myDiagram = null;
        myObjects = null;
        myConditions = null;
        mySetOfLifeLines = null;
        myObjectsHastable = null;
    }

    public void buildIntersections() {
    }

    /**
     * A condition spans the objects from the leftmost to the rightmost connected one in x order.
     * Every object in between that has a life line contributes it, flagged true when that object
     * is not itself connected.
     */
    public void collectCondition() {
        if (myObjects == null || myObjects.size() == 0)
            return;
        Enumeration enumeration = myDiagram.twlNodes();
        do {
            if (!enumeration.hasMoreElements())
                break;
            DiagramNode diagramnode = (DiagramNode)enumeration.nextElement();
            if (SYSEQModelConstants.CONDITION_FLAG.equals(diagramnode.getItem().getProperty(SYSEQModelConstants.CONDITION_FLAG_NAME))) {
                Item item = diagramnode.getItem();
                SYSEQConditionItem syseqconditionitem = new SYSEQConditionItem(item);
                myManager.moveToFront(item);
                syseqconditionitem.clearLifeLines();
                String connections = (String)item.getProperty(SYSEQModelConstants.CONNECTIONS_NAME);
                // Commas and spaces both split names. A missing property gives no names, so the
                // condition is skipped after being moved to front.
                StringTokenizer stringtokenizer = new StringTokenizer(connections == null ? "" : connections, ", ");
                Vector vector = new Vector();
                for (; stringtokenizer.hasMoreElements(); vector.add(myObjectsHastable.get(stringtokenizer.nextToken())));
                // Copying from myObjects keeps x order, so the first and last elements are the
                // leftmost and rightmost connected objects whatever order the names were listed
                // in. Unknown names match nothing.
                Vector vector1 = new Vector(myObjects);
                vector1.retainAll(vector);
                if (vector1.size() != 0) {
                    if (myConditions == null)
                        myConditions = new Vector();
                    myConditions.add(syseqconditionitem);
                    DiagramNode diagramnode1 = (DiagramNode)vector1.firstElement();
                    DiagramNode diagramnode2 = (DiagramNode)vector1.lastElement();
                    boolean inSpan = false;
                    Iterator iterator = myObjects.iterator();
                    do {
                        if (!iterator.hasNext())
                            break;
                        DiagramNode diagramnode3 = (DiagramNode)iterator.next();
                        // Example: objects A, B, C, D by x with connections "A, C". A opens the
                        // span (flag false), B is added with flag true, C is added with flag false
                        // and closes the span, and D is left out.
                        if (!inSpan)
                            inSpan = diagramnode1 == diagramnode3;
                        if (inSpan) {
                            DiagramNode diagramnode4 = mySetOfLifeLines == null ? null : mySetOfLifeLines.GetLifeLine(diagramnode3);
                            if (diagramnode4 != null) {
                                SYSEQLifeLine syseqlifeline = (SYSEQLifeLine)diagramnode4.getItem();
                                syseqconditionitem.addLifeLines(syseqlifeline, !vector1.contains(diagramnode3));
                                syseqlifeline.AddItem(syseqconditionitem);
                            }
                            inSpan = diagramnode2 != diagramnode3;
                        }
                    } while (true);
                    // The borders are the outermost spanned life lines; with none the condition keeps its size.
                    if (syseqconditionitem.myLifeLines != null && syseqconditionitem.myLifeLines.size() != 0)
                        syseqconditionitem.setBorders((Item)syseqconditionitem.myLifeLines.firstElement(), (Item)syseqconditionitem.myLifeLines.lastElement());
                }
            }
        } while (true);
    }

    /**
     * Each link's destination item is moved to the message's y, and the source item grows downward
     * to reach it.
     */
    public void collectMessages() {
        Enumeration enumeration = myDiagram.twlLinks();
        do {
            if (!enumeration.hasMoreElements())
                break;
            DiagramLink diagramlink = (DiagramLink)enumeration.nextElement();
            DiagramNode diagramnode = diagramlink.getDestinationNode();
            int i = diagramnode.getItem().y();
            // A y of 0 is replaced by the y of the position's last point, so "10,40,80,40,80,95"
            // gives 95. The position must hold x,y pairs of integers.
            if (i == 0) {
                StringTokenizer stringtokenizer = new StringTokenizer(diagramlink.getPosition(), ",");
                int j = Integer.parseInt(stringtokenizer.nextToken());
                i = Integer.parseInt(stringtokenizer.nextToken());
                int lastX = j;
                for (; stringtokenizer.hasMoreElements(); i = Integer.parseInt(stringtokenizer.nextToken())) {
                    int l = Integer.parseInt(stringtokenizer.nextToken());
                    j = lastX;
                    lastX = l;
                }

            }
            DiagramNode diagramnode1 = diagramlink.getSourceNode();
            Item item = diagramnode1.getItem();
            // The message never sits above its source. Its y is raised to at least the source's y,
            // and the source's height grows to at least that offset: source y 10 and height 50
            // with y 95 give height 85.
            if (i < item.y())
                i = item.y();
            diagramnode.getItem().y(i);
            item.h(Math.max(item.h(), i - item.y()));
            // Only a destination with a life line yields a SYSEQLinkItem; the source's life line
            // is attached when it has one too.
            DiagramNode diagramnode2 = mySetOfLifeLines == null ? null : mySetOfLifeLines.GetLifeLine(diagramnode);
            if (diagramnode2 != null) {
                Item item1 = diagramnode.getItem();
                SYSEQLinkItem syseqlinkitem = new SYSEQLinkItem(item1);
                syseqlinkitem.SetDestinationLifeLine((SYSEQLifeLine)diagramnode2.getItem());
                ((SYSEQLifeLine)diagramnode2.getItem()).AddItem(syseqlinkitem);
                DiagramNode diagramnode3 = mySetOfLifeLines.GetLifeLine(diagramnode1);
                if (diagramnode3 != null) {
                    syseqlinkitem.SetSourceLifeLine((SYSEQLifeLine)diagramnode3.getItem(), true);
                    ((SYSEQLifeLine)diagramnode3.getItem()).AddItem(syseqlinkitem);
                }
            }
        } while (true);
    }

    /**
     * Objects without a nested life line are left out of mySetOfLifeLines. Only the direct
     * children of the life line node are mapped, not deeper ones.
     */
    public void collectObjectFilling(DiagramNode diagramnode) {
        DiagramNode diagramnode1 = GetLifeLine(diagramnode);
        if (diagramnode1 == null)
            return;
        if (mySetOfLifeLines == null)
            mySetOfLifeLines = new SetOfLifeLines();
        mySetOfLifeLines.SetLifeLine(diagramnode, diagramnode1);
        ((SYSEQLifeLine)diagramnode1.getItem()).reset();
        ((SYSEQLifeLine)diagramnode1.getItem()).setBigFather(diagramnode.getItem());
        for (Enumeration enumeration = diagramnode1.twlNodes(); enumeration.hasMoreElements(); mySetOfLifeLines.SetLifeLine((DiagramNode)enumeration.nextElement(), diagramnode1));
    }

    public void collectObjects() {
        myObjects = TreeSetFabric.getSortedByX();
        Enumeration enumeration = myDiagram.twlNodes();
        do {
            if (!enumeration.hasMoreElements())
                break;
            DiagramNode diagramnode = (DiagramNode)enumeration.nextElement();
            if (SYSEQModelConstants.OBJECTS_FLAG.equals(diagramnode.getItem().getProperty(SYSEQModelConstants.OBJECTS_FLAG_NAME))) {
                myObjects.add(diagramnode);
                if (myObjectsHastable == null)
                    myObjectsHastable = new Hashtable();
                // Hashtable rejects null keys, so each flagged object needs a UNIQUE_NAME; with
                // duplicate names the later node wins the lookup.
                myObjectsHastable.put(diagramnode.getItem().getProperty(SYSEQModelConstants.UNIQUE_NAME), diagramnode);
                collectObjectFilling(diagramnode);
            }
        } while (true);
    }

    /**
     * Unlike in conditions, CONNECTIONS_NAME here is taken whole as one object name and is not
     * split.
     */
    public void collectOperation() {
        if (myObjects == null || myObjects.size() == 0)
            return;
        Enumeration enumeration = myDiagram.twlNodes();
        do {
            if (!enumeration.hasMoreElements())
                break;
            DiagramNode diagramnode = (DiagramNode)enumeration.nextElement();
            if (SYSEQModelConstants.OPERATION_FLAG.equals(diagramnode.getItem().getProperty(SYSEQModelConstants.OPERATION_FLAG_NAME))) {
                Item item = diagramnode.getItem();
                SYSEQItem syseqitem = new SYSEQItem(item);
                myManager.moveToFront(item);
                String objectName = (String)item.getProperty(SYSEQModelConstants.CONNECTIONS_NAME);
                if (objectName != null) {
                    DiagramNode diagramnode1 = (DiagramNode)myObjectsHastable.get(objectName);
                    DiagramNode diagramnode2 = diagramnode1 == null || mySetOfLifeLines == null ? null : mySetOfLifeLines.GetLifeLine(diagramnode1);
                    if (diagramnode2 != null) {
                        SYSEQLifeLine syseqlifeline = (SYSEQLifeLine)diagramnode2.getItem();
                        syseqlifeline.AddItem(syseqitem);
                        // Centred on the life line's middle as it is now, before layoutObjects
                        // moves any object: middle 120 and width 30 give x 105. An unknown name or
                        // a missing life line leaves the item in place.
                        item.x(syseqlifeline.getMiddle() - item.w() / 2);
                    }
                }
            }
        } while (true);
    }

    /**
     * Runs in collection order, after every object has been placed.
     */
    public void layoutCondition() {
        if (myConditions == null)
            return;
        for (int i = 0; i < myConditions.size(); i++)
            ((SYSEQConditionItem)myConditions.elementAt(i)).UpdateOthers(null);

    }

    public void layoutMessages() {
        Enumeration enumeration = myDiagram.twlLinks();
        do {
            if (!enumeration.hasMoreElements())
                break;
            // With no life lines at all the pass ends; a link whose source has no life line is
            // skipped and the links after it are still laid out.
            if (mySetOfLifeLines == null)
                break;
            DiagramLink diagramlink = (DiagramLink)enumeration.nextElement();
            DiagramNode diagramnode = mySetOfLifeLines.GetLifeLine(diagramlink.getSourceNode());
            if (diagramnode == null)
                continue;
            Item item = diagramlink.getDestinationNode().getItem();
            int i = item.w();
            int l = item.h();
            // During doIconsLayout the destination item measures 0 by 0; its size is restored
            // right after.
            item.w(0);
            item.h(0);
            LayoutUtil.doIconsLayout((GraphLink)diagramlink.getItem());
            item.w(i);
            item.h(l);
            // The segment runs at the destination's y. It goes from half a width left of the
            // source life line's middle to the destination's right edge, and each end moves in by
            // the width when the destination is right of the source. Example: middle 100, width
            // 20, destination x 200 and source x 50 give "110,y,200,y".
            StringBuffer stringbuffer = new StringBuffer();
            Item item1 = diagramlink.getSourceNode().getItem();
            int startX = ((SYSEQLifeLine)diagramnode.getItem()).getMiddle();
            startX -= i / 2;
            int j = item.x() + i;
            if (item.x() > item1.x()) {
                startX += i;
                j -= i;
            }
            stringbuffer.append(startX);
            stringbuffer.append(',');
            stringbuffer.append(item.y());
            stringbuffer.append(',');
            stringbuffer.append(j);
            stringbuffer.append(',');
            stringbuffer.append(item.y());
            diagramlink.setPosition(stringbuffer.toString());
        } while (true);
    }

    /**
     * Each direct child of the object's life line node is centred on the life line's middle before
     * UpdateNodes runs; middle 150 and width 40 give x 130.
     */
    public void layoutObjectFilling(DiagramNode diagramnode) {
        int i;
        if (mySetOfLifeLines == null)
            return;
        DiagramNode diagramnode1 = mySetOfLifeLines.GetLifeLine(diagramnode);
        if (diagramnode1 == null)
            return;
        Enumeration enumeration = diagramnode1.twlNodes();
        i = ((SYSEQLifeLine)diagramnode1.getItem()).getMiddle();
        while (enumeration.hasMoreElements()) {
            Item item = ((DiagramNode)enumeration.nextElement()).getItem();
            item.x(i - item.w() / 2);
        }
        ((SYSEQLifeLine)diagramnode1.getItem()).UpdateNodes(null);
    }

    /**
     * Objects go left to right at y 10, each at least 10 past the previous right edge, and an
     * object already further right keeps its x. Example: an object at x 5 with width 80 moves to
     * 10, and the next must start at 100 or beyond.
     */
    public void layoutObjects() {
        int i = 10;
        for (Iterator iterator = myObjects.iterator(); iterator.hasNext();) {
            DiagramNode diagramnode = (DiagramNode)iterator.next();
            Item item = diagramnode.getItem();
            // These literal 10s do not read OBJECTS_LEFT, OBJECTS_TOP or OBJECTS_MIN_HOR_DISTANCE.
            if (item.x() < i)
                item.x(i);
            item.y(10);
            layoutObjectFilling(diagramnode);
            i = item.x() + item.w() + 10;
        }

    }
}
