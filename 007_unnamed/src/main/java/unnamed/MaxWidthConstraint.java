package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "maxWidth": the largest width the item may take.
 */
public class MaxWidthConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setMaxWidth(intValue);
    }
}
