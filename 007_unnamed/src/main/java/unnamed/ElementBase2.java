package unnamed;

/**
 * Base of the UML packages and diagrams: a UML element for a package, a diagram or a reference
 * to one.
 */
public abstract class ElementBase2 extends LinkedElement {

    public ElementBase2(Object rwiObject) {
        super(rwiObject);
    }
}
