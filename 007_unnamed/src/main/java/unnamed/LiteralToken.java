/*
 * Marker interface that adds no methods to Named; Literal implements it.
 */
package unnamed;

public interface LiteralToken extends Named {
  
}
