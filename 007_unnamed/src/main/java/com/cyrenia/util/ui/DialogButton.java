package com.cyrenia.util.ui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;

/**
 * Dialog buttons has different sizes depending on label texts.
 * This class provides button which has size of greatest possible label
 * in current locale. So if all the buttons in a dialog are DialogButton,
 * then they have the same size.
 */
public class DialogButton extends JButton  {
  private Dimension myPrefSize = null;
  private boolean myDefault = false;
  private boolean myDefaultCancel = false;

  public  DialogButton() {}
  public  DialogButton(String text) { super(text); }

  /**
   * Sets text "XXXXXXXX" to determine max size for label of this button.
   */
  public void addNotify() {
    // Runs after the peer exists, so font metrics are available when the preferred size is
    // measured.
    super.addNotify();

    String name = getText();
    Dimension origSize = super.getPreferredSize();
    // Measures a fixed eight-character label so buttons with short texts share one width; a longer
    // real label still wins below.
    setText("XXXXXXXX");
    myPrefSize = super.getPreferredSize();
    if(myPrefSize.width < origSize.width) {
      myPrefSize.width = origSize.width;
    }
    if(myPrefSize.height < origSize.height) {
      myPrefSize.height = origSize.height;
    }
    // The real text is put back, but the stored size keeps the larger of the two measurements.
    setText(name);

    // The bold look needs a font, which may be null before the button is shown, so setDefault's
    // change is applied again here.
    setDefaultLook(myDefault);
  }

  /**
   * @return preferred size of holder
   */
  public Dimension getPreferredSize() {
    // Null until addNotify has run, so the size follows the text only until the button is
    // displayed.
    if (myPrefSize!= null) return myPrefSize;
    else                   return super.getPreferredSize();
  }

  /**
   * @return true if flags as default button
   */
  public boolean isDefault() {
    return myDefault;
  }

  /**
   * @return true if flags as cancel button
   */
  public boolean isDefaultCancel() {
    return myDefaultCancel;
  }

  /**
   * Marks as default action button.
   *
   * @param isDefault the value for default status
   */
  public void setDefault(boolean isDefault) {
    myDefault = isDefault;
    setDefaultLook(isDefault);
  }

  /**
   * Marks as default cancel button.
   *
   * @param isDefaultCancel the value for default status
   */
  public void setDefaultCancel(boolean isDefaultCancel) {
    myDefaultCancel = isDefaultCancel;
  }

  /**
   * Sets bold font for default button
   *
   * @param isDefault - the value for default status
   */
  protected void setDefaultLook(boolean isDefault) {
    Font oldFont = getFont();
    // No font yet means nothing to restyle; addNotify applies the look later.
    if (oldFont == null) {
      return;
    }
    if (isDefault) {
      setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()));
    } else {
      setFont(new Font(oldFont.getName(), Font.PLAIN, oldFont.getSize()));
    }
  }
}
