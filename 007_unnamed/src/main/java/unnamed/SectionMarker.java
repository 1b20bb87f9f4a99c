package unnamed;

/**
 * Blank node (kind 0) put in front of each member split off a multi-variable declaration: it
 * writes nothing and marks the place where the formatter indents the member's new line.
 */
public class SectionMarker extends EmptyNode {

    public SectionMarker() {
    }

    public Object clone() {
        return copyBaseInto(new SectionMarker());
    }
}
