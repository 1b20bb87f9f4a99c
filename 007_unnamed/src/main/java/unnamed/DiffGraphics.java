/*
 * Wraps a real Graphics and passes shapes through a Transformer before drawing them on it. Each
 * draw or fill call maps a point with transformer.apply and reads it back with getLastX and
 * getLastY, so those reads must follow the apply they belong to. Box shapes map two opposite
 * corners, ovals map their centre and scale their size by the zoom, and polygons map every vertex.
 * Text, images, clipping and mode calls do nothing. setGraphics and setTransformer must be called
 * before drawing, since both fields start out null.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.impl.gdi.agk.Transformer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public class DiffGraphics extends java.awt.Graphics {
	public Transformer transformer; 
	/**
	 * Fallback chosen by setTransformer for a null argument; being static, every instance that
	 * falls back shares this one object and its last mapped point.
	 */
	public static Transformer defaultTransformer = new Transformer();
	/**
	 * Kept only here for getFont; it is never passed to the wrapped graphics.
	 */
	public Font font;
	public Color color;
	/**
	 * Receives every mapped shape and the colour; set through setGraphics.
	 */
	public Graphics graphics;

	/**
	 * clearRect, clipRect and copyArea ignore their arguments and leave the wrapped graphics
	 * untouched.
	 */
	public void clearRect(int p1, int p2, int p3, int p4) {
	}

	public void clipRect(int p1, int p2, int p3, int p4) {
	}

	public void copyArea(int p1, int p2, int p3, int p4, int p5, int p6) {
	}

	/**
	 * Returns null instead of a derived context.
	 */
	public java.awt.Graphics create() {
		return null;
	}

	public void dispose() {
	}

	/**
	 * Maps the corners (x, y) and (x+width, y+height), then rebuilds the box with min and abs so
	 * its size stays non-negative if the mapping reverses an axis; both angles pass through
	 * unscaled.
	 */
	public void drawArc(int x, int y, int width, int height, int p5, int p6) {
		transformer.apply(x, y);
		int upperLeftX1 = transformer.getLastX();
		int upperLeftY1 = transformer.getLastY();
		transformer.apply(x + width, y + height);
		int bottomRightX1 = transformer.getLastX();
		int bottomRightY1 = transformer.getLastY();
		graphics.drawArc(Math.min(upperLeftX1, bottomRightX1),Math.min(upperLeftY1, bottomRightY1),
						Math.abs(bottomRightX1 - upperLeftX1), Math.abs(bottomRightY1 - upperLeftY1),
						p5, p6);
	}

	public void drawChars(char[] p1, int p2, int p3, int p4, int p5) {
	}

	/**
	 * The drawImage overloads draw nothing and report true, so the image counts as fully drawn.
	 */
	public boolean drawImage(java.awt.Image p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, java.awt.Color p10, java.awt.image.ImageObserver p11) {
		return true;
	}

	public boolean drawImage(java.awt.Image p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, java.awt.image.ImageObserver p10) {
		return true;
	}

	public boolean drawImage(java.awt.Image p1, int p2, int p3, int p4, int p5, java.awt.Color p6, java.awt.image.ImageObserver p7) {
		return true;
	}

	public boolean drawImage(java.awt.Image p1, int p2, int p3, int p4, int p5, java.awt.image.ImageObserver p6) {
		return true;
	}

	public boolean drawImage(java.awt.Image p1, int p2, int p3, java.awt.Color p4, java.awt.image.ImageObserver p5) {
		return true;
	}

	public boolean drawImage(java.awt.Image p1, int p2, int p3, java.awt.image.ImageObserver p4) {
		return true;
	}

	/**
	 * Both end points are mapped separately and the line joins the mapped points.
	 */
	public void drawLine(int p1, int p2, int p3, int p4) {
		transformer.apply(p1, p2);
		int x1 = transformer.getLastX();
		int y1 = transformer.getLastY();
		transformer.apply(p3, p4);
		int x2 = transformer.getLastX();
		int y2 = transformer.getLastY();
		graphics.drawLine(x1, y1, x2, y2);
	}

	/**
	 * Only the centre is mapped; the size is scaled by getZoom, rounded and made positive.
	 * Example: a centre mapped to cx 100, width 10 and zoom 1.5 give w 15 and a left edge of 100 -
	 * 7 = 93, since w/2 divides as an integer.
	 */
	public void drawOval(int x, int y, int width, int height) {
		
		transformer.apply(x + width/2, y + height/2);
		int cx = transformer.getLastX();
		int cy = transformer.getLastY();
		
	    long w = Math.abs( Math.round( width * transformer.getZoom() ) );
	    long h = Math.abs( Math.round( height* transformer.getZoom() ) );
		
		graphics.drawOval((int)(cx - w/2), (int)(cy - h/2), (int)w, (int)h);
	}

	
	public void drawPolygon(int[] p1, int[] p2, int p3) {
		// The assertion holds when the count is zero or both arrays are present; when it fails,
		// nothing is drawn.
		if(! Diagnostic.assert_("gde", "PaintGraphics.drawPolygon params are null",
				!(p3 != 0 && (p1 == null || p2 == null))))
		{ return; }				
		// The input arrays must hold at least p3 entries, since the loop reads that many.
		int x[] = new int[p3];
		int y[] = new int[p3];
		int j;
		for (j = 0; j < p3; j++){
			transformer.apply(p1[j], p2[j]);
			x[j] = transformer.getLastX();
			y[j] = transformer.getLastY();
		}
		graphics.drawPolygon(x, y, p3);
	}

	/**
	 * Same vertex mapping as drawPolygon but without the null guard; the mapped arrays have
	 * exactly p3 entries, so y.length equals p3.
	 */
	public void drawPolyline(int[] p1, int[] p2, int p3) {
		int x[] = new int[p3];
		int y[] = new int[p3];
		int j;
		for (j = 0; j < p3; j++){
			transformer.apply(p1[j], p2[j]);
			x[j] = transformer.getLastX();
			y[j] = transformer.getLastY();
		}
		graphics.drawPolyline(x, y, y.length);
	}

	/**
	 * Maps top-left and bottom-right, and min and abs keep the box valid if an axis is flipped.
	 * Example: y 10 and 30 mapped to 90 and 70 give top 70 and height 20.
	 */
	public void drawRect(int p1, int p2, int p3, int p4) {
		transformer.apply(p1, p2);
		int upperLeftX1 = transformer.getLastX();
		int upperLeftY1 = transformer.getLastY();
		transformer.apply(p1 + p3, p2 + p4);
		int bottomRightX1 = transformer.getLastX();
		int bottomRightY1 = transformer.getLastY();
		graphics.drawRect(Math.min(upperLeftX1, bottomRightX1),Math.min(upperLeftY1, bottomRightY1),
						Math.abs(bottomRightX1 - upperLeftX1), Math.abs(bottomRightY1 - upperLeftY1));
	}

	/**
	 * The box is mapped as in drawRect; the arc width and height take the X and Y zoom
	 * respectively.
	 */
	public void drawRoundRect(int p1, int p2, int p3, int p4, int width, int height) {
		transformer.apply(p1, p2);
		int upperLeftX1 = transformer.getLastX();
		int upperLeftY1 = transformer.getLastY();
		transformer.apply(p1 + p3, p2 + p4);
		int bottomRightX1 = transformer.getLastX();
		int bottomRightY1 = transformer.getLastY();
		graphics.drawRoundRect(Math.min(upperLeftX1, bottomRightX1),Math.min(upperLeftY1, bottomRightY1),
						Math.abs(bottomRightX1 - upperLeftX1), Math.abs(bottomRightY1 - upperLeftY1),
						(int)transformer.getXZoom() * width, (int)transformer.getYZoom() * height);
	}

	/**
	 * drawBlank and both drawString overloads draw nothing, so no text reaches the wrapped
	 * graphics.
	 */
	public void drawBlank(int p1, int p2, int p3, int p4, int p5, int p6, int p7) {
	}
	
	public void drawString(String p1, int p2, int p3) {
	}

	public void drawString(java.text.AttributedCharacterIterator p1, int p2, int p3) {
	}

	/**
	 * Same corner mapping as drawArc, but filled.
	 */
	public void fillArc(int x, int y, int width, int height, int p5, int p6) {
		transformer.apply(x, y);
		int upperLeftX1 = transformer.getLastX();
		int upperLeftY1 = transformer.getLastY();
		transformer.apply(x + width, y + height);
		int bottomRightX1 = transformer.getLastX();
		int bottomRightY1 = transformer.getLastY();
		graphics.fillArc(Math.min(upperLeftX1, bottomRightX1),Math.min(upperLeftY1, bottomRightY1),
						Math.abs(bottomRightX1 - upperLeftX1), Math.abs(bottomRightY1 - upperLeftY1),
						p5, p6);
	}

	/**
	 * Same centre-and-zoom sizing as drawOval, but filled.
	 */
	public void fillOval(int x, int y, int width, int height) {
		transformer.apply(x + width/2, y + height/2);
		int cx = transformer.getLastX();
		int cy = transformer.getLastY();
		
	    long w = Math.abs( Math.round( width * transformer.getZoom() ) );
	    long h = Math.abs( Math.round( height* transformer.getZoom() ) );
		
		graphics.fillOval((int)(cx - w/2), (int)(cy - h/2), (int)w, (int)h);
	}
	
	public void fillPolygon(int[] p1, int[] p2, int p3) {
		if(! Diagnostic.assert_("gde", "PaintGraphics.fillPolygon params are null",
				!(p3 != 0 && (p1 == null || p2 == null))))
		{ return; }				
		int x[] = new int[p3];	
		int y[] = new int[p3];
		int j;		
		for (j = 0; j < p3; j++) {
			transformer.apply(p1[j], p2[j]);
			x[j] = transformer.getLastX();
			y[j] = transformer.getLastY();						
		}
		graphics.fillPolygon(x, y, p3);
	}

	/**
	 * fillRect and fillRoundRect map their boxes the same way as drawRect and drawRoundRect.
	 */
	public void fillRect(int p1, int p2, int p3, int p4) {
		transformer.apply(p1, p2);
		int upperLeftX1 = transformer.getLastX();
		int upperLeftY1 = transformer.getLastY();
		transformer.apply(p1 + p3, p2 + p4);
		int bottomRightX1 = transformer.getLastX();
		int bottomRightY1 = transformer.getLastY();
		graphics.fillRect(Math.min(upperLeftX1, bottomRightX1),Math.min(upperLeftY1, bottomRightY1),
						Math.abs(bottomRightX1 - upperLeftX1), Math.abs(bottomRightY1 - upperLeftY1));
	}
	
	public void fillRoundRect(int p1, int p2, int p3, int p4, int width, int height) {
		transformer.apply(p1, p2);
		int upperLeftX1 = transformer.getLastX();
		int upperLeftY1 = transformer.getLastY();
		transformer.apply(p1 + p3, p2 + p4);
		int bottomRightX1 = transformer.getLastX();
		int bottomRightY1 = transformer.getLastY();
		graphics.fillRoundRect(Math.min(upperLeftX1, bottomRightX1),Math.min(upperLeftY1, bottomRightY1),
						Math.abs(bottomRightX1 - upperLeftX1), Math.abs(bottomRightY1 - upperLeftY1),
						(int)transformer.getXZoom() * width, (int)transformer.getYZoom() * height);
	}

	/**
	 * getClip, getClipBounds and getFontMetrics return null, so callers get no clip or metrics
	 * information.
	 */
	public java.awt.Shape getClip() {
		return null;
	}

	public Rectangle getClipBounds() {
		return null;
	}

	/**
	 * Colour is read from and written to the wrapped graphics, so getColor reflects the last
	 * setColor there.
	 */
	public Color getColor() {
		return graphics.getColor();
	}

	public java.awt.Font getFont() {
		return font;
	}

	public java.awt.FontMetrics getFontMetrics(java.awt.Font p1) {
		return null;
	}

	public boolean isTransformEnabled() {
		return true;
	}

	/**
	 * Delegates to clipRect, which does nothing, so no clip is applied.
	 */
	public void setClip(int p1, int p2, int p3, int p4) {
		clipRect(p1, p2, p3, p4);
	}

	public void setClip(java.awt.Shape p1) {
	}

	public void setClipBounds(java.awt.Rectangle p1) {
	}

	public void setColor(Color col) {
		graphics.setColor(col);
	}

	public void setFont(Font p1) {
		font = p1;
	}

	public void setGraphics(Graphics p1) {
		graphics = p1;
	}

	public void setPaintMode() {
	}

	/**
	 * After this call the transformer is never null: a null argument selects defaultTransformer.
	 */
	public void setTransformer(Transformer p1) {
		if (p1 != null) {
			transformer = p1;
		}	
		else {
			transformer = defaultTransformer;
		}		
	}

	public void setXORMode(Color p1) {
	}

	/**
	 * Translation is ignored; offsets come only from the transformer.
	 */
	public void translate(int p1, int p2) {
	}
}
