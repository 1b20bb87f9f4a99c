/*
 * A Graphics whose drawing calls render nothing and instead grow a shared Rectangle to enclose
 * what would have been drawn. Each call passes its key points through includePoint, which maps
 * them with a Transformer and widens the bounds. Shapes contribute their top-left and bottom-right
 * corners, polygons their vertices, and strings their origin plus the font's width and height.
 * Image calls contribute at most their origin, and clip, copy, translate and mode calls are
 * ignored. Call setBounds and setTransformer before drawing, because includePoint reads both
 * fields without null checks.
 */
package unnamed;

import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * A Graphics that draws nothing and only computes the bounds of drawn elements.
 */
public class BoundsTrackingGraphics extends Graphics
{
	/**
	 * setBounds stores the caller's Rectangle itself rather than a copy, so the caller reads the
	 * result from its own object.
	 */
	public Rectangle bounds;
	/**
	 * Maps every point before it reaches the bounds. setTransformer never leaves it null, because
	 * it falls back to defaultTransformer.
	 */
	public Transformer transformer;
	/**
	 * Static, so every instance that is given a null transformer shares this one object.
	 */
	public static Transformer defaultTransformer = new Transformer();

	public Font font;
	public Color color;

	public void clearRect(int x, int y, int width, int height)
	{
		includePoint(x, y);
		includePoint(x + width, y + height);
	}

	public void clipRect(int x, int y, int width, int height)
	{
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy)
	{
	}

	public Graphics create()
	{
		return null;
	}

	public void dispose()
	{
	}

	public void draw3DRect(int x, int y, int width, int height, boolean raised)
	{
		includePoint(x, y);
		includePoint(x + width, y + height);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		includePoint(x, y);
		includePoint(x + width, y + height);
	}

	public void drawChars(char[] charData, int offset, int length, int x, int y)
	{
		includePoint(x, y);
	}

	public boolean drawImage(Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
	{
		return true;
	}

	public boolean drawImage(Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
	{
		return true;
	}

	public boolean drawImage(Image image, int x, int y, int width, int height, Color bgcolor, ImageObserver observer)
	{
		includePoint(x, y);
		return true;
	}

	public boolean drawImage(Image image, int x, int y, int width, int height, ImageObserver observer)
	{
		includePoint(x, y);
		return true;
	}

	public boolean drawImage(Image image, int x, int y, Color bgcolor, ImageObserver observer)
	{
		includePoint(x, y);
		return true;
	}

	public boolean drawImage(Image image, int x, int y, ImageObserver observer)
	{
		includePoint(x, y);
		return true;
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		includePoint(x1, y1);
		includePoint(x2, y2);
	}

	public void drawOval(int x, int y, int width, int height)
	{
		includePoint(x, y);
		includePoint(x + width, y + height);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
		// Only the first nPoints entries are read, so both arrays must hold at least that many.
		for (int i = 0; i < nPoints; i++)
		{
			includePoint(xPoints[i], yPoints[i]);
		}
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
	{
		for (int i = 0; i < nPoints; i++)
		{
			includePoint(xPoints[i], yPoints[i]);
		}
	}

	public void drawRect(int x, int y, int width, int height)
	{
		includePoint(x, y);
		includePoint(x + width, y + height);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		includePoint(x, y);
		includePoint(x + width, y + height);

	}

	public void drawString(String str, int x, int y)
	{
		includePoint(x, y);
		// Without a font only the origin is recorded. For example, drawing at (10, 20) with a
		// string width of 50 and a height of 12 also includes (60, 32).
		if (getFont() != null)
		{
			// Metrics come from the default Toolkit rather than from getFontMetrics, which returns
			// null here.
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
			includePoint(x + fm.stringWidth(str), y + fm.getHeight());
		}

	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y)
	{
	}

	public void fill3DRect(int x, int y, int width, int height, boolean raised)
	{
		includePoint(x, y);
		includePoint(x + width, y + height);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		includePoint(x, y);
		includePoint(x + width, y + height);
	}

	public void fillOval(int x, int y, int width, int height)
	{
		includePoint(x, y);
		includePoint(x + width, y + height);
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
		for (int i = 0; i < nPoints; i++)
		{
			includePoint(xPoints[i], yPoints[i]);
		}
	}

	public void fillRect(int x, int y, int width, int height)
	{
		includePoint(x, y);
		includePoint(x + width, y + height);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		includePoint(x, y);
		includePoint(x + width, y + height);
	}

	public Shape getClip()
	{
		return null;
	}

	public Rectangle getClipBounds()
	{
		return null;
	}

	public Color getColor()
	{
		return color;
	}

	public Font getFont()
	{
		return font;
	}

	public FontMetrics getFontMetrics(Font f)
	{
		return null;
	}

	// transforms the point and grows the tracked bounds to contain it
	private void includePoint(int x, int y)
	{
			// The transformer keeps its result as state, so getLastX and getLastY must be read
			// right after apply and before any other point is applied.
			transformer.apply(x, y);
			x = transformer.getLastX();
			y = transformer.getLastY();
			// x equal to Integer.MAX_VALUE marks the empty bounds left by setBounds. In that case
			// the right edge is just the point; otherwise it is the larger of the point and the
			// current edge. For example, bounds (10,10,5,5) and point (3,20) give right 15, bottom
			// 20, x 3, y 10, width 12 and height 10.
			int right = bounds.x == Integer.MAX_VALUE ? x : Math.max(x, bounds.x + bounds.width);
			int bottom = bounds.y == Integer.MAX_VALUE ? y : Math.max(y, bounds.y + bounds.height);
			// The right and bottom edges were taken from the old x and y above, so shrinking x and
			// y must come after that.
			bounds.x = Math.min(x, bounds.x);
			bounds.y = Math.min(y, bounds.y);
			bounds.width = right - bounds.x;
			bounds.height = bottom - bounds.y;
	}

	public void setClip(int x, int y, int width, int height)
	{
		// Delegates to clipRect, which does nothing, so clipping never limits the tracked bounds.
		clipRect(x, y, width, height);
	}

	public void setClip(Shape clip)
	{
	}

	public void setColor(Color c)
	{
		color = c;

	}

	public void setFont(Font font)
	{
		this.font = font;
	}

	public void setPaintMode()
	{
	}

	public void setXORMode(Color c1)
	{
	}

	public void translate(int x, int y)
	{
	}

	public void setBounds(Rectangle rect)
	{
		bounds = rect;
		// Setting x and y to MAX_VALUE lets the first included point replace them through
		// Math.min.
		bounds.x = Integer.MAX_VALUE;
		bounds.y = Integer.MAX_VALUE;
		bounds.width = 0;
		bounds.height = 0;
	}


	public void setTransformer(Transformer t)
	{
		if (t != null)
		{
			transformer = t;
		}
		else
		{
			transformer = defaultTransformer;
		}
	}
}
