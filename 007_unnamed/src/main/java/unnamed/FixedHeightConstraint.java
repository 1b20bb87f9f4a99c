package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "fixedHeight": whether the item keeps its height (true without argument).
 */
public class FixedHeightConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setFixedHeight(booleanValue);
    }
}
