package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "toDecreaseWidth": whether the layouter may make the item narrower than its
 * preferred width. LayoutType keeps no such flag, so "false" is kept by raising the minimum width to
 * the preferred width; "true" (the default) changes nothing.
 */
public class ToDecreaseWidthConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        if (!booleanValue && type.getPreferredWidth() > type.getMinWidth())
            type.setMinWidth(type.getPreferredWidth());
    }
}
