/*
 * Swing panel whose whole painting is handed to a PagePainter; with a null painter it draws
 * nothing.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JPanel;

public class PagePanel extends JPanel
{
  public PagePainter painter;

  public PagePanel(PagePainter painter)
  {
    this.painter = painter;
  }

  public void paint(Graphics g) {
    if (this.painter != null)
      this.painter.paintPage(g);
  }
}
