/*
 * A GdiLayout that performs no layout. Each node gets the same zero-size rectangle at the origin,
 * and each link gets an empty point array. Nodes are neither movable nor resizable, and default
 * sizes cannot be set. Layout is reported as disabled yet always up to date, and doLayout,
 * routeLinks and setDefaultSize do nothing.
 */
package unnamed;

import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.service.gdi.GdiLayout;
import com.cyrenia.together.service.gdi.GdiLayoutParameters;

import java.awt.Point;
import java.awt.Rectangle;

public class NullLayout implements GdiLayout {

    /**
     * This one Rectangle object is returned by getPosition(TwlNode) to every caller, and any
     * change a caller makes to it is seen by all of them.
     */
    public static Rectangle EMPTY_RECTANGLE = new Rectangle(0, 0, 0, 0);
    /**
     * A zero-length array shared by every getPosition(TwlLink) call.
     */
    public static Point[] EMPTY_POINTS = new Point[0];
    public static GdiLayout INSTANCE = new NullLayout();

    private NullLayout()
    {
    }

    public boolean canSetDefaultSize(TwlNode node)
    {
        return false;
    }

    public void doLayout(GdiLayoutParameters layoutParameters)
    {
    }

    public static GdiLayout getInstance()
    {
        return INSTANCE;
    }

    public Point[] getPosition(TwlLink link)
    {
        return EMPTY_POINTS;
    }

    public Rectangle getPosition(TwlNode node)
    {
        return EMPTY_RECTANGLE;
    }

    public boolean isLayoutActual(GdiLayoutParameters layoutParameters)
    {
        // Reports the layout as current, consistent with isLayoutEnabled returning false.
        return true;
    }

    public boolean isLayoutEnabled(GdiLayoutParameters layoutParameters)
    {
        return false;
    }

    public boolean isMovable(TwlNode node)
    {
        return false;
    }

    public boolean isResizable(TwlNode node)
    {
        return false;
    }

    public void routeLinks(TwlNode node)
    {
    }

    public void setDefaultSize(TwlNode node)
    {
    }
}
