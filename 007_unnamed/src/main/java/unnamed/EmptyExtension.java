/*
 * A ModuleEvent implementation that adds no state or behavior.
 */
package unnamed;

public class EmptyExtension implements ModuleEvent {

  public EmptyExtension() {
  }
}
