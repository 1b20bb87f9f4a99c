package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.together.service.rwi.RwiReferenceEx;
import com.cyrenia.together.service.sci.SciElementEx;

/**
 * The design model's wrapper of a reference class: a class of a diagram file that stands for a
 * node or a diagram shown on that diagram. It is the reference the diagram of the reference
 * class's package holds; the diagram model keeps it as the reference class's user data.
 */
public class WrapperRef extends SciElementReference implements RwiReferenceEx {

    public WrapperRef() {
        super(null, null, null);
    }

    public WrapperRef(SciClass refClass, RwiElement element) {
        super(refClass, element, null);
    }

    /** The diagram of the package the reference class lives in, found when first asked for. */
    public RwiDiagram getContainingDiagram() {
        if (diagram == null && getSciClass() != null)
            diagram = DiagramModel.getPackageDiagram(getSciClass().getContainingPackage());
        return diagram;
    }

    /** Keeps the element's place (a placed node's rectangle as text) among its diagram's positions. */
    public void setPosition(String position) {
        if (getContainingDiagram() instanceof ClassDiagram)
            ((ClassDiagram) getContainingDiagram()).setPosition(getElement(), position);
    }

    /** Takes the reference off its diagram; the referenced element stays. */
    public void delete() {
        removeElement(false, false);
    }

    /**
     * Takes the reference off its diagram by deleting the reference class. With checked nothing
     * happens unless the class may be deleted; with forget the class's user data drops this
     * wrapper first (the referenced element goes for good rather than moving by cut and paste).
     */
    public void removeElement(boolean checked, boolean forget) {
        SciClass refClass = getSciClass();
        if (refClass == null)
            return;
        if (checked && !refClass.canDelete())
            return;
        if (forget)
            ((SciElementEx) refClass).setUserData(null);
        refClass.delete();
    }
}
