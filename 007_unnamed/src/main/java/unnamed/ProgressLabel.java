/*
 * A label that doubles as a progress bar: the share of its width given by fraction is painted with
 * swapped colours, the rest normally. Swapping works by overriding getForeground and
 * getBackground, which the inherited painting reads while the inverted flag is set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

public class ProgressLabel extends JLabel {
    public final ProgressPanel progressPanel;
    /**
     * While true, getBackground and getForeground return each other's stored colour.
     */
    public boolean inverted;
    /**
     * Share of the width painted inverted; 0.5 fills half.
     */
    public double fraction;

    ProgressLabel(ProgressPanel progressPanel) {
        this.progressPanel = progressPanel;
        inverted = false;
        // Opaque so the inherited painting fills the background, which is what shows the filled
        // share in the swapped colour.
        setOpaque(true);
        setForeground(new Color(49, 48, 99));
    }

    public Color getBackground() {

        if (inverted)
            return super.getForeground();
        else
            return super.getBackground();
    }

    public Color getForeground() {
        if (inverted)
            return super.getBackground();
        else
            return super.getForeground();
    }

    public double getFraction() {
        return fraction;
    }

    public void setFraction(double fraction) {
        this.fraction = fraction;
    }

    // The filled part is painted with foreground and background swapped.
    public void paintComponent(Graphics g) {
        int width = getWidth();
        // Rounds to the nearest pixel: width 200 and fraction 0.333 give 66.6 + 0.5 = 67.1, so 67
        // pixels are filled.
        int filledWidth = (int) ((width * getFraction()) + 0.5D);

        // No fill or full fill needs one plain or one inverted paint; only a partial fill splits
        // the painting by clip.
        if (filledWidth == 0) {
            super.paintComponent(g);
        } else if (filledWidth == width) {
            Color oldBg = getBackground();
            Color oldFg = getForeground();
            inverted = true;
            super.paintComponent(g);
            // Reset right after painting so later reads of the colours return the real ones again.
            inverted = false;
        } else {
            // Both parts are intersected with the current clip so a small repaint stays inside it,
            // and a part with an empty intersection is not painted.
            Rectangle clip = g.getClipBounds();
            Rectangle leftRect = new Rectangle(0, 0,
                    filledWidth, getHeight());
            Rectangle rightRect = new Rectangle(filledWidth,
                    0, width - filledWidth, getHeight());

            Rectangle llip = clip.intersection(leftRect);
            Rectangle rlip = clip.intersection(rightRect);

            if (!llip.isEmpty()) {
                g.setClip(llip);
                Color oldBg = getBackground();
                Color oldFg = getForeground();
                inverted = true;
                super.paintComponent(g);
                inverted = false;
            }

            if (!rlip.isEmpty()) {
                g.setClip(rlip);
                super.paintComponent(g);
            }
        }
    }
}
