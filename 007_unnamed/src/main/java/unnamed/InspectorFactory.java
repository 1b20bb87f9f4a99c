package unnamed;

/**
 * A factory interface for inspectors.
 */
public interface InspectorFactory{
  /**
   * Creates a custom inspector contract for the inspector node factory.
   * @param factory the node factory, or null if the inspector node
   * factory should be used.
   */
  public CustomInspectorContract create(NodeUIFactory factory);
}
