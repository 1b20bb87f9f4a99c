/*
 * A mutable integer point carrying a data object from AbstractShape, whose bounds in x and y are
 * the point itself. Equality needs equal coordinates and the very same data object. hashCode mixes
 * in that object's identity hash, so equal points hash alike.
 */
package unnamed;

import com.cyrenia.together.service.layout.LayoutPoint;

public final class Point3 extends AbstractShape implements LayoutPoint {
  public int x;

  public int y;

  public Point3() {
    super(null);
  }

  public Point3(int x, int y) {
    super(null);
    this.x = x;
    this.y = y;
  }

  public Point3(int x, int y, Object data) {
    super(data);
    this.x = x;
    this.y = y;
  }

  public boolean equals(Object o) {
    if (o != null && o instanceof Point3) {
      Point3 pt = (Point3)o;
      return x == pt.x && y == pt.y && data == pt.data;
    }
    return false;
  }

  public int hashCode() {
    return 31 * (31 * x + y) + System.identityHashCode(data);
  }

  public int getMaxY() {
    return y;
  }

  public int getMinX() {
    return x;
  }

  public int getMaxX() {
    return x;
  }

  public int getMinY() {
    return y;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public void setPositionWithData(int x, int y, Object data) {
    this.x = x;
    this.y = y;
    this.setData(data);
  }

  public void setX(int x) {
    this.x = x;
  }

  public void setY(int y) {
    this.y = y;
  }

  public void translate(int dx, int dy) {
    this.x += dx;
    this.y += dy;
  }

  public String toString() {
    // This gives, for example, Point(3,4) without data, or Point(3,4,d), where d is the data's own
    // text.
    return new StringBuffer("Point(").append(this.x).append(",").append(this.y).append(getData() != null ? new StringBuffer(",").append(getData()).append(")").toString() : ")").toString();
  }

  public void transpose() {
    int tmp = this.x;
    this.x = this.y;
    this.y = tmp;
  }
}
