package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "toDecreaseHeight": whether the layouter may make the item lower than its
 * preferred height. LayoutType keeps no such flag, so "false" is kept by raising the minimum height to
 * the preferred height; "true" (the default) changes nothing.
 */
public class ToDecreaseHeightConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        if (!booleanValue && type.getPreferredHeight() > type.getMinHeight())
            type.setMinHeight(type.getPreferredHeight());
    }
}
