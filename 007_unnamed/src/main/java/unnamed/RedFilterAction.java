/*
 * Toggle filter that drives the show-modified setting of each distinct filter model in the host
 * view, starting from the value saved under its project config key.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

/**
 * Filter action for locally modified entries.
 */
public class RedFilterAction extends FilterAction {
  public RedFilterAction(CommandContext ctx) {
    super(ctx, "Red", new ImageIcon(
        ResourceLocator.getResource("",
                                    "VCSNavigator/vcs-filter-red.gif", null)),
          ResourceManager.getMessage("vcs", "navigator_filters_modifiedLocally"));

    putValue(toggleButtonKey, "vcs.navigator.filter.modifiedLocally");
    // Reads the toggleButtonKey value set on the line above, so the two lines must stay in this
    // order.
    applyConfig();
  }

  public void applyToEntry(VcsFilterSettings settings, boolean value) {
    // "Red" maps to setShowModified.
    settings.setShowModified(value);
  }
}
