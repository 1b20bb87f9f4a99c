package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "preferredWidth": the width the item is laid out with when nothing else limits it.
 */
public class PreferredWidthConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setPreferredWidth(intValue);
    }
}
