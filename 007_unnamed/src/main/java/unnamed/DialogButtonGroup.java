package unnamed;

import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.util.enum_.AbstractButtonEnumeration;
import com.cyrenia.openapi.util.enum_.AbstractButtonEnumerationAdapter;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 *
 * Implements a group of dialog buttons.
 */
public class DialogButtonGroup implements IdeDialogButtonGroup {

  /**
   * Measured once from a throwaway button with zero margins, so every group uses the same fixed
   * height.
   */
  public final static int buttonHeight;

  static {
    JButton button = new JButton("DUMMY");
    button.setMargin(new Insets(0,0,0,0));
    buttonHeight = button.getPreferredSize().height;
  }

  /** Hashtable that contains the named buttons. name -> AbstractButton */
  public Hashtable namedButtons;
  /** Contains all buttons. */
  public Vector buttons;

  /**
   * Constructor.
   */
  public DialogButtonGroup() {
    namedButtons = new Hashtable();
    buttons = new Vector();
  }

  /**
   * Add a button to the group.
   *
   * @param button the button to be added.
   */
  public void add(AbstractButton button) {
    buttons.addElement(button);
    // Every add resizes all buttons to the widest preferred width so far, so the width only grows
    // while buttons are added.
    equalizeSizes(this);
  }

  /**
   * Add a labeled button.
   *
   * @param name the name of the button.
   * @param button the button to be added.
   */
  public void addNamed(AbstractButton button, String name) {
    this.add(button);
    // A duplicate name replaces the earlier mapping, but the earlier button stays in the group.
    namedButtons.put(name, button);
  }

  /**
   * Equalize the sizes of the buttons the group. This method is
   * called every time a button is added.
   *
   * @param group the button group.
   */
  private static void equalizeSizes(IdeDialogButtonGroup group){

    // Width starts at 0; with no buttons nothing is resized.
    Dimension buttonSize = new Dimension(0,0);

    // Find width
    AbstractButtonEnumeration buttonsEnum = group.elements();

    while(buttonsEnum.hasMoreElements()){
       AbstractButton button = buttonsEnum.nextAbstractButton();
       Dimension butSize = button.getPreferredSize();

       if(butSize.width > buttonSize.width){
          buttonSize.width = butSize.width;
       }
    }

    // Set height
    buttonSize.height = buttonHeight;

    // Set size
    buttonsEnum = group.elements();
    while(buttonsEnum.hasMoreElements()){
       AbstractButton button = buttonsEnum.nextAbstractButton();
       // Every button gets the same Dimension instance, so changing it on one button would change
       // it on all of them.
       button.setPreferredSize(buttonSize);
    }

  }

  /**
   * Get an enumeration of the buttons.
   *
   * @return an enumeration of the buttons.
   */
  public AbstractButtonEnumeration elements() {
    return new AbstractButtonEnumerationAdapter(buttons.elements());
  }

  /**
   * Get the button with the given name.
   *
   * @param name
   * @return the button assosiated with name or null.
   */
  public AbstractButton getNamed(String name) {
    // Returns null for unknown names; a null name would throw in Hashtable.
    if (namedButtons.containsKey(name)) {
      return (AbstractButton)namedButtons.get(name);
    }
    return null;
  }

  /**
   * Remove a button from the group.
   *
   * @param button the button to be removed.
   */
  public void remove(AbstractButton button) {
    // Hashtable.contains searches the values, not the keys, so this checks whether the button has
    // a name.
    if (namedButtons.contains(button)) {
      // Remove named buttom
      Enumeration keys = namedButtons.keys();
      while (keys.hasMoreElements()) {
        Object key = keys.nextElement();
        if (namedButtons.get(key).equals(button)) {
          namedButtons.remove(key);
          // Only the first key found is removed, so a button stored under two names keeps the
          // other one.
          break;
        }
      }
    }
    // Sizes are not recalculated after a remove, so the remaining buttons keep the old width.
    buttons.removeElement(button);
  }
}
