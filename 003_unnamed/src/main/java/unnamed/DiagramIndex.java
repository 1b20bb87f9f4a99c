/*
 * Collects nodes and diagrams for later listing: nodes go into one Vector, nodes passed to
 * removeNode go into a second, and diagrams go into per-shape-type Vectors keyed by their
 * "$shapeType" property. Read methods sort a collection on first access and set a flag so later
 * calls skip that sort. allReferencesSorted joins all three groups.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class DiagramIndex implements NodeCollection {
    
    public Vector nodes     = new Vector();
    public Vector extraNodes     = new Vector();
    // diagrams grouped by their shape type property
    public HashMap diagramsByShape   = new HashMap();
    
    /**
     * Each flag is set once its collection has been sorted, and nothing here clears it.
     */
    public boolean nodesSorted        = false;
    public boolean extraNodesSorted        = false;
    public boolean diagramsSorted        = false;
    
    public void addNode(RwiNode node) {
        nodes.add(node);
    }
    
    public void addDiagram(RwiDiagram diagram) {
        // The property value is the map key, so diagrams with the same value share one Vector,
        // created the first time that value is seen.
        String st = ((RwiPropertyMap)diagram).getProperty("$shapeType");
        if (diagramsByShape.containsKey(st)) {
            Vector v = (Vector) diagramsByShape.get(st);
            v.add(diagram);
        } else {
            Vector v = new Vector();
            v.add(diagram);
            diagramsByShape.put(st, v);
        }
    }
    
    public void removeNode(RwiNode node) {
        // The node goes into extraNodes, which shapeTypes returns sorted, and it stays in nodes if
        // it was added there.
        extraNodes.add(node);
    }
    
    public Vector nodes() {
        if (!nodesSorted) {
            Collections.sort(nodes, RwiUtils.nodeNameComparator);
            nodesSorted = true;
        }
        return nodes;
    }
    
    public boolean hasDiagrams() {
        // True when either node Vector is non-empty, whatever diagrams were added.
        return !(nodes.isEmpty() && extraNodes.isEmpty());
    }
    
    public boolean hasNodes() {
        // True once at least one diagram has been added.
        return !diagramsByShape.isEmpty();
    }
        
    public Vector diagrams() {
        // Sorting a copy of the keys leaves the map itself unchanged.
        Vector v = new Vector(diagramsByShape.keySet());
        Collections.sort(v);
        return v;
    }
    
    public Vector sortedNodes() {
        if (!diagramsSorted) {
            RwiUtils.sortByName(diagramsByShape);
            diagramsSorted = true;
        }
        Vector result = new Vector();
        Collection c = diagramsByShape.values();
        // Groups come in HashMap iteration order, not in the sorted key order that diagrams()
        // returns.
        for (Iterator it = c.iterator(); it.hasNext();) {
            Vector v = (Vector) it.next();
            result.addAll(v);
        }
        return result;
    }
    
    public Vector nodesOfShape(String shape) {
        if (!diagramsSorted) {
            RwiUtils.sortByName(diagramsByShape);
            diagramsSorted = true;
        }
        // Returns the stored Vector itself, or null for a shape type with no diagrams.
        return (Vector) diagramsByShape.get(shape);
    }
    
    public Enumeration allReferences() {
        Vector all = new Vector();
        Collection c = diagramsByShape.values();
        for (Iterator it = c.iterator(); it.hasNext();) {
            Vector v = (Vector) it.next();
            all.addAll(v);
        }
        return all.elements();
    }
    
    public Vector shapeTypes() {
        if (!extraNodesSorted) {
            Collections.sort(extraNodes, RwiUtils.nodeNameComparator);
            extraNodesSorted = true;
        }
        return extraNodes;
    }
    
    public Enumeration allReferencesSorted() {
        Vector all = new Vector();
        // Each call may sort its source the first time it runs.
        all.addAll(sortedNodes());
        all.addAll(nodes());
        all.addAll(shapeTypes());
        return all.elements();
    }
}
