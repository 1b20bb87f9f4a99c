package com.dlsc.djt;

import com.dlsc.djt.util.DjtImageLoader;
import com.dlsc.djt.util.DjtUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/** A component which can display / load an image and a pattern
 * (set an additional pattern).
 * This displays adds more functionality to a normal component,
 * because a Swing component does not provide the colorpattern
 * features.
 * => isDoubleBuffered, setImage, setPattern
 * <BR>
 */
public class DjtComponent extends JComponent {

  // image + pattern
  private Image pattern = DjtSystem.getPattern();
  private Image image;

  private int location;
  private int xGap = 0;
  private int yGap = 0;

  private static boolean hasShownLogo = false;

  public DjtComponent() {
    this(true, true);  // is bordered
  }

  public DjtComponent(boolean border) {
    this(border, true);
  }

  public DjtComponent(boolean border, boolean doubleBuffered) {
    this.setDoubleBuffered(doubleBuffered);

    if (border) {
      this.setBorder(new DjtBorder());
    }

    // sometimes show DJT pop-up window if not licensed
    if (!DjtSystem.isLicensed() && !hasShownLogo) {
      System.err.println("**** Unlicensed DJT Version " + DjtSystem.getVersion());

      // The flag is static and set before the random check, so the notice is considered at most
      // once per run, whether or not the window appears.
      hasShownLogo = true;

      Random r = new Random();
      // nextInt can be negative, so the remainder ranges from -2 to 2; only a result of exactly 1
      // opens the window.
      if (r.nextInt() % 3 == 1) {
	new Unlicensed(this);
      }
    }
  }

  /** get the image for this component */
  public Image getImage() {
    return image;
  }

  /** get the pattern for this component */
  public Image getPattern() {
    return pattern;
  }

  /** returns whether the pattern is set or not */
  public boolean hasPattern() {
      if(pattern != null) {
	  return true;
      }
      else {
	  return false;
      }
  }

  /** Default implementation of paintComponent:
   * if a pattern is set, then this is used. If a
   * normal background color is set, then it is filled
   * in this background color. If an image is set,
   * then this image is displayed at the given location.
   */
  public void paintComponent(Graphics g) {
    int width = this.getWidth();
    int height = this.getHeight();
    g.clearRect(0, 0, width, height);

    // draw pattern if needed
    if (pattern != null) {
      int patternWidth = pattern.getWidth(this);
      int patternHeight = pattern.getHeight(this);
      // One extra column and row are drawn so partial tiles cover the right and bottom edges; a
      // pattern not yet loaded reports a width of -1 or 0.
      int cols = width / patternWidth+1;
      int rows = height / patternHeight+1;
      // loop x+y -> display pattern
      for (int i = 0; i < cols; i++) {
	for (int j = 0; j < rows; j++) {
          g.drawImage(pattern,
                      i*patternWidth, j*patternHeight,
                      patternWidth, patternHeight, this);
                }
            }
        }
  else {
     if(this.getBackground() != null) {
        g.setColor(this.getBackground());
	g.fillRect(0, 0, width, height);
     }
  }
    // draw image if needed
    if (image != null) {

      // default location
      int x = xGap;
      int y = yGap;

      int w = image.getWidth(this);
      int h = image.getHeight(this);

      // Locations are single bit values; any other value keeps the top-left position offset by the
      // gaps.
      switch (location) {
	// top center
      case 2:
	x = width/2 - w/2;
	break;
	// left center
      case 4:
	y = height/2 - h/2;
	break;
	// bottom center
      case 8:
	x = width/2 - w/2;
	y = height - h - yGap;
	break;
	// right center
      case 16:
	y = height/2 - h/2;
	x = width - w - xGap;
	break;
	// right top
      case 64:
	x = width - w - xGap;
	break;
	// left bottom
      case 128:
	y = height - h - yGap;
	break;
	// right bottom
      case 256:
	y = height - h - yGap;
	x = width - w - xGap;
	break;
	// center center
      case 512:
	y = height/2 - h/2;
	x = width/2 - w/2;
	break;
      default:
	// default is default location ;-)
      }
      g.drawImage(image, x, y, this);
    }
  }

  /** removes current background image */
  public void removeImage() {
    image = null;
  }

  /** set a new image, with default location */
  public void setImage(Image image) {
    setImage(image, 512, 0, 0);//->center center
  }

  /** sets the image to a new value at given location */
  public void setImage(Image image, int location) {
    setImage(image, location, 0, 0);
  }

  /** sets the image to a new value at given location */
  public void setImage(Image image, int location, int xGap, int yGap) {
    if (image != null) {
      this.image = image;
      // The image is stored before the location is checked, so a bad location throws but the new
      // image stays set with the old location.
      MediaTracker mt = new MediaTracker(this);
      if (mt == null) {
	throw new IllegalArgumentException("DjtComponent:setImage:image==null!");
      }
      else {
	try {
	  mt.addImage(image, 0);
	  // Blocks until the image is loaded so its width and height are known when painting.
	  mt.waitForID(0);
	} catch (InterruptedException ie) {
	  System.err.println(ie);
	}
      }

      // The range check lets values such as 3 or 32 through; they draw at the default top-left
      // position.
      if (location < 2 || location > 512) {
	throw new IllegalArgumentException(
	  "DjtComponent:setImage:unknown location " + location);
      }
      this.location = location;
    }
  }

  /** set the pattern of the component. A non-null pattern
   * is loaded completely before it is set.
   */
  public void setPattern(Image patt) {
     if(patt != null)
    {
	MediaTracker mt = new MediaTracker(this);
	try { 
	  mt.addImage(patt, 0);
	  mt.waitForID(0);
	  // The pattern is only replaced once loading completes; an interrupt keeps the old pattern.
	  pattern = patt;
	}catch (InterruptedException ie) {
	  System.err.println(ie);
	}
    }
    else
      pattern = patt;
  }

  /** A window which displays the unlicensed pop-up */
  static class Unlicensed extends DjtFrame {

    private final DjtComponent component;

    static class UnlicensedImage extends DjtComponent {

      private final Unlicensed unlicensed;

      public UnlicensedImage(Unlicensed unlicensed) {
        this.unlicensed = unlicensed;
        setBackground(Color.white);
        setImage(DjtImageLoader.load("Images/DJT.gif", this, true), 512, 2, 2);
      }

      public Dimension getPreferredSize() {
        return new Dimension(200, 200);
      }
    }

    public Unlicensed(DjtComponent c) {
      super("J Toolkit");
      component = c;
      setBackground(Color.white);
      JLabel lab = new JLabel("Unlicensed Version "+DjtSystem.getVersion());
      lab.setHorizontalAlignment(JLabel.CENTER);

      lab.setBackground(Color.white);
      lab.setOpaque(true);

     getContentPane().add("North",lab);
     getContentPane().add("Center",new UnlicensedImage(this));

      AbstractButton aBut = new JButton("About DJT ...");
      aBut.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
	  DjtUtil.displayURL("http://www.toolkit.example");
        }
       });

      getContentPane().add("South",aBut);

      setSize(250, 300);
      setLocation(10, 10);

      show();
    }
  }
}
