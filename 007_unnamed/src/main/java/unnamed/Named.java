/*
 * Interface for objects that expose a name through one getter.
 */
package unnamed;

public interface Named {
  public String getName();
}
