package unnamed;

import com.cyrenia.openapi.rwi.RwiMemberReference;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Indexes the stored references according to the shape type.
 * This eases the ordering of the references found for similarly-shaped
 * nodes.
 *
 */
public class ShapeReferenceIndex implements NodeMemberReferenceCollection, SortedReferenceCollection
{
    public ShapeReferenceIndex()
    {
    }

    /**
     * Adds a MemberRef to this index.
     */
    public void addMemberReference(RwiMemberReference ref)
    {
        // Shape
        RwiPropertyMap member = (RwiPropertyMap)ref.getMember();
        // References are grouped by the "$shapeType" property. All references with a null shape
        // share the HashMap's single null key.
        String shape = member.getProperty("$shapeType");
        if (membersByShape.containsKey(shape)) {
            // add to the existing list for the key
            Vector refs = (Vector)membersByShape.get(shape);
            refs.add(ref);
        } else {
            // add a new list and index it by the key
            Vector refs = new Vector();
            refs.add(ref);
            membersByShape.put(shape, refs);
        }
    }

    /**
     * Adds a NamedNodeRef to this index.
     */
    public void addNodeReference(RwiNodeReference ref)
    {
        // Shape
        RwiPropertyMap node = (RwiPropertyMap)ref.getNode();
        String shape = node.getProperty("$shapeType");
        if (nodesByShape.containsKey(shape)) {
            // add to the existing list for the key
            Vector refs = (Vector)nodesByShape.get(shape);
            refs.add(ref);
        } else {
            // add a new list and index it by the key
            Vector refs = new Vector();
            refs.add(ref);
            nodesByShape.put(shape, refs);
        }
    }

    /**
     * Returns all stored references.
     */
    public Enumeration allReferences()
    {
        // The order follows HashMap iteration, so shapes come in no fixed order, and all nodes
        // come before all members.
        Vector returnValue = new Vector();

        // Get the nodes
        Iterator i = nodesByShape.values().iterator();
        while (i.hasNext()) {
            Vector nodes = (Vector)i.next();
            Vector refs = RwiUtils.referencedElements(nodes);
            returnValue.addAll(refs);
        }

        // Get the members
        Iterator i2 = membersByShape.values().iterator();
        while (i2.hasNext()) {
            Vector members = (Vector)i2.next();
            Vector refs = RwiUtils.referencedElements(members);
            returnValue.addAll(refs);
        }

        // Return
        return returnValue.elements();
    }

    /**
     * Returns all member references for the given shape.
     * The first call sorts the stored member references.
     */
    public Vector getMemberReferences(String shape)
    {
        if (!membersSorted) {
            // Sorting happens once, on the first lookup. References added afterwards are appended
            // unsorted, because the flag is never reset.
            RwiUtils.sortReferencesByName(membersByShape);
            membersSorted = true;
        }
        // Returns null for a shape that has no members. The returned Vector is the stored list
        // itself.
        return (Vector)membersByShape.get(shape);
    }


    /**
     * Returns an ordered list of strings that represent shapes that
     * have member references.
     * Allows users to iterate through all Members based on their
     * shapenames.
     */
    public Vector getAllMemberReferences()
    {
        Vector returnValue = new Vector(membersByShape.keySet());
        // The keys are sorted in natural order, which throws if any key is null.
        Collections.sort(returnValue);
        return returnValue;
    }


    /**
     * Returns all stored node references, then all member references, each in an order
     * which is by shape kind. All references of the same shape kind are contiguous.
     *
     */
    public Enumeration allReferencesSorted()
    {
        Vector returnValue = new Vector();

        // Enumerate the shapes
        Vector shapes = getAllNodeReferences();
        Enumeration shapeEnum = shapes.elements();
        while (shapeEnum.hasMoreElements()) {
            String shape = (String)shapeEnum.nextElement();
            // The shape comes from the key set, so this lookup never returns null here.
            Vector theNodes = getNodeReferences(shape);
            Vector refs = RwiUtils.referencedElements(theNodes);
            returnValue.addAll(refs);
        }

        // Then the members, by their shapes
        shapeEnum = getAllMemberReferences().elements();
        while (shapeEnum.hasMoreElements()) {
            String shape = (String)shapeEnum.nextElement();
            Vector refs = RwiUtils.referencedElements(getMemberReferences(shape));
            returnValue.addAll(refs);
        }

        return returnValue.elements();
    }

    /**
     * Returns all node references for the given shape.
     * The first call sorts the stored node references.
     *
     */
    public Vector getNodeReferences(String shape)
    {
        if (!nodesSorted) {
            RwiUtils.sortReferencesByName(nodesByShape);
            nodesSorted = true;
        }
        return (Vector)nodesByShape.get(shape);
    }

    /**
     * Returns an ordered list of strings that represent shape
     * types of node references that exist.
     * Allows users to iterate through all nodes based on their
     * shapenames.
     */
    public Vector getAllNodeReferences()
    {
        Vector returnValue = new Vector(nodesByShape.keySet());
        Collections.sort(returnValue);
        return returnValue;
    }


    // HashMap of Vectors
    public HashMap nodesByShape = new HashMap();

    public boolean nodesSorted = false;

    // HashMap of Vectors
    public HashMap membersByShape = new HashMap();

    public boolean membersSorted = false;

}
