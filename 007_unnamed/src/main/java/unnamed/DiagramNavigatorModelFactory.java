package unnamed;

/**
 * A NavigatorModel factory
 */

public interface DiagramNavigatorModelFactory{
  /** Create a diagram navigation model
   * @return created NavigatorModel
   */
  NavigatorModel create();

}
