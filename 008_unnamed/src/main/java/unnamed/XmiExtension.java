/*
 * XMI.extension node that carries an id, a value and a list of child nodes. The id and value are
 * exposed as its name and title. The child list is created only when the first child is added.
 */
package unnamed;

import java.util.Vector;

public class XmiExtension extends XmiNamedElement
        implements DiagramContainer {

    /** The child nodes of this extension */
    public Vector elements;

    /**
     * These back getName and getTitle; both start as empty strings rather than null.
     */
    public String id = "";
    public String value = "";

    public XmiExtension() {
        super("XMI.extension");
    }

    public XmiExtension(String name, String title) {
        this();
        this.id = name;
        this.value = title;
    }

    public XmiExtension(Vector v) {
        this();
        elements = v;
    }

    public XmiExtension(Vector v, String name, String title) {
        this(v);
        this.id = name;
        this.value = title;
    }

    // Container methods

    public void addChild(TypedElement mn) {
        // The vector is created lazily, so an extension built without a list gets one on its first
        // child.
        if (elements == null) {
            elements = new Vector();
        }
        elements.addElement(mn);
    }


    public Vector getChildren() {
        if (elements == null) {
            // This fresh vector is not stored, so anything added to it is lost; children must go
            // through addChild.
            return new Vector(1);
        }
        return elements;
    }

    public String getName() {
        return id;
    }

    public String getTitle() {
        return value;
    }

    public void setName(String name) {
        this.id = name;
    }

    public void setTitle(String title) {
        this.value = title;
    }

}
