package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.rwi.RwiDiagramEx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

/**
 * This class is used to check/uncheck the "Filters" menu, according to
 * the options of the active diagram
 */
public class ViewFilterController implements PropertyChangeListener {
  /** Options of the controlled diagram, used to check if we need to 
      check or uncheck the filter menu
    @see #hasFilterEnabled(ConfigCoreRO)
   */
  private volatile ConfigCoreRO options;
  
  /** Name of the container for filter properties */
  public static final String FILTER_PROPERTY = "filter"; //$NON-NLS-1$
  /** Name of the boolean suffix for filter properties */
  public static final String STATE_PROPERTY = "state"; //$NON-NLS-1$
  /**
   * Name of the config editor page shown for the filters
   */
  public static final String VIEW_MANAGEMENT_TITLE = "View Management"; //$NON-NLS-1$

  /** Create a new Controller. The new controller is initialized
   * with the filter menu unchecked. */
  public ViewFilterController() {
    // The menu starts unchecked so no filter state from an earlier diagram shows before a diagram
    // is set.
    setFilterMenuChecked(false);
    SettingsStore.getOption("root.filters").addActionListener(

      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          // The listener also fires when this class sets the option itself; only a switch to
          // checked opens the editor, so unchecking programmatically never pops a dialog.
          if (SettingsStore.getOption("root.filters").getValue().equals(Boolean.FALSE)) {
            return;
          }

          IdeDiagram diagram =
            IdeAccess.getDiagramManager().getActiveDiagram();

          // With no active diagram there is no unique name to open the config editor for.
          if (diagram == null) {
            return;
          }

          RwiElement rwiDiagram = diagram.getRwiDiagram();
          if (rwiDiagram == null) {
            return;
          }

          IdeAccess.getConfigManager().showConfigEditor(
            null, rwiDiagram.getUniqueName(), VIEW_MANAGEMENT_TITLE, true);

        }
      }
    );
  }

  /** Put a new diagram in control. The old diagram is unregistered
   * A propertyChangeListener is added to the new diagram options,
   * to check changes in the "filter" property, in order to show/hide
   * the filter group.
   * @see #propertyChange
   * @param diagram the diagram to be controlled by this class
   */
  public synchronized void setDiagram(IdeDiagram diagram) {
    // Detach from the previous options first so a diagram that is no longer controlled cannot
    // change the menu.
    if (options != null) {
      ((IPropertiesRO)options).removePropertyChangeListener(this);
    }

    // A null diagram clears the options and unchecks the menu, and no listener is added.
    if (diagram==null) {
      options = null;
      setFilterMenuChecked(false);
      return;
    }

	RwiDiagram rwiDiagram = diagram.getRwiDiagram();
    // For a null or deleted diagram the options field keeps its old value, so the listener is
    // re-added to the previous options.
    if (rwiDiagram != null && !((RwiDiagramEx) rwiDiagram).isDeleted()) {
      options = ((RwiDiagramEx)rwiDiagram).getOptions();
    }

    // listen on property changes of the filter subgroup
    if (options != null) {
      options.addPropertyChangeListener(FilterStatePredicate.getInstance(), this);
    }

    // check or uncheck the "filters" menu
    setFilterMenuChecked(hasFilterEnabled(options));
  }

	/**
	 * Static and synchronized on the class, so it serialises with setFilterMenuChecked rather than
	 * with setDiagram.
	 */
	private static synchronized
	boolean hasFilterEnabled(ConfigCoreRO options) {
		if (options == null) { return false; }
		
		String propName;
		for (
			Enumeration names = options.propertyNames(FILTER_PROPERTY);
			names.hasMoreElements();
		) {
			propName = (String)names.nextElement();
			// A filter counts as enabled when any property under the filter container ending in
			// the state suffix reads true; a missing or unparsable value counts as false.
			if (propName.endsWith(STATE_PROPERTY) &&
				PropertyUtil.getBoolean(
					((IPropertiesRO)options).getProperty(propName, null),
					false)) { return true; }
		}

		return false;
	}
	/**
   * Notification of property state changes.
   * @param e information about the notification
   */
  public void propertyChange(PropertyChangeEvent e) {
	  // Reads the volatile field once per event, so a notification racing with setDiagram is
	  // evaluated against whichever options are current.
	  setFilterMenuChecked(hasFilterEnabled(options));
  }
  


  /**
   * Check or uncheck the Filter menu
   * @param checked true to check the menu, false to uncheck it
   */
  private static synchronized
  void setFilterMenuChecked(boolean checked) {
    Boolean newValue = Boolean.FALSE;
    if (checked) {
    	newValue = Boolean.TRUE;
    }
      // Setting the option also notifies the action listener from the constructor, which returns
      // early on false.
      SettingsStore.getOption("root.filters").setValue(newValue);
  }
}
