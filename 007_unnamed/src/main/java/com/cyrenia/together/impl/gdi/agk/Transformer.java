package com.cyrenia.together.impl.gdi.agk;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The mapping of diagram coordinates to view coordinates: an affine transform
 * <code>x' = a*x + b*y + tx, y' = c*x + d*y + ty</code>, in practice a zoom followed by a shift.
 * apply maps diagram to view, inverse maps back; both change the given point or rectangle in
 * place, the copyAnd... forms return new ones. apply(int, int) leaves its result in
 * getLastX()/getLastY().
 */
public class Transformer implements Cloneable {
  public float myA = 1f;
  public float myB = 0f;
  public float myC = 0f;
  public float myD = 1f;
  public float myTx = 0f;
  public float myTy = 0f;
  public int myLastX;
  public int myLastY;

  /**
   * The identity.
   */
  public Transformer() {
  }

  /**
   * A zoom.
   */
  public Transformer(double xZoom, double yZoom) {
    myA = (float) xZoom;
    myD = (float) yZoom;
  }

  /**
   * A shift by the point.
   */
  public Transformer(Point shift) {
    myTx = shift.x;
    myTy = shift.y;
  }

  public Transformer(float a, float b, float c, float d, float tx, float ty) {
    myA = a;
    myB = b;
    myC = c;
    myD = d;
    myTx = tx;
    myTy = ty;
  }

  /**
   * Sets the shift, keeping the zoom.
   */
  public void setValues(float tx, float ty) {
    myTx = tx;
    myTy = ty;
  }

  public float getXZoom() {
    return myA;
  }

  public float getYZoom() {
    return myD;
  }

  /**
   * The zoom of areas: the geometric mean of the two zooms.
   */
  public double getZoom() {
    return Math.sqrt(Math.abs(myA * myD - myB * myC));
  }

  public int getLastX() {
    return myLastX;
  }

  public int getLastY() {
    return myLastY;
  }

  public void apply(int x, int y) {
    myLastX = Math.round(myA * x + myB * y + myTx);
    myLastY = Math.round(myC * x + myD * y + myTy);
  }

  public void apply(Point point) {
    apply(point.x, point.y);
    point.x = myLastX;
    point.y = myLastY;
  }

  /**
   * Maps both corners, so the rectangle stays a rectangle with a positive size.
   */
  public void apply(Rectangle rect) {
    apply(rect.x, rect.y);
    int x1 = myLastX;
    int y1 = myLastY;
    apply(rect.x + rect.width, rect.y + rect.height);
    rect.setBounds(Math.min(x1, myLastX), Math.min(y1, myLastY), Math.abs(myLastX - x1), Math.abs(myLastY - y1));
  }

  public void inverse(int x, int y) {
    float det = myA * myD - myB * myC;
    float dx = x - myTx;
    float dy = y - myTy;
    myLastX = Math.round((myD * dx - myB * dy) / det);
    myLastY = Math.round((myA * dy - myC * dx) / det);
  }

  public void inverse(Point point) {
    inverse(point.x, point.y);
    point.x = myLastX;
    point.y = myLastY;
  }

  public void inverse(Rectangle rect) {
    inverse(rect.x, rect.y);
    int x1 = myLastX;
    int y1 = myLastY;
    inverse(rect.x + rect.width, rect.y + rect.height);
    rect.setBounds(Math.min(x1, myLastX), Math.min(y1, myLastY), Math.abs(myLastX - x1), Math.abs(myLastY - y1));
  }

  /**
   * Maps the first count points given as parallel coordinate arrays, in place.
   */
  public void apply(float[] xs, float[] ys, int count) {
    for (int i = 0; i < count; i++) {
      float x = myA * xs[i] + myB * ys[i] + myTx;
      ys[i] = myC * xs[i] + myD * ys[i] + myTy;
      xs[i] = x;
    }
  }

  public void apply(int[] xs, int[] ys, int count) {
    for (int i = 0; i < count; i++) {
      apply(xs[i], ys[i]);
      xs[i] = myLastX;
      ys[i] = myLastY;
    }
  }

  public void apply(FloatPoint point) {
    float x = myA * point.x + myB * point.y + myTx;
    point.y = myC * point.x + myD * point.y + myTy;
    point.x = x;
  }

  public void inverse(FloatPoint point) {
    float det = myA * myD - myB * myC;
    float dx = point.x - myTx;
    float dy = point.y - myTy;
    point.x = (myD * dx - myB * dy) / det;
    point.y = (myA * dy - myC * dx) / det;
  }

  public Point copyAndApply(Point point) {
    Point result = new Point(point);
    apply(result);
    return result;
  }

  public Point copyAndInverse(Point point) {
    Point result = new Point(point);
    inverse(result);
    return result;
  }

  public Rectangle copyAndApply(Rectangle rect) {
    Rectangle result = new Rectangle(rect);
    apply(result);
    return result;
  }

  /**
   * Makes this transformer apply itself first, then the given one.
   */
  public void compose(Transformer next) {
    float a = next.myA * myA + next.myB * myC;
    float b = next.myA * myB + next.myB * myD;
    float c = next.myC * myA + next.myD * myC;
    float d = next.myC * myB + next.myD * myD;
    float tx = next.myA * myTx + next.myB * myTy + next.myTx;
    float ty = next.myC * myTx + next.myD * myTy + next.myTy;
    myA = a;
    myB = b;
    myC = c;
    myD = d;
    myTx = tx;
    myTy = ty;
  }

  public boolean isEqual(Transformer other) {
    return other != null && myA == other.myA && myB == other.myB && myC == other.myC
      && myD == other.myD && myTx == other.myTx && myTy == other.myTy;
  }

  public Object clone() {
    return new Transformer(myA, myB, myC, myD, myTx, myTy);
  }

  public String toString() {
    return "Transformer[" + myA + "," + myB + "," + myC + "," + myD + "," + myTx + "," + myTy + "]";
  }
}
