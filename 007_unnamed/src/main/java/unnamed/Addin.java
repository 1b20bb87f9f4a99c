/*
 * Declares one no-argument startup hook for implementers to provide.
 */
package unnamed;

public interface Addin {

    void startup();

}
