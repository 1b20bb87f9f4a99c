/*
 * Groups node references into vectors keyed by the referenced node's "$shapeType" property, and
 * flattens them back into lists of referenced elements. addReference fills the map.
 * referencesOfShape sorts every group by referenced element name, once, on its first call, and
 * allReferencesSorted walks the shape keys alphabetically through it. allReferences reads the map
 * directly, so its order within a group depends on whether a sorting call came first.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNodeReference;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Container for node references which have different shape types.
 */
public class NodeReferenceCollectionImpl implements NodeReferenceCollection {


    public HashMap referencesByShape = new HashMap();
    /**
     * Set by the first referencesOfShape call so that the per-shape sort runs only once.
     */
    public boolean sorted = false;

    public void addReference(RwiNodeReference reference) {
        String shape = reference.getNode().getProperty("$shapeType");
        // The first reference of a shape creates that shape's vector; later ones append to it in
        // insertion order.
        if (referencesByShape.containsKey(shape)) {
            ((Vector)referencesByShape.get(shape)).add(reference);
        } else {
            Vector referenceList = new Vector();
            referenceList.add(reference);
            referencesByShape.put(shape, referenceList);
        }
    }

    public boolean hasReferences() {
        return !referencesByShape.isEmpty();
    }

    public Enumeration allReferences() {
        Iterator iter = referencesByShape.values().iterator();
        Vector allRefs = new Vector();
        while (iter.hasNext()) {
            Vector referenceList = (Vector) iter.next();
            // Each reference is turned into its element by getElement. Groups come out in HashMap
            // order, so the result has no defined shape order.
            allRefs.addAll(RwiUtils.referencedElements(referenceList));
        }
        return allRefs.elements();
    }

    public Enumeration allReferencesSorted() {
        Vector allRefs = new Vector();
        // shapeTypes supplies the keys in alphabetical order, and referencesOfShape sorts the
        // groups before the first lookup.
        Enumeration shapeEnum = shapeTypes().elements();
        while (shapeEnum.hasMoreElements()) {
            String shape = (String) shapeEnum.nextElement();
            allRefs.addAll(RwiUtils.referencedElements(referencesOfShape(shape)));
        }
        return allRefs.elements();
    }

    public Vector referencesOfShape(String shape) {
        if (!sorted) {
            RwiUtils.sortReferencesByName(referencesByShape);
            sorted = true;
        }
        return (Vector) referencesByShape.get(shape);
    }

    public Vector shapeTypes() {
        Vector shapes = new Vector(referencesByShape.keySet());
        Collections.sort(shapes);
        return shapes;
    }

}
