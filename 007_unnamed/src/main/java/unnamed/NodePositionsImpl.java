/*
 * Turns a node's stored position string into a Rectangle, building a new RectanglePositions from
 * it on every getRectangle call.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNodePositions;
import com.cyrenia.together.impl.gdi.agk.RectanglePositions;

import java.awt.Rectangle;

public class NodePositionsImpl implements RwiNodePositions {

    public String positionData;
    
    public NodePositionsImpl(String aPositionData) {
        super();
        positionData = aPositionData;
    }

    public Rectangle getRectangle() {
        return new RectanglePositions(positionData);
    }

}
