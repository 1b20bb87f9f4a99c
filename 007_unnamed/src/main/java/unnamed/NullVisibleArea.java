/*
 * A GdiVisibleArea with no extent, shared through a single static instance. getRectangle returns
 * one zero-size rectangle at the origin, and scrolling or moving the origin has no effect on it.
 */
package unnamed;

import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.gdi.GdiVisibleArea;

import java.awt.Point;
import java.awt.Rectangle;

public class NullVisibleArea implements GdiVisibleArea {

    public static GdiVisibleArea INSTANCE = new NullVisibleArea();
    /**
     * The same Rectangle object goes to every getRectangle caller.
     */
    public static Rectangle EMPTY_RECTANGLE = new Rectangle(0, 0, 0, 0);

    private NullVisibleArea()
    {
    }

    public static GdiVisibleArea getInstance()
    {
        return INSTANCE;
    }

    public Rectangle getRectangle()
    {
        return EMPTY_RECTANGLE;
    }

    public void scrollTo(TwlElement twlElement)
    {
    }

    public void setOrigin(Point point)
    {
    }
}
