/*
 * Exposes a link's stored position string as points, parsing it again with GraphLinkPositions on
 * every points() call; nothing parsed is cached.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiLinkPositions;
import com.cyrenia.openapi.util.enum_.PointEnumeration;
import com.cyrenia.openapi.util.enum_.PointEnumerationAdapter;
import com.cyrenia.together.impl.gdi.gde.GraphLinkPositions;

public class LinkPositionsImpl implements RwiLinkPositions {

    public String positionData;
    
    public LinkPositionsImpl(String aPositionData) {
        super();
        positionData = aPositionData;
    }

    public PointEnumeration points() {
        GraphLinkPositions laoutInfo = new GraphLinkPositions(positionData);
        return new PointEnumerationAdapter(laoutInfo.getPoints().elements());
    }

}
