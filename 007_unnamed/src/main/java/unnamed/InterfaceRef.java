package unnamed;

/**
 * A base class or interface named in a class's extends (base) list, known by its name.
 */
public interface InterfaceRef {
    String getName();
}
