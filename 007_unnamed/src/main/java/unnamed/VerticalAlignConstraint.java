package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "verticalAlign": vertical place of an icon on a link, the layout type's y align
 * (LayoutUtil knows the codes 20..25). "top", "center" and "bottom" give 20, 21 and 22; a number is
 * taken as the code itself; anything else leaves the default (0, no vertical placement).
 */
public class VerticalAlignConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setYAlign(alignCode(stringValue));
    }

    static int alignCode(String value) {
        if (value == null)
            return 0;
        if (value.equalsIgnoreCase("top"))
            return 20;
        if (value.equalsIgnoreCase("center"))
            return 21;
        if (value.equalsIgnoreCase("bottom"))
            return 22;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
