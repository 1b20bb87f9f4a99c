/*
 * Wraps an Enumeration of points; a null source reports no elements and returns null from both
 * next methods.
 */
package unnamed;

import com.cyrenia.openapi.uml.enum_.UMLPointEnumeration;

import java.awt.Point;
import java.util.Enumeration;

public class PointEnumerator implements Enumeration, UMLPointEnumeration
{
    public PointEnumerator(Enumeration enumeration)
    {
        source = enumeration;
    }
    public boolean hasMoreElements()
    {
        return source == null ? false : source.hasMoreElements();
    }
    public Object nextElement()
    {
        return source == null ? null : source.nextElement();
    }
    public Point nextPoint()
    {
        // nextPoint casts to Point, so a source holding other types throws ClassCastException.
        return source == null ? null : (Point) source.nextElement();
    }

    public Enumeration source;
}
