package unnamed;

import java.util.Enumeration;

/**
 * What a Java class declaration has beyond other classes: its static and instance initializer
 * blocks and the references to its nested classes.
 */
public interface AskJavaClass {

    Enumeration initializers();

    Enumeration getNestedReferences();
}
