package com.cyrenia.util.ui;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button used for switching between two states which meaning can be described
 * by secondary label and icon (since label may be too long, the fact the secondary
 * state exists can be shown as e.g. ">>" string). Inside implementation the 
 * button simply inverts basic/advanced state.
 */
public class AdvancedButton extends JButton {
  /**
   * Starts in basic state; only setAdvanced and invertState change it, and getText and getIcon
   * read it on every call.
   */
  private boolean myAdvanced = false;
  private boolean myUseExtension = true;
  private String myAdvancedText = null;
  private String myBasicText = null;
  private Icon myAdvancedIcon = null;
  private Icon myBasicIcon = null;
  private String myExtendedAdvancedText = EXTENDED_ADVANCED_TEXT;
  private String myExtendedBasicText = EXTENDED_BASIC_TEXT;

  private static final String EXTENDED_ADVANCED_TEXT = ">>";
  private static final String EXTENDED_BASIC_TEXT = "<<";

  public AdvancedButton() {
    this((String)null, (Icon)null);
  }

  public AdvancedButton(String text) {
    this(text, (Icon)null);
  }

  /**
   * Creates a button whose base text is the action command string.
   *
   * @param advancedText text shown in basic state (leads to advanced state)
   * @param basicText text shown in advanced state (leads back to basic state)
   * @param actionCommand text passed to the underlying button
   */
  public AdvancedButton(String advancedText, String basicText, String actionCommand) {
    // The action command becomes the base text, so getText falls back to it when a state text is
    // null.
    this(actionCommand, (Icon)null);
    myAdvancedText = advancedText;
    myBasicText = basicText;
  }

  public AdvancedButton(String text, Icon icon) {
    super(text, icon);
  }

  public AdvancedButton(Icon icon) {
    this((String)null, icon);
  }

  /**
   * Gets current icon, whether basic or advanced one.
   * 
   * @return current icon of this button
   */
  public Icon getIcon() {
    // The stored icon is the fallback; a state icon replaces it only when that one is non-null.
    Icon rez = super.getIcon();
    if (myAdvanced) {
      if (myBasicIcon != null) {
        rez = myBasicIcon;
      }
    } else {
      if (myAdvancedIcon != null) {
        rez = myAdvancedIcon;
      }
    }

    return rez;
  }

  /**
   * Gets current text, whether basic or advanced one.
   * 
   * @return current text of this button
   */
  public String getText() {
    String rez = super.getText();
    if (myAdvanced) {
      if (myBasicText != null) {
        rez = myBasicText;
      }
    } else {
      if (myAdvancedText != null) {
        rez = myAdvancedText;
      }
    }

    // With the extension on, basic state appends the marker after the text and advanced state puts
    // it before, e.g. "Options >>" and "<< Options".
    if (myUseExtension) {
      if (myAdvanced) {
        // String.valueOf turns a null marker or text into "null", so setExtendedText(null, null)
        // shows "null" rather than failing.
        rez = new StringBuffer(String.valueOf(myExtendedBasicText)).append(" ").append(rez).toString();
      } else {
        rez = new StringBuffer(String.valueOf(rez)).append(" ").append(myExtendedAdvancedText).toString();
      }
    }

    return rez;
  }

  /**
   * Inverts state of this button. 
   *  
   * @return {@link #isAdvanced() isAdvanced()}
   */
  public boolean invertState() {
    // The state is read from getText and getIcon at paint time, so repaint is what makes the flip
    // visible.
    setAdvanced(!isAdvanced());
    repaint();
    return isAdvanced();
  }

  /**
   * Gets current state.
   * 
   * @return true if currently button is in advanced state 
   */
  public boolean isAdvanced() {
    return myAdvanced;
  }

  /**
   * Gets current mode of use additional text representing advances state.
   * @return current mode of use additional text representing advances state
   */
  public boolean isUseExtension() {
    return myUseExtension;
  }

  /**
   * Sets this button into advanced or basic state.
   * 
   * @param advanced 
   */
  public void setAdvanced(boolean advanced) {
    myAdvanced = advanced;
  }

  /**
   * Sets icons.
   * 
   * @param advancedIcon icon to use in advanced state.
   * @param basicIcon icon to use in basic state.
   */
  public void setExtendedIcon(Icon advancedIcon, Icon basicIcon) {
    myAdvancedIcon = advancedIcon;
    myBasicIcon = basicIcon;
  }

  /**
   * Sets additional texts shown when in basic and in advanced mode.
   * 
   * @param advancedText string to show when in advanced state.
   * @param basicText string to show when in basic state.
   */
  public void setExtendedText(String advancedText, String basicText) {
    // Takes effect on the next getText call; no repaint is done here.
    myExtendedAdvancedText = advancedText;
    myExtendedBasicText = basicText;
  }

  /**
   * Sets mode of using additional text representing advances state.
   * 
   * @param extension whether button must use additional text
   */
  public void setUseExtension(boolean extension) {
    myUseExtension = extension;
  }
}
