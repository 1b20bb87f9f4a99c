package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "horizontalAlign": how the item is aligned horizontally with its neighbours ("left", "center" - the default - or "right").
 */
public class HorizontalAlignConstraint extends LayoutConstraint {
    public HorizontalAlignConstraint() {
        stringValue = "center";
    }

    public void applyTo(LayoutType type) {
        type.setHorizontalAlign(stringValue);
    }
}
