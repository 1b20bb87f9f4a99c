package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.impl.viewmap.ViewmapPropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The design model's own rules, asked by DiagramModel after an element's checks: what may be
 * shown on a diagram, created in a container, linked and pasted; and the diagram types of the
 * model, each with a prototype diagram outside the project.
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

    /** The prototype of each diagram type made so far, by its type. */
    public Hashtable prototypes = new Hashtable();

    /**
     * The prototype diagrams, one per diagram type ("$shapeType") that the view maps draw, in the
     * order of the view maps; each a free-standing diagram, in no package of the project, made once.
     */
    public Vector getPropertyMaps() {
        Vector list = new Vector();
        if (SciModelAccess.getModel() == null)
            return list;
        for (Enumeration e = ViewmapPropertyUtil.getViewMaps(ConfigAccess.getConfigCore()); e.hasMoreElements();) {
            String type = ViewmapPropertyUtil.getViewMapDiagramType(e.nextElement());
            if (type == null)
                continue;
            RwiDiagram prototype = (RwiDiagram)prototypes.get(type);
            if (prototype == null && (prototype = PackageWrapper.createDiagramIn(type, false, null, false)) != null)
                prototypes.put(type, prototype);
            if (prototype != null && !list.contains(prototype))
                list.addElement(prototype);
        }
        return list;
    }

    /** The names of the diagram types, in the order of getPropertyMaps. */
    public Vector getTargetNames() {
        Vector names = new Vector();
        Vector prototypes = getPropertyMaps();
        for (int i = 0; i < prototypes.size(); i++)
            names.addElement(((RwiPropertyMap)prototypes.elementAt(i)).getProperty("$shapeType"));
        return names;
    }
}
