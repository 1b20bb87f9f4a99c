package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;

/**
 * The design model's wrapper of a class that stands for a link (model type "link"): the diagram
 * model keeps it as the class's user data. The link class is nested in the class the link starts
 * from, and its "__ref" tag names the element the link goes to - the other way round from
 * ReversedLinkWrapper.
 */
public class ContainmentLink extends LinkWrapper implements DesignNode {
    public SciClass linkClass;

    /** The kind id is taken once, when the class loads, and is shared by every such link. */
    public static int kind = ConstantsUtil.next();

    public ContainmentLink(SciClass linkClass) {
        this.linkClass = linkClass;
    }

    public SciClass getSciClass() {
        return linkClass;
    }

    public SciObject getSciObject() {
        return linkClass;
    }

    public int getKind() {
        return kind;
    }

    /** The source is the class the link class is nested in. */
    public RwiElement getSource() {
        return DiagramModel.wrapObject(linkClass.getContainingClass());
    }

    /** The destination is found through the key stored in the "__ref" tag, or is null. */
    public RwiElement getDestination() {
        String refString = ((SciElement)linkClass).getTagList().getTagValue("__ref");
        SciElement sciElement = DiagramModel.findElementByKey(refString);
        if (sciElement == null)
            return null;
        return DiagramModel.wrapObject(sciElement);
    }

    /** A new source is a class the link class can be moved into. */
    public boolean canSetSourceDefault(RwiElement element) {
        if (!(element instanceof ClassWrapper))
            return false;
        SciClass container = ((ClassWrapper)element).getSciClass();
        if (container == null)
            return false;
        if (container.equals(linkClass.getContainingClass()))
            return true;
        if (!linkClass.canCut() || !container.canPaste(linkClass, null, false))
            return false;
        DiagramModel model = (DiagramModel)RwiModelAccess.getModel();
        return model.addNamedLink(getShapeType(), element, getDestination());
    }

    /** The link class is moved by cut and paste into the new source class. */
    public void setSourceDefault(RwiElement element) {
        if (!canSetSource(element))
            return;
        SciClass container = ((ClassWrapper)element).getSciClass();
        if (container.equals(linkClass.getContainingClass()))
            return;
        linkClass = (SciClass)container.paste(linkClass.cut(), null, false);
    }

    /** Changing the destination rewrites the "__ref" tag. */
    public boolean canSetDestinationDefault(RwiElement element) {
        if (!((SciElement)linkClass).getTagList().canSetTagValue(""))
            return false;
        DiagramModel model = (DiagramModel)RwiModelAccess.getModel();
        return model.addNamedLink(getShapeType(), getSource(), element);
    }

    public void setDestinationDefault(RwiElement element) {
        if (!canSetDestination(element))
            return;
        DiagramModel.setHardReference(element, "__ref", ((SciElement)linkClass).getTagList());
    }

    public boolean canDeleteDefault() {
        return linkClass.canDelete();
    }

    /** The link leaves the link index before its class is deleted. */
    public void deleteDefault() {
        DiagramModel.unindexLink(this);
        linkClass.delete();
    }

    /** The link's name is its "name" tag, or the class name without one. */
    public String readName() {
        String name = ((SciElement)linkClass).getTagList().getTagValue("name");
        if (name == null)
            name = ((SciElement)linkClass).getName();
        return name;
    }

    public String getDisplayName() {
        return readName();
    }

    public boolean canRename(String name) {
        return ((SciElement)linkClass).getTagList().canSetTagValue("name");
    }

    public void setName(String name) {
        ((SciElement)linkClass).getTagList().setTagValue("name", name);
    }

    public String getUniqueName() {
        return ((SciElement)linkClass).getUniqueName();
    }

    public String toString() {
        return linkClass.getName();
    }
}
