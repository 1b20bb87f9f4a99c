/*
 * Container-kind element link whose text form names the link's type and the element it points at.
 */
package unnamed;

public class ContainerLinkImpl extends AbstractElementLink
        implements ContainerLink {

    public ContainerLinkImpl(String name) {
        super(name);
    }

    public ContainerLinkImpl(String name, XmiModelElement element) {
        super(name, element);
    }

    public String toString() {
        // The null check comes first because the other branch calls getTypeName and getId on the
        // element.
        if (getElement() == null) {
            return new StringBuffer("ContainerLink ")
                    .append(getTypeName()).append(" object: ")
                    .append("null")
                    .toString();
        }
        // Unlike ContainLinkImpl, this prints the element's type name rather than its toString.
        return new StringBuffer("ContainerLink ")
                .append(getTypeName()).append(" object: ")
                .append(getElement().getTypeName())
                .append(" id: ")
                .append(getElement().getId())
                .toString();
    }

}
