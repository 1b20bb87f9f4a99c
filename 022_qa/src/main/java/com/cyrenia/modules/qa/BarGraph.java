/*
 * Draws a horizontal bar chart of labelled values on an AWT component and lets the user open a
 * bar's table row in a diagram. Callers fill it with addBar, setMinMax and setTitle. recalc then
 * derives the label column width, the mean and the maximum from the bars and the current font.
 * mypaint lays out one row per bar against lower-limit, upper-limit and mean markers. Each paint
 * stores the label's rectangle in its Bar, which mouseClicked later hit-tests, so clicks only work
 * after a paint.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.utils.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;

class BarGraph extends Component implements ActionListener
{
  /**
   * One chart row: its label, its value, the table row it came from, and the label's screen
   * rectangle, which is replaced on every paint and used for mouse hit-testing.
   */
  private class Bar {
    public Bar(String label, double value, int _row) {
      lbl = label;
      val = value;
      row = _row;
    }
    public double val;
    public String lbl;
    public Rectangle rect = new Rectangle();
    public int row; /* the row in the table that the bar corresponds to */
  }

  private String myTitle;
  private Vector aBars = new Vector();
  private int lblWidth = 0;
  private double limitL = 0.0;
  private double limitR = 1.0;
  private double midVal;
  private double maxVal;
  /**
   * Set only once recalc has measured the bars; getPreferredSize checks this flag, while paint
   * checks lblWidth instead.
   */
  private boolean recalced = false;
  private Color backColor = new Color(255, 255, 225);
  private Color minmaxColor = Color.red;
  private Color labelColor = Color.black;
  private Color titleColor = Color.black;
  private Color barColor = new Color(128, 128, 128);
  private TblMetricsResults table;
  private Bar currentBar;

  public BarGraph(TblMetricsResults tbl) {
    table = tbl;
	  addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
			  BarGraph.this.mouseClicked( e );
      }
    });
  }

  /**
   *  Implements ActionListener for popupmenu.
   */
  public void actionPerformed( ActionEvent ev ) {
    String cmd = ev.getActionCommand();
    if ( cmd == null || cmd.length() < 1 )
      return;
    // currentBar is set by doPopupMenu just before the menu shows, and the wait cursor is shown
    // only while the diagram is opened.
    if ( cmd.equals( "select-on-diagram" ) && currentBar != null ) {
      Utils.setWaitCursor( this, true );
      table.openInDiagram( currentBar.row );
      Utils.setWaitCursor( this, false );
    }
  }

  public void addBar(String label, double value, int row) {
    aBars.addElement(new Bar(label, value, row));
  }

  public void doPopupMenu( java.awt.event.MouseEvent ev, Bar bar ) {
    int x = ev.getX();
    int y = ev.getY();
    APopupMenu menu = new APopupMenu();
    JMenuItem mi = new JMenuItem(QA.loadString("MenuItem_SelectOnDiagram"));
    mi.setActionCommand( "select-on-diagram" );
    mi.addActionListener( this );
    menu.add( mi );
    // Stored before the menu shows, because the menu's action arrives later in actionPerformed,
    // which has no other way to know the bar.
    currentBar = bar;
    menu.show( this, x, y );
  }

  /**
   * Rounds to the nearest whole number for axis labels, so 2.5 shows as 3 and 7.49 as 7.
   */
  static protected String dtos(double dbl) {
    long val = Math.round(dbl);
    return String.valueOf(val);
  }

  private Bar getBar(int i) {
    return (Bar)aBars.elementAt(i);
  }

  public Dimension getPreferredSize() {
	  // The height adds up an optional title line in the title's larger font, 1.5 font heights per
	  // bar, an 8-pixel gap and one text row for axis values; the width is returned as 0.
	  if (!recalced)
	    recalc();
    java.awt.Graphics g = getGraphics();
	  // Without a graphics context no font can be measured, so a fixed 200 by 200 size is
	  // returned.
	  if (g == null)
	    return new Dimension(200, 200);
	  FontMetrics fm = g.getFontMetrics();
	  g.dispose();
	  if (fm == null)
	    return new Dimension(200, 200);
    int fontH = fm.getHeight();
    int fontAscent = fm.getAscent();
    int h = 2, w = 0;

    if (myTitle != null && myTitle.length() > 0) {
      int fsz = fm.getFont().getSize();
      // Mirrors mypaint's title font, which is two points larger. For a 12-point font of height
      // 15, k is 14/12 and the title adds about 15*1.167+3, roughly 20 pixels.
      float k = (float)(fsz + 2) / fsz;
      h += fontH * k + 3;
    }

    h += aBars.size() * fontH * 3 / 2;
    h += 8;

    // row for value labels under x axis
    h += fontH;

    return new Dimension(w, h);
  }

  public void mouseClicked( MouseEvent e ) {
	  for (int i = 0; i < aBars.size(); i++) {
	    Bar bar = getBar(i);
	    if (bar.rect.contains(e.getPoint())) {
        // A right-click opens the popup and a double click opens the row directly; the first bar
        // whose label contains the point wins.
        if ( (e.getModifiers() & InputEvent.BUTTON3_MASK)!=0 )
          doPopupMenu( e, bar );
        if ( e.getClickCount()==2 )
          table.openInDiagram( bar.row );
        return;
      }
    }
  }

  protected void mypaint(Graphics g) {
    FontMetrics fm = g.getFontMetrics();
    int cyt = fm.getHeight(); /* text height */
    int ascent = fm.getAscent();
    Dimension wsz = getSize();
    int cyRow = cyt+cyt/2;
    boolean ok = false;
    // Pixels left for bars after the label column and one text height; a 400-pixel width with
    // lblWidth 100 and text height 16 gives 284.
    int cxw = wsz.width - lblWidth - cyt;
    g.setColor(backColor);
    g.fillRect(0, 0, wsz.width-1, wsz.height-1);
    g.setColor(Color.black);
    g.drawRect(0, 0, wsz.width-1, wsz.height-1);
    int y = 2;
    if (myTitle != null && myTitle.length() > 0) {
      Font fnt1 = g.getFont();
      Font fnt2 = new Font(fnt1.getName(), Font.PLAIN, fnt1.getSize() + 2);
      g.setFont(fnt2);
      FontMetrics fm2 = g.getFontMetrics();
      int w = fm2.stringWidth(myTitle);
      g.setColor(titleColor);
      g.drawString(myTitle, (wsz.width-w)/2, y + fm2.getAscent());
      y += fm2.getHeight() + 2;
      g.setFont(fnt1);
    }
    int y1 = y; /* so we can ref this later */
    // The scale spans the larger of the upper limit and the largest value, so the longest bar and
    // the upper-limit line both fit in cxw.
    double dmax = (limitR > maxVal) ? limitR : maxVal;
    for (int cnt=0; cnt < aBars.size(); cnt++) {
      String str = getBar(cnt).lbl;
      if (str.length() > 0) {
	      int w = fm.stringWidth(str);
	      g.setColor(labelColor);
	      int x2 = lblWidth - w - 4;
	      int y2 = y+ascent + (cyRow - cyt)/2;
	      g.drawString(str, x2, y2);
	      // The hit rectangle covers only the label text, not the bar, so clicks must land on the
	      // label.
	      getBar(cnt).rect = new Rectangle(x2, y2 - fm.getHeight(), w, fm.getHeight());
	    } else {
        getBar(cnt).rect = new Rectangle();
      }
      double dbl = getBar(cnt).val;
      // Values at or below the lower limit draw no bar, and a non-positive scale draws none
      // either.
      if (dbl <= limitL || dmax <= 0.0) {
        // Don't display out of range. Consider it deactivated
        y += cyRow;
        continue;
      }
      // Bar length is the value's distance above the lower limit, scaled to cxw; with limitL 0,
      // dmax 10 and cxw 284, a value of 5 gives 142 pixels.
      int pix = (int) ((dbl - limitL) * cxw / dmax);
      if (pix <= 0) {
        y += cyRow;
        continue;
      }
      g.setColor(barColor);
      g.fillRect(lblWidth, y+3, pix, cyRow-6);
      y += cyRow;
    }
    int y2 = y+8;

    // Vertical line showing the min limit
    g.setColor(minmaxColor);
    g.drawLine(lblWidth, y1, lblWidth, y2);
    String str = dtos(limitL);
    g.setColor(labelColor);
    int w = fm.stringWidth(str);
    g.drawString(str, lblWidth - w/2, y2+ascent);

    if (dmax <= 0.0)
      return;
    int pix = (int) ((limitR - limitL) * cxw / dmax);

    // Vertical line showing the max limit
    g.setColor(minmaxColor);
    g.drawLine(lblWidth+pix, y1, lblWidth+pix, y2);

    // Vertical line showing the average
    pix = (int) ((midVal - limitL) * cxw / dmax);
    if (pix > 0) {
      // Drawn in the background colour, so the mean shows as a gap cutting through the bars.
      g.setColor(backColor);
      g.drawLine(lblWidth+pix, y1, lblWidth+pix, y2);
      g.setColor(labelColor);
      str = dtos(midVal);
      w = fm.stringWidth(str);
      g.drawString(str, lblWidth + pix-w/2, y2+ascent);
    }

    // Horizontal line up to the max value
    pix = (int) ((maxVal - limitL) * cxw / dmax);
    if (pix > 0) {
      g.setColor(labelColor);
      g.drawLine(lblWidth, y2, lblWidth+pix, y2);
      str = dtos(maxVal);
      w = fm.stringWidth(str);
      g.drawString(str, lblWidth + pix-w/2, y2+ascent);
    }
  }

  public void paint(Graphics g) {
    if (aBars.size()==0) {
      paintEmpty(g);
      super.paint(g);
      return;
    }
    // lblWidth stays 0 until recalc succeeds, so painting keeps retrying the measurement until a
    // graphics context exists.
    if (lblWidth == 0)
      recalc();
	  mypaint(g);
    super.paint(g);
	}

  protected void paintEmpty(Graphics g) {
    Dimension d = getSize();
    g.setColor(backColor);
    g.fillRect(0, 0, d.width, d.height);
    g.setColor(Color.black);
    g.drawRect(0, 0, d.width, d.height);
  }

  public void recalc() {
    if (aBars.size()==0)
      return;
	  java.awt.Graphics g = getGraphics();
	  if (g == null)
	    return;
	  FontMetrics fm = g.getFontMetrics();
	  g.dispose();
	  if (fm == null)
	    return;
	  recalced = true;
    int fontH = fm.getHeight();
    lblWidth = 0;
    midVal = 0.0;
    maxVal = 0.0;
    // maxVal starts at 0, so it stays 0 when every value is negative; for values 2, 4 and 9 the
    // mean is 5 and the maximum is 9.
    for (int i = 0; i < aBars.size(); i++) {
      int w = fm.stringWidth(getBar(i).lbl);
      if (lblWidth < w)
        lblWidth = w;
      double dbl = getBar(i).val;
      if (maxVal < dbl)
        maxVal = dbl;
      midVal += dbl;
    }
    midVal /= aBars.size();
    // The label ends 4 pixels before the axis, so this padding leaves 4 pixels on each side of the
    // widest label.
    lblWidth += 8;
  }

  public void reset() {
    // Only the bars are cleared; lblWidth, recalced and the derived values stay as they were until
    // the next recalc.
    aBars.removeAllElements();
  }

  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    recalc();
  }

  public void setMinMax(double min, double max) {
    limitL = min;
    limitR = max;
    // An inverted range collapses to the lower limit: setMinMax(10, 5) leaves both limits at 10.
    if (limitL > limitR)
      limitR = limitL;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public void update(Graphics g) {
    // Skips the default background clear, because mypaint and paintEmpty fill the whole area
    // themselves.
    paint(g);
  }
}
