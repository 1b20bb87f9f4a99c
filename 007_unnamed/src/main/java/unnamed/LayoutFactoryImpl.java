/*
 * Layout factory in which each create method returns a new object of one fixed concrete type:
 * icons, links, nodes, points, options and layouters. Constructing the factory passes it to
 * LayoutFactory.setInstance. createOptions and createLayouter work as a pair, because the layouter
 * needs the LayoutSettings that createOptions builds from an algorithm index and a layout
 * direction.
 */
package unnamed;

import com.cyrenia.together.impl.gdi.gde.DiagramLayouter;
import com.cyrenia.together.service.layout.LayoutFactory;
import com.cyrenia.together.service.layout.LayoutIcon;
import com.cyrenia.together.service.layout.LayoutLink;
import com.cyrenia.together.service.layout.LayoutNode;
import com.cyrenia.together.service.layout.LayoutOptions;
import com.cyrenia.together.service.layout.LayoutPoint;
import com.cyrenia.together.service.layout.Layouter;

public class LayoutFactoryImpl extends LayoutFactory {

  public static final String layoutFactoryClassName = "com.cyrenia.together.impl.layout.LayoutFactoryImpl";

  public LayoutFactoryImpl() {
    // Creating an instance is enough to register it; no separate call is needed.
    LayoutFactory.setInstance(this);
  }

  public LayoutIcon createIcon() {
    return new NodeIcon();
  }

  /**
   * The options must come from createOptions, because the cast to LayoutSettings fails for any
   * other implementation.
   */
  public Layouter createLayouter(LayoutOptions options) {

    return new SwitchingLayouter((LayoutSettings) options);
  }

  public LayoutLink createLink() {
    return new NodeLabel();
  }

  public LayoutNode createNode() {
    return new VertexNode();
  }

  public LayoutOptions createOptions(int algoindex, int layoutDirection) {
    return new LayoutSettings(algoindex, layoutDirection);
  }

  public LayoutPoint createPoint(int x, int y) {
    // The point holds the given x and y coordinates.
    return new Point3(x, y);
  }
}
