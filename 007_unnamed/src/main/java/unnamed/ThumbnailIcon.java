/*
 * Paints one square frame cut from a horizontal strip image, choosing the frame by index.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

public class ThumbnailIcon implements Icon {

    // ----------------------------------------------------------------

    public ThumbnailIcon(Image image, int size, int index) {
        this.image = image;
        this.size = size;
        this.index = index;
        // offset is the frame's left edge in the strip and is computed only here, so later changes
        // to the public size or index fields do not move it. Example: size 16 and index 3 give
        // offset 48.
        this.offset = size * index;
    }

    // ----------------------------------------------------------------

    public int getIconHeight() {
        return size;
    }

    // ----------------------------------------------------------------

    public int getIconWidth() {
        return size;
    }

    // ----------------------------------------------------------------

    public Image getImage() {
        return image;
    }

    // ----------------------------------------------------------------

    public int getIndex() {
        return index;
    }

    // ----------------------------------------------------------------

    public int getOffset() {
        return offset;
    }

    // ----------------------------------------------------------------

    public void paintIcon(Component component, Graphics graphics, int x, int y) {
        // Copies the source rectangle from x = offset to offset + size and y = 0 to size onto the
        // size-by-size square at (x, y); for size 16 and index 3 that is source x 48..64. Nothing
        // is painted when image is null.
        if (image != null)
            graphics.drawImage(image, x, y, x + size, y + size, offset, 0, offset +
                size, size, component);
    }

    // ----------------------------------------------------------------

    // INSTANCE VARIABLES
    public int offset;
    public int index;
    public int size;
    public Image image;

}
