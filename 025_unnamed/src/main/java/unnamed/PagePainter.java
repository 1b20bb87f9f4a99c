/*
 * Draws one complete page onto a Graphics for printing or preview.
 */
package unnamed;

import java.awt.Graphics;

public abstract interface PagePainter
{
  public abstract void paintPage(Graphics g);
}
