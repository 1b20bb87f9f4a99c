package com.cyrenia.modules.qa;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Kiviat (radar) graph of the metrics of one result row: one axis per metric, starting at the top
 * and going clockwise. The lower and upper limits of the metrics are joined into two rings and the
 * values into a polygon; moving the mouse over an axis reports its metric and value to the
 * TextDrawer.
 */
class KiviatGraph extends JComponent
{
  /**
   * Receives the description and value of the axis under the mouse.
   */
  interface TextDrawer
  {
    void draw(String metric, String value);
  }

  private static class Axis
  {
    String name;
    String descr;
    int value;
    int lower;
    int upper;
    /** value shown at the outer end of the axis */
    double max;
  }

  private static final int MARGIN = 30;
  private Color backColor = new Color(255, 255, 225);
  private Color axisColor = Color.gray;
  private Color lowerColor = new Color(0, 128, 0);
  private Color upperColor = Color.red;
  private Color valueColor = Color.blue;

  private Vector axes = new Vector();
  private TextDrawer textDrawer;
  private int currAxis = -1;

  KiviatGraph(TextDrawer drawer)
  {
    textDrawer = drawer;
    setOpaque(true);
    addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent ev)
      {
        showAxisAt(ev.getX(), ev.getY());
      }
    });
  }

  void addAxis(String name, String descr, int value, int lower, int upper)
  {
    Axis a = new Axis();
    a.name = name;
    a.descr = descr;
    a.value = value;
    a.lower = lower;
    a.upper = upper;
    // the upper limit sits at 80% of the axis unless the value goes beyond it
    a.max = Math.max(1.0, Math.max(upper * 1.25, value * 1.1));
    axes.addElement(a);
    repaint();
  }

  private double angle(int i)
  {
    return -Math.PI / 2 + 2 * Math.PI * i / axes.size();
  }

  private Axis getAxis(int i)
  {
    return (Axis)axes.elementAt(i);
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(300, 260);
  }

  private int radius()
  {
    return Math.max(10, Math.min(getWidth(), getHeight()) / 2 - MARGIN);
  }

  public void paintComponent(Graphics g)
  {
    g.setColor(backColor);
    g.fillRect(0, 0, getWidth(), getHeight());
    int n = axes.size();
    if (n == 0)
      return;

    int cx = getWidth() / 2;
    int cy = getHeight() / 2;
    int r = radius();
    Polygon lower = new Polygon();
    Polygon upper = new Polygon();
    Polygon values = new Polygon();
    FontMetrics fm = g.getFontMetrics();

    for (int i = 0; i < n; i++)
    {
      Axis a = getAxis(i);
      double cos = Math.cos(angle(i));
      double sin = Math.sin(angle(i));
      int ex = cx + (int)Math.round(r * cos);
      int ey = cy + (int)Math.round(r * sin);
      g.setColor(i == currAxis ? Color.black : axisColor);
      g.drawLine(cx, cy, ex, ey);

      lower.addPoint(cx + (int)Math.round(r * cos * a.lower / a.max), cy + (int)Math.round(r * sin * a.lower / a.max));
      upper.addPoint(cx + (int)Math.round(r * cos * a.upper / a.max), cy + (int)Math.round(r * sin * a.upper / a.max));
      values.addPoint(cx + (int)Math.round(r * cos * a.value / a.max), cy + (int)Math.round(r * sin * a.value / a.max));

      int w = fm.stringWidth(a.name);
      int lx = ex + (int)Math.round(6 * cos) - (cos < -0.1 ? w : (cos > 0.1 ? 0 : w / 2));
      int ly = ey + (int)Math.round(6 * sin) + (sin > 0.1 ? fm.getAscent() : (sin < -0.1 ? 0 : fm.getAscent() / 2));
      g.drawString(a.name, lx, ly);
    }

    g.setColor(lowerColor);
    g.drawPolygon(lower);
    g.setColor(upperColor);
    g.drawPolygon(upper);
    g.setColor(valueColor);
    g.drawPolygon(values);
    for (int i = 0; i < values.npoints; i++)
      g.fillRect(values.xpoints[i] - 2, values.ypoints[i] - 2, 5, 5);
  }

  /**
   * Picks the axis whose direction is closest to the point and reports it.
   */
  private void showAxisAt(int x, int y)
  {
    int n = axes.size();
    if (n == 0)
      return;
    double dx = x - getWidth() / 2;
    double dy = y - getHeight() / 2;
    if (dx == 0 && dy == 0)
      return;
    double a = Math.atan2(dy, dx) + Math.PI / 2;
    if (a < 0)
      a += 2 * Math.PI;
    int idx = (int)Math.round(a * n / (2 * Math.PI)) % n;
    if (idx == currAxis)
      return;
    currAxis = idx;
    Axis axis = getAxis(idx);
    if (textDrawer != null)
      textDrawer.draw(axis.descr, String.valueOf(axis.value));
    repaint();
  }
}
