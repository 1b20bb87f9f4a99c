/*
 * Hands out a fresh DefaultNavigatorModel on each call and keeps no state.
 */
package unnamed;

public class DiagramNavigatorModelFactoryImpl implements DiagramNavigatorModelFactory {
  
  public NavigatorModel create() {
    return new DefaultNavigatorModel();
  }
}
