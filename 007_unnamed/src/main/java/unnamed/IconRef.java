package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

/**
 * One icon of a strip image holding square icons side by side: the index-th size x size tile.
 */
public class IconRef implements Icon {
    public final Image image;
    public final int size;
    public final int index;

    public IconRef(Image image, int size, int index) {
        this.image = image;
        this.size = size;
        this.index = index;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int left = index * size;
        g.drawImage(image, x, y, x + size, y + size, left, 0, left + size, size, c);
    }

    public int getIconWidth() {
        return size;
    }

    public int getIconHeight() {
        return size;
    }
}
