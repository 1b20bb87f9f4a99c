/*
 * Draws a label centred inside an ellipse, with a small filled arrowhead on the ellipse edge that
 * is turned to the direction held in mySin and myCos. Every paint overload ends in drawString.
 * drawString picks a font size from the transformer's Y zoom and sets it on the Graphics. It then
 * calls drawArrow, which sizes and places the ellipse, draws it with the arrow, and returns the
 * centre where the text goes. reshape with cos and sin sets that direction, and setBackground and
 * setForeground pass colours on to the attached arrow icon.
 */
package com.cyrenia.together.impl.gdi.gde.octopus.qevt.shapes;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.ItemPositions;
import com.cyrenia.together.impl.gdi.agk.RectanglePositions;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.ZoomableLabel;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphIcon;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Rectangle;

public class ArrowedCircleLabelIcon extends ZoomableLabel implements GraphIcon{
    
	/**
	 * A single static rectangle shared by every instance and handed out by getGap, so changing it
	 * affects all icons.
	 */
	public static Rectangle GapRect = new Rectangle(0,0,0,0);
	
    public int myIndex = 0;
    
    /*
     * Default arrow's geometry
     */
    static final public double SQRT_2 = Math.sqrt(2.0);
    
    /**
     * Equals (1 − 1/√2)/2, about 0.146.
     */
    static final public double KOEF   = (1.0 - 1.0/SQRT_2)/2.0;    
    
    /**
     * Pixels added to each ellipse axis after the √2 scaling.
     */
    static final public int    GAP = 2;
    
	public boolean   isInversed = false;
    
    /**
     * Unit direction vector for the arrow; the defaults point along +x. drawArrow uses it to
     * rotate the arrowhead and takes the slope sin/cos from it.
     */
    public float     mySin = 0, myCos = 1;
    
    public boolean   isArrowAtBegin = true;
    
    public GraphIcon myArrowIcon;

    public DiagramNode myNode = null;
    
    /**
     * Becomes true once itemReshaped runs and stays true; hasPositions reports it.
     */
    public boolean isHasPositions = false;
    
    /**
     * Recomputed on every drawArrow call in model units, then replaced by the transformed size
     * when a Transformer is given.
     */
    public int myEllipseW = 0;
    
    public int myEllipseH = 0;
    
    public Point pp = null;
    
    static final public int   myArrowPointNumber = 4;
    
    /**
     * On screen, a zoomed font height of at most 4 (this minus 1) draws only the ellipse and
     * arrow, with no text.
     */
    static final public int   myZoomFactor = 5;
    
    
    /**
     * Arrowhead template shared by all instances and filled once by the static block.
     */
    static final public int[] myArrowX = new int[myArrowPointNumber];
    
    static final public int[] myArrowY = new int[myArrowPointNumber];
    
    static final public int   ourWidth = 10;
    
    static final public int   ourHeight = 10;
    
    static {
        // Point 0 stays at the origin and is the tip; the others become (10,5), (5,0) and (10,-5),
        // a notched head whose barbs trail away from the tip along +x.
        myArrowX[1] = ourWidth;
        myArrowX[2] = ourWidth / 2;
        myArrowX[3] = ourWidth;
        myArrowY[1] = ourHeight / 2;
        myArrowY[3] = -ourHeight / 2;    
    }
    
    /**
     * Creates new instance of ArrowedCircleLabelIcon.
     * @param label String for label icon.
     */
    public ArrowedCircleLabelIcon(String label, GraphIcon arrowIcon, DiagramNode node) {
        // Starts at (0,0); the real position arrives later through reshape, move or setPositions.
        super(new Point(0,0), label);
        myArrowIcon = arrowIcon;
        myNode = node;
     }
        
	/** 
	 * Calcs the LABEL height.
	 */	
  public int calcLabelHeight(FontMetrics fm) {
    // Null metrics give 0, so the ellipse shrinks to just GAP.
    if (fm == null) {
      return 0;
    }
    
    return fm.getHeight();
  }
  
	/**
	 * Calcs the LABEL width.
	 */
	public int calcLabelWidth(FontMetrics fm) {
		
    if (fm == null) {
      return 0;
    }
    
		String label = getLabel();
    
    // A null label is measured as one 'W', so the ellipse still has some width.
    if (label != null) {
      return fm.charsWidth(label.toCharArray(), 0, label.length());
    }
		
      return fm.charWidth('W');
	}
  
     /**
     * Calculate the height of myEllipse
     */
    private int calcmyEllipseHeight(Graphics g) {
    	
    	// Scaling both sides of the label box by √2 gives an ellipse that passes through the box's
    	// corners, so the text fits inside; a height of 14 gives round(19.8) + 2 = 22.
    	int result = (int) Math.round(SQRT_2*calcLabelHeight(g.getFontMetrics(getFont()))) 
                        + GAP;
    	
    	return result;
    }

    /**
     * Calculate the width of myEllipse
     */
    private int calcmyEllipseWidth(Graphics g) {
    	int result =  (int) Math.round(SQRT_2*calcLabelWidth(g.getFontMetrics(getFont()))) 
                      + GAP;
    	return result;
    }
    
    
   
    /*
     * Draws the ellipse with its arrow and returns the ellipse centre.
     */
    private Point drawArrow
                     (Graphics g, int x, int y, Transformer tr) {

    	// Sized from the icon's own unzoomed font, not the zoomed font that drawString set on g;
    	// any zoom is applied later by the transformer.
    	myEllipseW = calcmyEllipseWidth(g);
    	myEllipseH = calcmyEllipseHeight(g);
    	
    	Point arrowStart;
    	int px, py;
    	Color background = getBackground(), 
    	      foreground = getForeground();
    	
    	// With a node item, the ellipse sits outside the item, next to the point. Which side it
    	// goes on depends on the item edge that (x,y) lies on: top, left, bottom, or otherwise
    	// right.
    	if ((myNode != null) && (myNode.getItem() != null)) {
    		int xBound	 = myNode.getItem().x();
    		int yBound	 = myNode.getItem().y();	
    		int bounWidth = myNode.getItem().w();
    		int bounHeight = myNode.getItem().h();
    		// A zero cosine makes the slope ±infinity, which getArrowStartPoint handles as a
    		// vertical line.
    		float a = mySin/myCos;

    		if (y == yBound) {
    			// Example for the top edge: x=100, y=50 and a 40×22 ellipse give px=80 and py=28,
    			// with the centre at (100,39) and the ellipse touching the point from above.
    			px = x - myEllipseW/2;
    			py = y - myEllipseH;
    			// Passes the line through (x,y) with slope a and intercept y − x·a, so the arrow
    			// starts where that line leaves the ellipse again.
    			arrowStart = getArrowStartPoint(myEllipseW/2, myEllipseH/2, x, y - myEllipseH/2, a, y - x*a, x);
    		} else if (x == xBound) {
    			px = x - myEllipseW;
    			py = y - myEllipseH/2;
				arrowStart = getArrowStartPoint(myEllipseW/2,myEllipseH/2, x - myEllipseW/2, y, a, y - x*a, x);
			} else if (y == yBound + bounHeight) {
    			px = x - myEllipseW/2;
				py = yBound + bounHeight;
				arrowStart = getArrowStartPoint(myEllipseW/2,myEllipseH/2, x, y + myEllipseH/2, a, y - x*a, x);
			} else {
				px = xBound + bounWidth;
				py = y - myEllipseH/2;
				arrowStart = getArrowStartPoint(myEllipseW/2,myEllipseH/2, x + myEllipseW/2, y, a, y - x*a, x);
			}
    		// The node item's colours override the icon's own colours for this drawing.
    		background = myNode.getItem().getBackground();
    		foreground = myNode.getItem().getForeground();
    	} else {
    	    // Without a node, the ellipse is centred on (x,y) and the arrow starts on its edge in
    	    // direction (cos, sin), using the polar radius ab/√(b²sin² + a²cos²). For a 40×22
    	    // ellipse and cos=1, l = 11·20/11 = 20, which is the right-hand end.
    	    float smallB = myEllipseW/2;
    		float smallA = myEllipseH/2;
    		float koef = smallB*smallB - myCos*myCos*(smallB*smallB - smallA*smallA); 
		    float l = smallA*smallB / (float) Math.sqrt(koef);
		    arrowStart = new Point(Math.round(l*myCos) + x, Math.round(l*mySin) + y);
    		px = x - myEllipseW/2;
    		py = y - myEllipseH/2;
    	}
    	
    	
      int arrowX[] = new int[myArrowPointNumber];
      int arrowY[] = new int[myArrowPointNumber];
      // Turns each template point with x' = cos·X + sin·Y and y' = sin·X − cos·Y, then moves it to
      // arrowStart. With cos=1, sin=0 and a start of (120,39), this gives (120,39), (130,34),
      // (125,39), (130,44).
      for (int i = 0; i < myArrowPointNumber; i++)
      {
        arrowX[i] = Math.round(myCos*myArrowX[i] + mySin*myArrowY[i] + arrowStart.x);
        arrowY[i] = Math.round(mySin*myArrowX[i] - myCos*myArrowY[i] + arrowStart.y);
      }
      
      // Maps the arrow points and the ellipse box from model to device coordinates, so the drawing
      // and the returned centre are in device space.
      if (tr != null) {
	      tr.apply(arrowX, arrowY, myArrowPointNumber);
	      Rectangle circle = new Rectangle(px, py, myEllipseW, myEllipseH);
	      tr.apply(circle);
	      px = circle.x;
	      py = circle.y;
	      myEllipseW = circle.width;
	      myEllipseH = circle.height;
      }
      
      // Fills with the background first so that the outline and arrow, drawn in the foreground,
      // end up on top.
      g.setColor(background);
      g.fillOval(px, py, myEllipseW, myEllipseH);
      g.setColor(foreground);
      g.drawOval(px, py, myEllipseW, myEllipseH);
      g.fillPolygon(arrowX, arrowY, myArrowPointNumber);
      return new Point(px + myEllipseW/2, py + myEllipseH/2);
 	
    }
    
	
	/*
	 * Paint the circled label with its arrow
	 */
  public void drawString(Graphics g, String str, int x, int y, Transformer tr) {
  	
  	// A null Graphics draws nothing.
  	if (g == null) {
      return;
    }
    
    
    Font font = getFont();
  	  	
  	boolean isPrint = g instanceof PrintGraphics;

	  if (tr != null) {
		  // Only the Y zoom is used; a 12-point font at zoom 0.5 gives a height of 6 (truncated).
		  float zoom = tr.getYZoom();
		  int currentHeight = (int) (font.getSize()*zoom);
		  
		  if (isPrint) {
    		// When printing, a height of 1 or less draws nothing, not even the ellipse.
    		if (currentHeight <= 1) {
    			return;
    		}
    		
      		if (zoom < 1) {
      	  		font = getFont(currentHeight);	
      		}
      		
      		// Only zoom < 1 can trigger the decrement: otherwise both widths use the same font,
      		// and labelWidth·zoom is at least labelWidth.
      		int shiftedLabelWidth = calcLabelWidth(g.getFontMetrics(font)),
        	    labelWidth        = calcLabelWidth(g.getFontMetrics(getFont()));
      		
      		if (shiftedLabelWidth > labelWidth*zoom) 
      	  		currentHeight--;
    	} else {
      		// Tiny screen zoom draws the ellipse and arrow but skips the text.
      		if (currentHeight <= myZoomFactor - 1) {
      	  		drawArrow(g, x, y, tr);
      	  		return;      			
      		}
      		
      	}
        // Any zoom other than 1 asks for a font of currentHeight, which when printing may be one
        // less after the width check.
        if (zoom != 1) {
      	  	font = getFont(currentHeight);	
      	  	
        }
      }
      
      
      g.setFont(font);
      
      // store object's centre
      Point center = drawArrow(g, x, y, tr);
      
      
      if (center != null) {
        if (str != null) {
      	  // Centres the text on the ellipse centre: the x position is shifted left by half the
      	  // width, and the baseline is half the font height below the centre. Both are measured
      	  // with the zoomed font on g.
      	  g.drawString(str, center.x - calcLabelWidth(g.getFontMetrics(g.getFont()))/2,
                              center.y + calcLabelHeight(g.getFontMetrics(g.getFont()))/2);
        }
      }      
    }
    
    /**
     * Returns the second point where the line y = a·x + b meets the ellipse with half-axes smallA
     * (x) and smallB (y) around the centre. x0 is taken to be the first crossing.
     */
    private Point getArrowStartPoint(int smallA, int smallB, int centerX, int centerY,
                                    float a, float b, int x0) {
    	
    	int x, y;
    	float xx;
    	Point result = null;
    	
    	// For a vertical line, the result is the top or bottom of the ellipse at x0. For example,
    	// with centre y 39, smallB 11 and slope −infinity, y is 28.
    	if (a == Float.NEGATIVE_INFINITY) {
    		result = new Point(x0, -smallB + centerY);
    	} else if (a == Float.POSITIVE_INFINITY) {
    		result = new Point(x0, smallB + centerY);
    	} else {
    		float ba2 = b - centerY;
   		    float smallSquareA = smallA*smallA; 
   		    float smallSquareB = smallB*smallB; 
   		    
    		// Substituting the line into the ellipse equation gives a quadratic whose two roots
    		// sum to 2(cx·B² − (b−cy)·a·A²)/(B² + A²a²); subtracting the known root x0 leaves the
    		// other one.
    		xx = 2*(centerX*smallSquareB - ba2*a*smallSquareA)/(smallSquareB + smallSquareA*a*a) - x0;
    		
    		x = Math.round(xx);
    		y = Math.round(a*xx + b);
    		result = new Point(x, y);
    	}
    	
    	return result;
    	
    }
    
    /**
     * Getter for property cos.
     * @return Value of property cos.
     */
    public float getCos() {
        return myCos;
    }
    
    /**
     * Getter for property gap.
     * @return Value of property gap.
     */
    public Rectangle getGap() {
        // Hands out the shared static rectangle, not a copy.
        return GapRect;
    }
    
    /**
     * Getter for property height.
     * @return Value of property height.
     */
    public int h() {
    	// Always reports 0, whatever the label size.
    	return 0;
    }
    
    /**
     * Getter for property positions.
     * @return Value of property positions.
     */
    public ItemPositions getPositions() {
      
      // Built fresh from the current bounds on each call.
      return new RectanglePositions(bounds(), false);
    }
    
    /**
     * Getter for property sin.
     * @return Value of property sin.
     */
    public float getSin() {
        return mySin;
    }
    
    /**
     * Getter for property width.
     * @return Value of property width.
     */
    public int w() {
    	// Always reports 0, whatever the label size.
    	return 0;
    }
    
    /**
     * Check if the icon has position.
     */
    public boolean hasPositions() {
    	return isHasPositions;
    }

    /**
     * Member of Item.
     *
     */
    public void itemReshaped(Rectangle newBounds) {
    	// Marks positions as known before delegating, so hasPositions is true from then on.
    	isHasPositions = true;
    	super.itemReshaped(newBounds);
    }
    
    /**
     * Redefining of Item method.
     *
     */
    public void paint(Graphics g, Transformer tr) {
        // The label height argument is not used by the five-argument overload; every overload ends
        // in drawString with the current label.
        paint(g, tr, x(), y(), getLabelHeight());
    }
    
    /**
     * Redefining of Item method.
     *
     */
    public void paint(Graphics g, Transformer tr, int x, int y) {
        paint(g, tr, x, y, getLabelHeight());
    }
    
     /**
     * Redefining of Item method - paint arrow with sign
     *
     */
    public void paint(Graphics g, Transformer tr, int x, int y, int labelHeight) {
      
      drawString(g, getLabel(), x, y, tr);
    }
    
    
    /**
     * Member of GraphIcon.
     *
     */
    public void reshape(int x, int y, int width, int height, float cos, float sin) {
		// Stores the direction before reshaping, so the next paint uses the new angle.
		myCos = cos;
		mySin = sin;
        reshape(x, y, width, height);
    }
    
    /**
     * Setter for property arrowAtBegin.
     * @param arrowAtBegin New value of property arrowAtBegin.
     */
    public void setArrowAtBegin(boolean arrowAtBegin) {
        this.isArrowAtBegin = arrowAtBegin;
    }
    
    /**
     * Setter for property background.
     * @param background New value of property background.
     */
    public void setBackground(Color background) {
	    super.setBackground(background);
	    // The arrow icon must be an Item, or the cast throws ClassCastException.
	    if (myArrowIcon != null) {
	    	((Item) myArrowIcon).setBackground(background);
	    }
    } 
 
    /**
     * Setter for property foreground.
     * @param foreground New value of property foreground.
     */
    public void setForeground(Color foreground) {
	    super.setForeground(foreground);
	    if (myArrowIcon != null) {
	    	((Item) myArrowIcon).setForeground(foreground);
	    }
    } 
 
    /**
     * Setter for property height.
     * @param height New value of property height.
     */
    public void setHeight(int height) {
        
    }
    
    /**
     * Setter for property myIndex.
     * @param index New value of property myIndex.
     */
    public void setIconIndex(int index) {
        myIndex = index;
    }
    
	public void setInversed(boolean inv) {
	    isInversed = inv;
	}
    
    /**
     * Setter for property positions.
     * @param positions New value of property positions.
     */
    public void setPositions(ItemPositions positions) {
      
      // Only RectanglePositions are honoured, and only their x and y; other kinds are ignored and
      // the size is left unchanged.
      if (positions instanceof RectanglePositions) {
        RectanglePositions rp = (RectanglePositions) positions;
        move(rp.x, rp.y);
      }
    }
    
    /**
     * Setter for property width.
     * @param width New value of property width.
     */
    public void setWidth(int width) {
    }
}
