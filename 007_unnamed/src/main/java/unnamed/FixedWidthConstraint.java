package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "fixedWidth": whether the item keeps its width (true without argument).
 */
public class FixedWidthConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setFixedWidth(booleanValue);
    }
}
