package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "canShiftY": whether the layouter may move the item along y.
 */
public class CanShiftYConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setCanShiftY(booleanValue);
    }
}
