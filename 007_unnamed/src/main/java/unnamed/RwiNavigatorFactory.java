/*
 * Creates ModelTreeView navigators, either with defaults or with a view mode, package-component
 * and selection-linking flags, or a sync flag. It also returns a default ViewMap or one produced
 * from a given ViewMap.
 */
package unnamed;

import com.cyrenia.together.service.rwi.update.ViewMap;

public interface RwiNavigatorFactory {
  public ModelTreeView createNavigator();

  public ModelTreeView createNavigatorWithMode(int viewMode);

  public ModelTreeView createNavigatorWithFlag(int viewMode, boolean selectionLinked); 

  public ModelTreeView createNavigatorWithFlags(int viewMode, boolean showPackageComponent, boolean selectionLinked); 

  public ModelTreeView createNavigatorWithSync(boolean sync);

  public ViewMap getDefaultViewMap();

  public ViewMap applyViewMap(ViewMap viewMap);
}
