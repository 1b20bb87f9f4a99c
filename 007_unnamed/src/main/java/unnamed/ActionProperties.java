package unnamed;

import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * The properties of an expert action: besides its border, the button of the action gets the
 * text ("text"), icon ("icon") and mnemonic ("mnemo") they give.
 */
public class ActionProperties extends GenericComponentProperties {

  /** The action the properties belong to. */
  public ExpertAction action;

  public ActionProperties(IPropertiesRO properties, ExpertAction action) {
    super(properties);
    this.action = action;
  }

  /**
   * Decorates the action's button; a setting that is missing leaves the button's own value, and
   * components that are no buttons only get the border.
   */
  public Component decorate(Component component) {
    Component button = super.decorate(component);
    if (!(button instanceof AbstractButton)) {
      return button;
    }
    AbstractButton b = (AbstractButton)button;
    String text = getString(TEXT_KEY, null);
    if (text != null) {
      b.setText(text);
    }
    Icon icon = BorderUtils.loadIcon(getString(ICON_KEY, null), null);
    if (icon != null) {
      b.setIcon(icon);
    }
    String mnemo = getString(MNEMO_KEY, null);
    if (mnemo != null && mnemo.length() > 0) {
      b.setMnemonic(mnemo.charAt(0));
    }
    return button;
  }
}
