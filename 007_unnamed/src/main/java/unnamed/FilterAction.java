/*
 * Base for toggle actions that push one boolean into each distinct VcsFilterSettings model reached
 * through the host view's renderer entries, while a subclass's applyToEntry picks which setting
 * that boolean drives. applyFilter runs on a user toggle, and applyConfig runs from subclass
 * constructors with the saved project value. Both fire actionStartedKey from FALSE to TRUE, then
 * queue the walk over the entries on the IDE command queue, and close the started state themselves
 * when there is no renderer. isEnabled gates actionPerformed on at least one filter model being
 * present.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Base action for the VCS navigator filters; applies the filter value to
 * every filter settings model of the host view.
 */
public abstract class FilterAction extends HostViewAction {
  /**
   * Created on the first applyFilter call and reused after that; the shown code only creates it.
   */
  public VcsRefreshAction worker = null;

  public FilterAction(CommandContext hostView) {
    this(hostView, "");
  }

  public FilterAction(CommandContext hostView, final String text) {
    this(hostView, text, null);
  }

  public FilterAction(CommandContext hostView, final String text, Icon icon) {

  }
  /**
   * Full constructor used by the subclasses: registers the host view and stores the description
   * under the Action long-description key.
   */
  public FilterAction(CommandContext hostView, final String text, Icon icon,
                      String description) {
    super(text, icon);
    setHostView(hostView);
    putValue("LongDescription", description);
  }

  /**
   * Returns at once; the models are changed later, when the IDE command queue runs the task below.
   */
  public void applyFilter(final boolean value) {
    firePropertyChange(actionStartedKey, Boolean.FALSE, Boolean.TRUE);
    if (worker == null) {
      worker = new VcsRefreshAction(getHostView());
    }

    IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
      public void run() {
        ItemCollection collection = getHostView().getRenderer();
        // Tracks models already handled, so a model shared by several entries gets applyToEntry
        // once; Hashtable rejects null keys, so every entry must return a non-null model.
        Hashtable history = new Hashtable();
        if (collection != null) {
          Enumeration entries = collection.getEntries();
          while (entries.hasMoreElements()) {
            ItemEntry entry = (ItemEntry)entries.nextElement();
            if (!history.containsKey(entry.getModel())) {
              history.put(entry.getModel(), entry.getModel());
              if (entry.getModel() instanceof VcsFilterSettings) {
                applyToEntry(
                    (VcsFilterSettings)entry.getModel(),
                    value);
              }
            }
          }

          // The refresh is posted to the Swing event thread only after all models have been
          // updated.
          SwingUtilities.invokeLater(new RefreshTask(FilterAction.this));
        }
        else {
          // No renderer means nothing to filter, so the started state fired above is closed here.
          firePropertyChange(actionStartedKey, Boolean.TRUE, Boolean.FALSE);
        }
      }
    });

  }

  public void actionPerformed(ActionEvent evt) {
    if (!isEnabled()) return;
    // Defaults to true for sources other than a toggle button, such as a menu item; a toggle
    // button passes its new selected state.
    boolean value = true;
    if (evt.getSource() instanceof JToggleButton) {
      value = ( (JToggleButton)evt.getSource()).isSelected();
    }
    applyFilter(value);
  }

  public abstract void applyToEntry(VcsFilterSettings settings, boolean value);

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    super.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * True only when the superclass allows it, the host view has a renderer, and some entry's model
   * is a VcsFilterSettings; the scan stops at the first match.
   */
  public boolean isEnabled() {
    if (!super.isEnabled()) return false;

    ItemCollection collection = getHostView().getRenderer();
    if (collection == null) return false;
    Enumeration entries = collection.getEntries();
    while (entries.hasMoreElements()) {
      ItemEntry entry = (ItemEntry)entries.nextElement();
      if (entry.getModel() instanceof VcsFilterSettings) return true;
    }
    return false;
  }

  /**
   * Applies the saved state for this filter in the same way as applyFilter; does nothing when no
   * String is stored under toggleButtonKey.
   */
  public void applyConfig() {
    final boolean value;
    final IPropertiesRO config = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
    Object key = getValue(toggleButtonKey);

    if (key instanceof String) {
      // A missing property defaults to "true", so filters start switched on; any stored text other
      // than true, in any letter case, gives false.
      value = new Boolean(config.getProperty( (String)key, "true")).booleanValue();
      firePropertyChange(actionStartedKey, Boolean.FALSE, Boolean.TRUE);
      IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
        public void run() {
          ItemCollection collection = getHostView().getRenderer();
          Hashtable history = new Hashtable();
          if (collection != null) {
            Enumeration entries = collection.getEntries();
            while (entries.hasMoreElements()) {
              ItemEntry entry = (ItemEntry)entries.nextElement();
              if (!history.containsKey(entry.getModel())) {
                history.put(entry.getModel(), entry.getModel());
                if (entry.getModel() instanceof VcsFilterSettings) {
                  applyToEntry(
                      (VcsFilterSettings)entry.getModel(),
                      value);
                }
              }
            }
            // Closes the pass by firing SourceFileAction.actionStartedEvent, instead of posting a
            // RefreshTask as applyFilter does.
            firePropertyChange(SourceFileAction.actionStartedEvent, Boolean.TRUE, Boolean.FALSE);
          }
          else {
            firePropertyChange(actionStartedKey, Boolean.TRUE, Boolean.FALSE);
          }
        }
      });

    }
  }
}
