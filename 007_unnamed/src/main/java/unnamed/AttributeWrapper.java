package unnamed;

import com.cyrenia.openapi.sci.SciAttribute;

/**
 * The design model's wrapper of an attribute of a class: the diagram model keeps it as the
 * attribute's user data, and the attribute property providers read the attribute through it.
 */
public class AttributeWrapper extends MemberElementAdapter implements MemberWrapper, DesignNode {
    public SciAttribute attribute;

    public AttributeWrapper(SciAttribute attribute) {
        super(attribute);
        this.attribute = attribute;
    }

    public SciAttribute getAttribute() {
        return attribute;
    }

    public String getShapeType() {
        return "Attribute";
    }

    public String toString() {
        return attribute.getName();
    }
}
