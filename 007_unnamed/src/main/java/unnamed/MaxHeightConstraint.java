package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "maxHeight": the largest height the item may take.
 */
public class MaxHeightConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setMaxHeight(intValue);
    }
}
