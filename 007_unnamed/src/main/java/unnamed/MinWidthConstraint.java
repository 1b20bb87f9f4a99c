package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "minWidth": the smallest width the item may take.
 */
public class MinWidthConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setMinWidth(intValue);
    }
}
