package unnamed;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * The properties of an expert page: the page gets its border like any expert component
 * ("border.*"), and with "scrollable" set it is put into a scroll pane.
 */
public class PageProperties extends GenericComponentProperties {

  public PageProperties(IPropertiesRO properties) {
    super(properties);
  }

  public Component decorate(Component component) {
    Component page = super.decorate(component);
    if (getBoolean(SCROLLABLE_KEY, false) && page instanceof JComponent) {
      return new JScrollPane(page);
    }
    return page;
  }
}
