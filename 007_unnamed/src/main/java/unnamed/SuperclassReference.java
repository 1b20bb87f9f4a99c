package unnamed;

/**
 * A class named in the extends or implements clause of a class; its context is the class that
 * names it, where the name is resolved.
 */
public class SuperclassReference extends ClassReference {
    public SuperclassReference(String className, ClassSymbol owner) {
        super(className, owner);
    }

    public ClassSymbol getContext() {
        return owner;
    }
}
