/*
 * Contain-kind element link whose text form names the link's type and the element it points at.
 */
package unnamed;

public class ContainLinkImpl extends AbstractElementLink
        implements ContainLink {

    public ContainLinkImpl(String name) {
        super(name);
    }

    public ContainLinkImpl(String name, XmiModelElement element) {
        super(name, element);
    }

    public String toString() {
        // The null check comes first because the other branch calls getId on the element.
        if (getElement() == null) {
            return new StringBuffer("ContainLink ")
                    .append(getTypeName()).append(" object: ")
                    .append("null")
                    .toString();
        }
        // The element is appended through its own toString and then its id.
        return new StringBuffer("ContainLink ")
                .append(getTypeName()).append(" object: ")
                .append(getElement())
                .append(" id: ")
                .append(getElement().getId())
                .toString();
    }

}
