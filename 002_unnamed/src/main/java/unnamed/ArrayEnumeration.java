/*
 * Wraps an array as a forward-only java.util.Enumeration and adds one typed subclass for each
 * model element kind, each made through a static of* factory. All subclasses share the one cursor
 * in ArrayEnumeration. index starts at -1, nextElement moves it forward and reads that slot, and
 * hasMoreElements tests whether a slot remains. The typed next methods only cast the shared
 * nextElement result. Links, containers and members extend the element enumeration, while
 * packages, diagrams and nodes extend the container one, so each also offers its ancestors' typed
 * methods.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiContainerEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Enumeration;

public class ArrayEnumeration implements Enumeration {

    /**
     * The caller's array is kept as given, not copied, so later writes to it show up in the
     * enumeration; it must not be null, because hasMoreElements reads its length.
     */
    public Object[] items;
    /**
     * Position of the last returned item; -1 means nothing has been returned yet.
     */
    public int index;

    public ArrayEnumeration(Object[] items) {
        this.items = items;
        index = -1;
    }

    /**
     * Each factory passes null for the access tag, which the public nested constructors accept but
     * do not read.
     */
    public static RwiContainerEnumeration ofContainers(RwiContainer[] containers) {
        return new ContainerEnumeration(null, containers);
    }

    public static RwiDiagramEnumeration ofDiagrams(RwiDiagram[] diagrams) {
        return new DiagramEnumeration(null, diagrams);
    }

    public static RwiElementEnumeration ofElements(RwiElement[] elements) {
        return new ElementEnumeration(null, elements);
    }

    public static RwiLinkEnumeration ofLinks(RwiLink[] links) {
        return new LinkEnumeration(null, links);
    }

    public static RwiMemberEnumeration ofMembers(RwiMember[] members) {
        return new MemberEnumeration(null, members);
    }

    public static RwiNodeEnumeration ofNodes(RwiNode[] nodes) {
        return new NodeEnumeration(null, nodes);
    }

    public static RwiPackageEnumeration ofPackages(RwiPackage[] packages) {
        return new PackageEnumeration(null, packages);
    }

    public static RwiPropertyEnumeration ofProperties(RwiProperty[] properties) {
        return new PropertyEnumeration(null, properties);
    }

    //==== Enumeration Members ===================================

    public boolean hasMoreElements() {
        // True while a slot after index exists. Example with 3 items: index -1 gives -1 < 2, true;
        // after the third nextElement index is 2 and 2 < 2 is false. An empty array gives -1 < -1,
        // false at once.
        return (index < (items.length - 1));
    }

    private void advance() {
        index++;
    }

    /**
     * Moves first, then reads, which is why index starts at -1. A call after the last item makes
     * index equal the length, and the array read throws ArrayIndexOutOfBoundsException.
     */
    public Object nextElement() {
        advance();
        return items[index];
    }

    //==== Nested Classes ========================================

    private static class ElementEnumeration extends ArrayEnumeration
        implements RwiElementEnumeration {

        /**
         * The tag only marks this public constructor; it delegates to the private one, which hands
         * the array to ArrayEnumeration unchanged.
         */
        public ElementEnumeration(EnumerationAccessTag access, RwiElement[] elements) {
            this(elements);
        }

        private ElementEnumeration(RwiElement[] elements) {
            super(elements);
        }

        public RwiElement nextRwiElement() {
            return (RwiElement) super.nextElement();
        }
    }

    private static class PropertyEnumeration extends ArrayEnumeration
        implements RwiPropertyEnumeration {

        public PropertyEnumeration(EnumerationAccessTag access, RwiProperty[] properties) {
            this(properties);
        }

        private PropertyEnumeration(RwiProperty[] properties) {
            super(properties);
        }

        public RwiProperty nextRwiProperty() {
            return (RwiProperty) super.nextElement();
        }
    }

    private static class LinkEnumeration extends ElementEnumeration
        implements RwiLinkEnumeration {

        public LinkEnumeration(EnumerationAccessTag access, RwiLink[] links) {
            this(links);
        }

        private LinkEnumeration(RwiLink[] links) {
            // The link array goes through the tag constructor with a null tag; the array object
            // itself is stored, so nextRwiLink can cast each item back to RwiLink.
            super(null, (RwiElement[]) links);
        }

        public RwiLink nextRwiLink() {
            return (RwiLink) super.nextElement();
        }
    }

    private static class ContainerEnumeration extends ElementEnumeration
        implements RwiContainerEnumeration {

        public ContainerEnumeration(EnumerationAccessTag access, RwiContainer[] containers) {
            this(containers);
        }

        private ContainerEnumeration(RwiContainer[] containers) {
            super(null, containers);
        }

        public RwiContainer nextRwiContainer() {
            return (RwiContainer) super.nextElement();
        }
    }

    /**
     * Also inherits nextRwiContainer and nextRwiElement, all reading the same cursor, so mixing
     * them on one enumeration advances it once per call.
     */
    private static class PackageEnumeration extends ContainerEnumeration
        implements RwiPackageEnumeration {

        public PackageEnumeration(EnumerationAccessTag access, RwiPackage[] packages) {
            this(packages);
        }

        private PackageEnumeration(RwiPackage[] packages) {
            super(null, packages);
        }

        public RwiPackage nextRwiPackage() {
            return (RwiPackage) super.nextElement();
        }
    }

    private static class DiagramEnumeration extends ContainerEnumeration
        implements RwiDiagramEnumeration {

        public DiagramEnumeration(EnumerationAccessTag access, RwiDiagram[] diagrams) {
            this(diagrams);
        }

        private DiagramEnumeration(RwiDiagram[] diagrams) {
            super(null, diagrams);
        }

        public RwiDiagram nextRwiDiagram() {
            return (RwiDiagram) super.nextElement();
        }
    }

    private static class NodeEnumeration extends ContainerEnumeration
        implements RwiNodeEnumeration {

        public NodeEnumeration(EnumerationAccessTag access, RwiNode[] nodes) {
            this(nodes);
        }

        private NodeEnumeration(RwiNode[] nodes) {
            super(null, nodes);
        }

        public RwiNode nextRwiNode() {
            return (RwiNode) super.nextElement();
        }
    }

    private static class MemberEnumeration extends ElementEnumeration
        implements RwiMemberEnumeration {

        public MemberEnumeration(EnumerationAccessTag access, RwiMember[] members) {
            this(members);
        }

        private MemberEnumeration(RwiMember[] members) {
            super(null, members);
        }

        public RwiMember nextRwiMember() {
            return (RwiMember) super.nextElement();
        }
    }
}
