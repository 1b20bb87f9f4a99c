/*
 * Toggle filter that turns the show-added setting of each distinct VcsFilterSettings model in the
 * host view on or off; its starting state comes from the project config key stored before
 * applyConfig runs.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

/**
 * Filter action for externally modified entries.
 */
public class BlueFilterAction extends FilterAction {
  public BlueFilterAction(CommandContext ctx) {
    super(ctx, "Blue", new ImageIcon(ResourceLocator.getResource("",
                                                                 "VCSNavigator/vcs-filter-blue.gif",
                                                                 null)),
          ResourceManager.getMessage("vcs", "navigator_filters_modifiedExternally"));
    putValue(toggleButtonKey, "vcs.navigator.filter.modifiedExternally");
    // Must follow the putValue above, because applyConfig reads toggleButtonKey to find the config
    // key.
    applyConfig();
  }

  public void applyToEntry(VcsFilterSettings settings, boolean value) {
    // "Blue" maps to setShowAdded.
    settings.setShowAdded(value);
  }
}
