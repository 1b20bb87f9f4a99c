/*
 * Toggle filter that drives the show-unchanged setting of each distinct filter model in the host
 * view; its starting state is read from the project config key stored just before applyConfig.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

import javax.swing.ImageIcon;

/**
 * Filter action for up-to-date entries.
 */
public class GreenFilterAction extends FilterAction {
  public GreenFilterAction(CommandContext ctx) {
    super(ctx, "Green", new ImageIcon(ResourceLocator.getResource("",
                                                                  "VCSNavigator/vcs-filter-green.gif",
                                                                  null)),
          ResourceManager.getMessage("vcs", "navigator_filters_upToDate"));
    putValue(HostViewAction.toggleButtonKey, "vcs.navigator.filter.checkedIn");
    // Needs the key set on the line above, because applyConfig looks up toggleButtonKey to read
    // the saved value.
    applyConfig();
  }

  public void applyToEntry(VcsFilterSettings settings, boolean value) {
    // "Green" maps to setShowUnchanged.
    settings.setShowUnchanged(value);
  }
}
