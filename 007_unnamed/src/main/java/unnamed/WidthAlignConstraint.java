package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "widthAlign": horizontal place of an icon on a link, the layout type's x align
 * (LayoutUtil: 0 left, 1 right, 2 center). A number is taken as the code itself.
 */
public class WidthAlignConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setXAlign(alignCode(stringValue));
    }

    static int alignCode(String value) {
        if (value == null || value.equalsIgnoreCase("left"))
            return 0;
        if (value.equalsIgnoreCase("right"))
            return 1;
        if (value.equalsIgnoreCase("center"))
            return 2;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
