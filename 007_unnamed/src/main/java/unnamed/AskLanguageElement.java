package unnamed;

/**
 * A name list in the header of a class declaration that belongs to the class (model) it is
 * part of, such as an IDL value type's "supports" list: its children are the names listed.
 */
public abstract class AskLanguageElement extends AbstractNode {
    public Model model;

    public AskLanguageElement() {
    }

    public AskLanguageElement(Model model) {
        this.model = model;
    }

    public Model getModel() {
        return model;
    }

    /** The first name listed, as written. */
    public String getName() {
        for (java.util.Enumeration e = tokens.nodes(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof AskName)
                return ((AskName) node).getName();
        }
        return null;
    }
}
