package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "minHeight": the smallest height the item may take.
 */
public class MinHeightConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setMinHeight(intValue);
    }
}
