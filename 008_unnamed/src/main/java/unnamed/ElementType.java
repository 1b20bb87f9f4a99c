/*
 * Fixed set of named element kinds used as string tags. Each constant's toString returns its name,
 * and handlers pass that string to setType and compare getType() results against it when walking
 * up ancestor contexts.
 */
package unnamed;

public class ElementType {

    public String name;

    private ElementType(String name) {
        this.name = name;
    }

    public String toString() {
        return this.name;
    }

    public static final ElementType CLASS = new ElementType("CLASS");
    public static final ElementType METHOD = new ElementType("METHOD");
    public static final ElementType ATTRIBUTE = new ElementType("ATTRIBUTE");
    public static final ElementType MODEL = new ElementType("MODEL");
    public static final ElementType PACKAGE = new ElementType("PACKAGE");
    public static final ElementType DIAGRAM = new ElementType("DIAGRAM");
    public static final ElementType OBJECT = new ElementType("OBJECT");
    public static final ElementType MESSAGE = new ElementType("MESSAGE");
}
