package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "preferredHeight": the height the item is laid out with when nothing else limits it.
 */
public class PreferredHeightConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setPreferredHeight(intValue);
    }
}
