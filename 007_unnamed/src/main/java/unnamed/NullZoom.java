/*
 * A GdiZoom fixed at a factor of 1.0. Setting the factor and fit-in-window requests are ignored,
 * so getZoomFactor never changes.
 */
package unnamed;

import com.cyrenia.together.service.gdi.GdiZoom;

public class NullZoom implements GdiZoom {

    public static GdiZoom INSTANCE = new NullZoom();

    private NullZoom()
    {
    }

    public void fitInWindow()
    {
    }

    public static GdiZoom getInstance()
    {
        return INSTANCE;
    }

    public double getZoomFactor()
    {
        return 1.0d;
    }

    public void setZoomFactor(double d)
    {
    }
}
