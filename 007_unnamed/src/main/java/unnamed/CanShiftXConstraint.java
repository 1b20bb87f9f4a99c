package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "canShiftX": whether the layouter may move the item along x.
 */
public class CanShiftXConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setCanShiftX(booleanValue);
    }
}
