package unnamed;

import com.cyrenia.together.service.rwi.update.ViewMap;

/**
 * Makes the navigator tree views (DiagramComponents) and the view maps they are updated with.
 */
public class NavigatorTreeFactory implements RwiNavigatorFactory {

  public ModelTreeView createNavigator() {
    return new DiagramComponent();
  }

  public ModelTreeView createNavigatorWithMode(int viewMode) {
    return new DiagramComponent(viewMode, true, false);
  }

  /**
   * A navigator linked to the selection gets the toolbar with the display options.
   */
  public ModelTreeView createNavigatorWithFlag(int viewMode, boolean selectionLinked) {
    return new DiagramComponent(viewMode, true, selectionLinked);
  }

  public ModelTreeView createNavigatorWithFlags(int viewMode, boolean showPackageComponent, boolean selectionLinked) {
    return new DiagramComponent(viewMode, showPackageComponent, selectionLinked);
  }

  public ModelTreeView createNavigatorWithSync(boolean sync) {
    return new DiagramComponent(sync);
  }

  public ViewMap getDefaultViewMap() {
    return DefaultViewMap.getInstance();
  }

  /**
   * The view map a view uses for the given one: it forwards the element updates to it.
   */
  public ViewMap applyViewMap(ViewMap viewMap) {
    return new FilteredViewMap(viewMap);
  }
}
