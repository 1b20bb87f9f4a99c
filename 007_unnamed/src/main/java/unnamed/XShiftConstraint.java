package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "xShift": horizontal offset of the item (a label) from its anchor.
 */
public class XShiftConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setXShift(intValue);
    }
}
