/*
 * Builds Swing borders in two ways. One looks up a preset by name in a shared table, ignoring
 * case. The other layers inner padding, outer padding and a title around an optional base border.
 * Icons load through the resource locator and fall back to a caller-supplied icon on any
 * exception.
 */
package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

public class BorderUtils {

  /**
   * Name and border pairs, searched in order by getBorderByName, where the first matching name
   * wins. Each entry is one border instance handed out to every caller.
   */
  public static Object[][] BORDER_STYLES = new Object[][]{
    {"etched", new EtchedBorder(1)},
    {"etched,lowered", new EtchedBorder(EtchedBorder.LOWERED)},
    {"etched.raised", new EtchedBorder(EtchedBorder.RAISED)},

    {"bevel", new BevelBorder(BevelBorder.LOWERED)},
    {"bevel.lowered", BorderFactory.createLoweredBevelBorder()},
    {"bevel.raised", BorderFactory.createRaisedBevelBorder()},

    {"softBevel", new SoftBevelBorder(SoftBevelBorder.LOWERED)},
    {"softBevel.lowered", new SoftBevelBorder(SoftBevelBorder.LOWERED)},
    {"softBevel.raised", new SoftBevelBorder(SoftBevelBorder.RAISED)},

    {"line", new LineBorder(Color.black)},

    {"none", new EmptyBorder(0, 0, 0, 0)}, // "none", "off" and "false" all mean no border
    {"off", new EmptyBorder(0, 0, 0, 0)},
    {"false", new EmptyBorder(0, 0, 0, 0)}
  };

  /**
   * Layers nest from the inside out: the base border, then inner padding, then outer padding, then
   * a title around whatever exists. Vertical spacing goes on the top and bottom, horizontal on the
   * left and right. For example, inner 2/4 with no outer padding and title "X" gives
   * TitledBorder(CompoundBorder(base, EmptyBorder(2,4,2,4)), "X"). With all spacings zero, no
   * title and a null base, the result is null.
   */
  public static Border createBorder(int iInnerVerticalSpacing, int iInnerHorizontalSpacing, int iOuterHorizontalSpacing, int iOuterVerticalSpacing, String sTitle, Border baseBorder) {
    //init properties
    Border internalBorder = baseBorder;
    Border externalBorder = null;
    Border titleBorder = null;

    // check and generate all borders according to their values
    if ((iInnerVerticalSpacing != 0) || (iInnerHorizontalSpacing != 0)) {
      // A null base becomes a zero-size empty border, so the padding has a border to wrap.
      if (internalBorder == null) {
        internalBorder = new EmptyBorder(0, 0, 0, 0);
      }
      internalBorder = new CompoundBorder(internalBorder, new EmptyBorder(iInnerVerticalSpacing, iInnerHorizontalSpacing, iInnerVerticalSpacing, iInnerHorizontalSpacing));
    }

    if ((iOuterHorizontalSpacing != 0) || (iOuterVerticalSpacing != 0)) {
      if (internalBorder == null) {
        internalBorder = new EmptyBorder(0, 0, 0, 0);
      }
      // Outer padding is the outside part of the compound, so it surrounds the inner padding and
      // the base.
      externalBorder = new CompoundBorder(new EmptyBorder(iOuterVerticalSpacing, iOuterHorizontalSpacing, iOuterVerticalSpacing, iOuterHorizontalSpacing), internalBorder);
    }

    if (sTitle != null) {
      if (internalBorder == null) {
        internalBorder = new EmptyBorder(0, 0, 0, 0);
      }
      // The title is drawn on the outermost border built so far.
      titleBorder = new TitledBorder((externalBorder == null) ? internalBorder : externalBorder, sTitle);
    }

    // Assemble and return
    return ((titleBorder == null) ? ((externalBorder == null) ? internalBorder : externalBorder) : titleBorder);
  }

  /**
   * The name is trimmed and compared without case, so " Line " matches "line". A null or unknown
   * name gives defaultBorder.
   */
  public static Border getBorderByName(String borderName, Border defaultBorder) {
    if (borderName == null) {
      return defaultBorder;
    }

    for (int i = 0; i < BORDER_STYLES.length; i++) {
      if (borderName.trim().equalsIgnoreCase((String)BORDER_STYLES[i][0])) {
        return ((Border)BORDER_STYLES[i][1]);
      }
    }

    // default
    return defaultBorder;
  }

  public static Icon loadIcon(String iconPath, Icon defaultIcon) {
    try {
      // A null URL from the locator makes the ImageIcon constructor throw, which also leads to
      // defaultIcon.
      return new ImageIcon(ResourceLocator.findResource("", iconPath, null));
    }
    catch (Exception ex) {
      return defaultIcon;
    }
  }
}
