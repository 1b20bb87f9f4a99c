/*
 * Reads a mapped value and replaces it through transform.
 */
package unnamed;

public interface Mapper {

    Object getValue2();

    Object transform(Object value);
}
