package unnamed;

import com.cyrenia.together.impl.gdi.agk.LayoutType;

/**
 * Layout constraint "fixedThickness": whether a link item keeps its thickness (true without argument).
 */
public class FixedThicknessConstraint extends LayoutConstraint {

    public void applyTo(LayoutType type) {
        type.setFixedThickness(booleanValue);
    }
}
