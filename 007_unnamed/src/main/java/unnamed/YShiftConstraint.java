package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "yShift": vertical offset of the item (a label) from its anchor.
 */
public class YShiftConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setYShift(intValue);
    }
}
