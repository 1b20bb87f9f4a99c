package unnamed;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.Component;

import javax.swing.JDialog;

/**
 * This class take care of applying its properties (title, modality
 * and resizability) to an expert's dialog.
 */
public class DialogProperties extends BaseProperties {

  /** the properties 'key' for modality */
  public static final String MODAL_KEY = "modal";
  /** the properties 'key' for resizability */
  public static final String RESIZABLE_KEY = "resizable";
  
  /**
   * These defaults apply whenever the key is absent: title "[untitled]", modal, not resizable.
   */
  public static final String DEFAULT_TITLE = "[untitled]";
  public static final boolean DEFAULT_MODAL = true;
  public static final boolean DEFAULT_RESIZABLE = false; 


  public DialogProperties(IPropertiesRO properties) {
    super(properties);
  }

  /**
   * Same settings as decorate, but for an IdeDialog; it always applies them and returns the same
   * dialog.
   */
  public  IdeDialog applyToDialog(IdeDialog dialog) {
    dialog.setTitle(getString(TEXT_KEY, DEFAULT_TITLE));
    dialog.setModal(getBoolean(MODAL_KEY, DEFAULT_MODAL));
    dialog.setResizable(getBoolean(RESIZABLE_KEY, DEFAULT_RESIZABLE));
    return dialog;
  }

  /**
   * Reads the dialog properties and configures
   * the <code>Component</code> accordingly.
   * No change is done if the <code>Component</code>
   * is not an instance of the <code>JDialog</code> 
   *
   * @param component a <code>Component</code> to be 
   * configured accordingly to the available properties.
   * @return the component configured accordingly 
   * to the available properties
   */
  public Component decorate(Component component) {
    // Components that are not a JDialog are returned unchanged.
    if (!(component instanceof JDialog)) {
      return component;
    }
    ((JDialog)component).setTitle(getString(TEXT_KEY, DEFAULT_TITLE));
    ((JDialog)component).setModal(getBoolean(MODAL_KEY, DEFAULT_MODAL));
    ((JDialog)component).setResizable(getBoolean(RESIZABLE_KEY, DEFAULT_RESIZABLE));
    return component;
  }
    
}
