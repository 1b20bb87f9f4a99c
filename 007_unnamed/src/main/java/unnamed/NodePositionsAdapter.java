/*
 * Adapts the positions of a node to the UML positions interface by exposing its bounding
 * rectangle.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNodePositions;
import com.cyrenia.openapi.uml.UMLNodePositions;

import java.awt.Rectangle;

public class NodePositionsAdapter extends PositionsAdapter implements UMLNodePositions {
    public NodePositionsAdapter(RwiNodePositions positions) {
        super(positions);
    }

    public Rectangle getRectangle() {
        // Requires that the wrapped positions object is an RwiNodePositions.
        RwiNodePositions nodePositions = (RwiNodePositions) this.getPositions();
        return nodePositions.getRectangle();
    }
}
