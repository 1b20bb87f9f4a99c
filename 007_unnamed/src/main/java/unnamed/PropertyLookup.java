package unnamed;

import com.cyrenia.component.i18n.I18NPropertiesRO;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.expert.ExpertPage;
import com.cyrenia.openapi.util.properties.CompositePropertiesRO;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.NullPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.PropertyUtil;

/**
 * Factory utility class that returns various "blocks" of properties used by
 * the framework for creating expert dialogs.
 */
public class PropertyLookup {

  /**
   * Keys are dotted paths, for example "myDialog.action.panel", then "expert.action.panel".
   */
  public static final char SEPARATOR = '.';
  public static final String EXPERT_KEY = "expert";

  /**
   * Localized values are looked up under the same path with this prefix added.
   */
  public static final String I18N_PREFIX = "i18n_";
  public static final String COMPONENT_KEY = "component";
  public static final String ACTION_KEY      =     "action";
  public static final String PAGE_KEY        =     "page";

  public static final String DIALOG_KEY      =     "dialog";

  public static final String ACTION_PANEL_KEY     =  ACTION_KEY + SEPARATOR + "panel";
  public static final String COMPONENT_PANEL_KEY  =  COMPONENT_KEY + SEPARATOR + "panel";

  public static final String LABEL_KEY = "label";
  public static final String BORDER_KEY = "border";

  /**
   * Read once when the class loads; later changes to the configuration source are not picked up.
   */
  public static IPropertiesRO config;

  static {
    config = ConfigAccess.getConfig();
  }

  /**
   *
   * Builds a composite property object from the specified keys.
   * This method is used mainly to provide for localized properties
   * for the objects in the expert dialogs.
   * @param keys the keys to use for browsing the subtrees of the 
   * configuration space.
   * @return the IPropertiesRO built from tthose keys.
   */
  private static IPropertiesRO buildProperties(String keys[]) {    
    // Two entries per key, kept in key order: the config subtree, then its localized twin, so
    // precedence follows the order of keys.
    IPropertiesRO[] props = new IPropertiesRO[keys.length * 2];
    for (int i = 0; i < keys.length; i++) {
      props[i * 2] = PropertyUtil.getSubproperties(config,  keys[i]);
      // The i18n bundle name comes from the first dotted segment of the key, e.g. "expert.label"
      // gives bundle "i18n_expert", subtree "i18n_expert.label".
      String k2 = I18N_PREFIX  + com.cyrenia.openapi.util.properties.PropertyUtil.dotSubstring(keys[i], 0, 1);
      props[i * 2 + 1] = PropertyUtil.getSubproperties(new I18NPropertiesRO(k2), I18N_PREFIX + keys[i]);
    }
    return new CompositePropertiesRO(props);
  }

  /**
   * Given a per-dialog specific dialog name generates a list of
   * keys used for getting the properties for a border used by the 
   * dialog.
   *
   * @param dialogPathName the name of the dialog
   * @return the composite properties built from the generated keys.
   */
  public static IPropertiesRO getBorder(String dialogPathName) {
    // 1. dialog_pathname.border
    // 2. expert.border

    // e.g., wizards.component.class.dialog.border
    // e.g., expert.border 
    return buildProperties(buildKeys(dialogPathName, BORDER_KEY));
  }

  /**
   * Given a per-dialog specific dialog name and a component builds
   * the properties Object associated with that component.
   *
   * @param dialogPathName the name of the dialog.
   * @param expertComponent the expert component which will
   * be the "base"
   * @return the composite properties built from the generated keys.
   */
  public static IPropertiesRO getComponentBorder(
    String dialogPathName,
    ExpertComponent expertComponent
  ) {
    // 1. dialog_pathname.<COMPONENT_KIND>.<component_name>.border
    // 2. dialog_pathname.<COMPONENT_KIND>.border
    // 3. expert.<COMPONENT_KIND>.<component_name>.border
    // 4. expert.<COMPONENT_KIND>.border

    return PropertyUtil.getSubproperties(
      buildProperties(
        buildNamedKeys(
          dialogPathName, 
          getComponentKind(expertComponent), 
          expertComponent.getName()
        )
      ),
      BORDER_KEY
    );
  }

  /**
   * Given a per-dialog specific dialog name generates a list of
   * keys used for getting the properties for the "action"
   * panel used by the dialog. The action panel is the panel
   * where the actions (like okButton, cancelButton, etc) that
   * are used in the expert file are displayed.
   *
   * @param dialogPathName the name of the dialog
   * @return the composite properties built from the generated keys.
   */
  public static IPropertiesRO getActionPanel(String dialogPathName) {
    // 1. dialog_pathname.action.panel 
    // 2. expert.action.panel  

    return buildProperties(buildKeys(dialogPathName, ACTION_PANEL_KEY));
  }

  /**
   * Given a per-dialog specific dialog name generates a list of
   * keys used for getting the properties for the "component"
   * panel used by the dialog. The component panel is the panel
   * where the components (like graphElementsChooserComponent, etc) that
   * are used in the expert file are displayed.
   *
   * @param dialogPathName the name of the dialog
   * @return the composite properties built from the generated keys.
   */
  public static IPropertiesRO getComponentPanel(String dialogPathName) {
    // 1. dialog_pathname.component.panel 
    // 2. expert.component.panel  

    return buildProperties(buildKeys(dialogPathName, COMPONENT_PANEL_KEY));
  }

  /**
   * Given a per-dialog specific dialog name and a component builds
   * the properties Object associated with that component.
   *
   * @param dialogPathName the name of the dialog.
   * @param expertComponent the expert component which will
   * be the "base"
   * @return the composite properties built from the generated keys.
   */
  public static IPropertiesRO getComponentProperties(
    String dialogPathName, 
    ExpertComponent expertComponent
  ) {
    // 1. dialog_pathname.<COMPONENT_KIND>.<component_name>
    // 2. dialog_pathname.<COMPONENT_KIND>
    // 3. expert.<COMPONENT_KIND>.<component_name>
    // 4. expert.<COMPONENT_KIND>

    if (expertComponent == null) {
      // A null component gets empty properties instead of a NullPointerException from getName.
      return NullPropertiesRO.getNullPropertiesRO();
    }
    return buildProperties(
      buildNamedKeys(
        dialogPathName, 
        getComponentKind(expertComponent), 
        expertComponent.getName()
      )
    );
  }

  /**
   * Given a per-dialog specific dialog name generates a list of
   * keys used for getting the properties for the dialog itself.
   *
   * @param dialogPathName the name of the dialog
   * @return the composite properties built from the generated keys.
   */
  public static IPropertiesRO getDialog(String dialogPathName) {
    // 1. dialog_pathname.dialog 
    // 2. expert.dialog          
    return buildProperties(buildKeys(dialogPathName, DIALOG_KEY));
  }

  /**
   * Given a per-dialog specific dialog name generates a list of
   * keys used for getting the properties for a label used by the 
   * dialog.
   *
   * @param dialogPathName the name of the dialog
   * @return the composite properties built from the generated keys.
   */
  public static IPropertiesRO getLabel(String dialogPathName) {
    // 1. dialog_pathname.label 
    // 2. expert.label        

    return buildProperties(buildKeys(dialogPathName, LABEL_KEY));
  }

  /**
   * Given a per-dialog specific dialog name and a component builds
   * the properties Object associated with that component.
   *
   * @param dialogPathName the name of the dialog.
   * @param expertComponent the expert component which will
   * be the "base"
   * @return the composite properties built from the generated keys.
   */
  public static IPropertiesRO getComponentLabel(
    String dialogPathName,
    ExpertComponent expertComponent
  ) {
    // 1. dialog_pathname.<COMPONENT_KIND>.<component_name>.label
    // 2. dialog_pathname.<COMPONENT_KIND>.label
    // 3. expert.<COMPONENT_KIND>.<component_name>.label
    // 4. expert.<COMPONENT_KIND>.label

    return PropertyUtil.getSubproperties(
      buildProperties(
        buildNamedKeys(
          dialogPathName, 
          getComponentKind(expertComponent), 
          expertComponent.getName()
        )
      ),
      LABEL_KEY
    );
  }

  /**
   * 
   * Builds  an array of keys that can be used to lookup hierarchychal 
   * properties. The keys are structured top-down (first one has highest precedence)
   * @param dialog the dialog (full name)
   * @param subkey the specific subkey we are interested in.
   * @return an array of the possible keys ordered by precendence
   */
  private static String[] buildKeys(String dialog, String subkey) {  
    // The dialog-specific key comes first and wins over the generic "expert" key.
    return new String[] {

      dialog + SEPARATOR + subkey ,
      EXPERT_KEY + SEPARATOR + subkey
    };
  }

  /**
   * 
   * Builds  an array of keys that can be used to lookup hierarchychal 
   * properties. The keys are structured top-down (first one has highest precedence)
   * @param dialog the dialog (full name)
   * @param componentKind one of the known components (page,action,component)
   * @param name the name of the specific component
   * @return an array of the possible keys ordered by precendence
   */
  private static String[] buildNamedKeys(
    String dialog, 
    String componentKind,
    String name
  ) {

    // Most to least specific: for dialog "d", kind "page", name "p" this gives d.page.p, d.page,
    // expert.page.p, expert.page.
    return new String[] {
      dialog + SEPARATOR + componentKind + SEPARATOR + name,
      dialog + SEPARATOR + componentKind,
      EXPERT_KEY + SEPARATOR + componentKind + SEPARATOR + name,
      EXPERT_KEY + SEPARATOR + componentKind
    };

  }

  /**
   * Simple method to determine the "kind" of the specified component
   */
  private static String getComponentKind(ExpertComponent expertComponent) {
    // Checks Action before Page, matching PropertiesFactory.forComponent; anything else is
    // "component".
    String kind = PropertyLookup.COMPONENT_KEY;
    if (expertComponent instanceof ExpertAction) {
      kind = PropertyLookup.ACTION_KEY;
    } else if (expertComponent instanceof ExpertPage) {
      kind = PropertyLookup.PAGE_KEY;
    } 
    return kind;
  }
}
