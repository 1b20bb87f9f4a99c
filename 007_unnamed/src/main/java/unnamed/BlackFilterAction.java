package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

/**
 * Filter action for all other entries.
 */
public class BlackFilterAction extends FilterAction {
  public BlackFilterAction(CommandContext ctx) {
    super(ctx, "Black", new ImageIcon(
        ResourceLocator.getResource("",
                                    "VCSNavigator/vcs-filter-black.gif", null)),
          ResourceManager.getMessage("vcs", "navigator_filters_other"));
    // The key is spelled "oter"; changing it would lose saved settings.
    putValue(toggleButtonKey, "vcs.navigator.filter.oter");
    applyConfig();
  }

  public void applyToEntry(VcsFilterSettings settings, boolean value) {
    // "Black" maps to setShowDeleted, which also drives the unversioned files.
    settings.setShowDeleted(value);
  }
}
