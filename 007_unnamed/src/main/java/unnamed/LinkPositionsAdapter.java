/*
 * Adapts the positions of a link to the UML positions interface by exposing its point sequence.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiLinkPositions;
import com.cyrenia.openapi.uml.UMLLinkPositions;
import com.cyrenia.openapi.util.enum_.PointEnumeration;

public class LinkPositionsAdapter extends PositionsAdapter implements UMLLinkPositions {
    public LinkPositionsAdapter(RwiLinkPositions positions) {
        super(positions);
    }

    public PointEnumeration points() {
        // Requires that the wrapped positions object is an RwiLinkPositions.
        RwiLinkPositions linkPositions = (RwiLinkPositions) this.getPositions();
        return linkPositions.points();
    }
}
