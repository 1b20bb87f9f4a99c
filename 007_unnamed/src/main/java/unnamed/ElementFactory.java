/*
 * Supplies a ConfigurablePanel from a create method that takes no arguments.
 */
package unnamed;

public interface ElementFactory {
    ConfigurablePanel create ();
}
