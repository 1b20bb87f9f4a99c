package com.cyrenia.together.impl.gdi.agk;

/**
 * A point with float coordinates, for transforms that must not round.
 */
public class FloatPoint {
  public float x;
  public float y;

  public FloatPoint(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public String toString() {
    return "FloatPoint[" + x + "," + y + "]";
  }
}
