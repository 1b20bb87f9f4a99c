package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "heightAlign": whether the item takes the height of the others in its row (true without argument).
 */
public class HeightAlignConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setHeightAlign(booleanValue);
    }
}
