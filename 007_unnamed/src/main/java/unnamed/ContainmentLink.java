package unnamed;

import com.cyrenia.openapi.sci.SciClass;

/**
 * The design model's wrapper of a class that stands for a link (model type "link"): the diagram
 * model keeps it as the class's user data.
 */
public class ContainmentLink extends LinkWrapper implements DesignNode {
    public SciClass linkClass;

    public ContainmentLink(SciClass linkClass) {
        this.linkClass = linkClass;
    }

    public SciClass getSciClass() {
        return linkClass;
    }

    public String toString() {
        return linkClass.getName();
    }
}
