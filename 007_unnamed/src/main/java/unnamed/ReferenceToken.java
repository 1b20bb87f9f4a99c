/*
 * Marker interface that adds no methods to Named; Reference implements it.
 */
package unnamed;

public interface ReferenceToken extends Named {
  
}
