package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.together.service.rwi.RwiElementEx;

/**
 * An object (lifeline) of a sequence diagram seen through its class: the class node its
 * DependencyLink instantiates, its created/destroyed-by-message flags, and its links
 * (CollaborationLinks) to the objects it exchanges messages with. Two resolvers are equal when
 * they stand for the same lifeline node.
 */
public class ClassResolver {
    public RwiNode node;
    public RwiNode target;
    public InstantiatesPropertyProvider links = new InstantiatesPropertyProvider();

    public ClassResolver(RwiNode objectNode) {
        this.node = objectNode;
    }

    /** The class node the object instantiates, null if none. */
    public RwiNode getResolved() {
        return node == null ? null : links.getInstantiatedNode(node);
    }

    public RwiNode getClassNode() {
        return getResolved();
    }

    public RwiNode resolveClassNode() {
        return getResolved();
    }

    public RwiElement getClassElement() {
        return getResolved();
    }

    public RwiElement getInstantiatedElement() {
        return getResolved();
    }

    /** Drops dangling links of the (pasted) object and rebinds its messages to its class. */
    public void resolve() {
        links.updateDependencyLink(node, getResolved());
    }

    /** Links the object to the class node (null removes the link); its messages follow. */
    public void setClassNode(RwiNode classNode) {
        links.updateDependencyLink(node, classNode);
    }

    public void setTarget(RwiNode target) {
        this.target = target;
    }

    /** Links the object to the target class set by setTarget; returns that DependencyLink. */
    public RwiLink createLink() {
        return ((RwiElementEx) node).createOutgoingLinkDefault(InstantiatesPropertyProvider.dependencyLinkType, target);
    }

    public boolean isCreatedObject() {
        return "true".equals(node.getProperty("createdObject"));
    }

    public boolean isDestroyedObject() {
        return "true".equals(node.getProperty("destroyedObject"));
    }

    public void setHasCreation(boolean created) {
        node.setProperty("createdObject", created ? "true" : null);
    }

    public void setHasDestruction(boolean destroyed) {
        node.setProperty("destroyedObject", destroyed ? "true" : null);
    }

    public void setCreatedByMessage(boolean created) {
        setHasCreation(created);
    }

    public void setDestroyedByMessage(boolean destroyed) {
        setHasDestruction(destroyed);
    }

    /** A link of the type from this object to the other one or back, null if none. */
    private RwiLink findLink(String type, ClassResolver other) {
        RwiNode[] ends = { node, other.node };
        for (int i = 0; i < 2; i++)
            for (RwiLinkEnumeration e = ends[i].outgoingLinks(); e.hasMoreElements(); ) {
                RwiLink link = e.nextRwiLink();
                if (type.equals(link.getProperty("$shapeType")) && ends[1 - i].equals(link.getDestination()))
                    return link;
            }
        return null;
    }

    /** The objects' link (the CollaborationLink their messages fold onto), null if none. */
    public RwiLink findReference(ClassResolver other) {
        return findLink("CollaborationLink", other);
    }

    public boolean hasReference(ClassResolver other) {
        return findReference(other) != null;
    }

    public void addReference(ClassResolver other) {
        if (!hasReference(other))
            node.createOutgoingLink("CollaborationLink", other.node);
    }

    public void removeReference(ClassResolver other) {
        RwiLink link = findReference(other);
        // called once no message joins the two, so the link itself goes
        // (CollaborationLinkDeleteProvider deletes only a link's messages)
        if (link != null)
            ((RwiElementEx) link).deleteDefault();
    }

    /** Whether a message still goes between this object and the other one. */
    public boolean isStillReferenced(ClassResolver other) {
        return findLink("MessageLink", other) != null;
    }

    /** Removes the call dependencies from the object to other objects (its messages are gone). */
    public void release() {
        for (RwiLinkEnumeration e = node.outgoingLinks(); e.hasMoreElements(); ) {
            RwiLink link = e.nextRwiLink();
            RwiElement dest = link.getDestination();
            if (InstantiatesPropertyProvider.dependencyLinkType.equals(link.getProperty("$shapeType"))
                && dest != null && "Object".equals(dest.getProperty("$shapeType")))
                link.delete();
        }
    }

    public boolean equals(Object other) {
        return other instanceof ClassResolver && node != null && node.equals(((ClassResolver) other).node);
    }

    public int hashCode() {
        return node == null ? 0 : node.hashCode();
    }
}
