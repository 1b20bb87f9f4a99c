package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The design model's own rules, asked by DiagramModel after an element's checks: what may be
 * shown on a diagram, created in a container, linked and pasted; and the diagram types of the
 * model, each with a prototype diagram (the first diagram of that type in the project).
 */
public class DiagramHelper {

    /** An element marked "$readOnly" takes no new contents or links. */
    public static boolean isReadOnly(RwiElement element) {
        return ((RwiPropertyMap)element).hasProperty("$readOnly");
    }

    /** Links are drawn with their ends; every other live element may be shown on another diagram. */
    public boolean isAddReferenceAllowed(RwiElement element, RwiDiagram target) {
        if (element == null || target == null || element.isDeleted())
            return false;
        if (element.equals(target) || element instanceof RwiLink)
            return false;
        return !isReadOnly(target);
    }

    /** An element of the kind may be made in a container that can be changed. */
    public boolean isContainerAllowed(String kind, RwiContainer container) {
        return kind != null && container != null && !container.isDeleted() && !isReadOnly(container);
    }

    /** A link of the kind may end at any live element that is not itself a link. */
    public boolean isDestinationAllowed(String kind, RwiElement element) {
        return kind != null && element != null && !element.isDeleted() && !(element instanceof RwiLink);
    }

    /** A link of the kind may start at a live element that is not a link and can be changed. */
    public boolean isLinkSourceAllowed(String kind, RwiElement element) {
        return isDestinationAllowed(kind, element) && !isReadOnly(element);
    }

    public boolean isLinkAllowed(String kind, RwiElement source, RwiElement destination) {
        return isLinkSourceAllowed(kind, source) && isDestinationAllowed(kind, destination);
    }

    /**
     * An element may be pasted into a container that can be changed, but not into itself nor,
     * for a package, into one of its own subpackages.
     */
    public boolean isPasteAllowed(RwiElement element, RwiContainer container) {
        if (element == null || container == null || element.isDeleted() || isReadOnly(container))
            return false;
        if (element.equals(container))
            return false;
        if (element instanceof RwiPackage) {
            for (RwiPackage pkg = container.getContainingPackage(); pkg != null; pkg = pkg.getContainingPackage()) {
                if (element.equals(pkg))
                    return false;
            }
        }
        return true;
    }

    /** The prototype diagrams, one per diagram type ("$shapeType"), in the order first met. */
    public Vector getPropertyMaps() {
        Vector prototypes = new Vector();
        Hashtable types = new Hashtable();
        if (RwiModelAccess.getModel() == null)
            return prototypes;
        RwiPackageEnumeration roots = RwiModelAccess.getModel().rootPackages();
        while (roots.hasMoreElements())
            collectPrototypes(roots.nextRwiPackage(), types, prototypes);
        return prototypes;
    }

    /** The names of the diagram types, in the order of getPropertyMaps. */
    public Vector getTargetNames() {
        Vector names = new Vector();
        Vector prototypes = getPropertyMaps();
        for (int i = 0; i < prototypes.size(); i++)
            names.addElement(((RwiPropertyMap)prototypes.elementAt(i)).getProperty("$shapeType"));
        return names;
    }

    /** Adds the first diagram of each type not met yet, in the package and its subpackages. */
    private void collectPrototypes(RwiPackage pkg, Hashtable types, Vector prototypes) {
        RwiDiagramEnumeration diagrams = pkg.diagrams();
        while (diagrams.hasMoreElements()) {
            RwiDiagram diagram = diagrams.nextRwiDiagram();
            String type = ((RwiPropertyMap)diagram).getProperty("$shapeType");
            if (type != null && !types.containsKey(type)) {
                types.put(type, diagram);
                prototypes.addElement(diagram);
            }
        }
        RwiPackageEnumeration subpackages = pkg.subpackages();
        while (subpackages.hasMoreElements())
            collectPrototypes(subpackages.nextRwiPackage(), types, prototypes);
    }
}
