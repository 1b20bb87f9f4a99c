package unnamed;

/**
 * Makes the models of the navigator trees: a NavigatorContext whose root node shows the given icon.
 */
public class NavigatorNodeFactory implements RwiNavigatorModelFactory {

  public NavigatorModel createIconNode(String iconPath) {
    return new NavigatorContext(iconPath);
  }
}
