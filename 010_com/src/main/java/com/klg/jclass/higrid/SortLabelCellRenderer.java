package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.Utilities;
import com.klg.jclass.cell.renderers.JCStringCellRenderer;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Header renderer that draws the label text plus a sort icon. Images, colours and the icon creator
 * are static, so any change affects every instance.
 */
public class SortLabelCellRenderer extends JCStringCellRenderer implements HiGridHeaderRenderer {
    /**
     * Ensures serializable class initialization is stable.
     */
    static final long serialVersionUID = -8549022746709463592L;

    public static final int ICON_ARROW      = 1;
    public static final int ICON_TRIANGLE   = 2;
    public static final int ICON_NONE       = 3;

    /**
     * Each character is mapped to a colour in makeImage: 's' is the sort colour, 'l' the light
     * one, 'd' the dark one. makeImages uses the row count as both width and height, so each set
     * here is 13 rows of 13 characters.
     */
    protected static final String[] arrowAscendingPixels = {
        ".............", 
        ".............", 
        "...ssss......", 
        "..s...ss.....", 
        ".s....sss....", 
        ".s.... ss....",
        ".s.....sss...",
        ".......sss...", 
        "....sssssssss", 
        ".....sssssss.", 
        "......sssss..", 
        ".......sss...", 
        "........s...."};

    protected static final String[] arrowDescendingPixels = {
        ".............",
        ".............",
        "........s....",
        ".......sss...",
        "......sssss..", 
        ".....sssssss.",
        "....sssssssss",
        ".......sss...",
        ".s.....sss...",
        ".s.... ss....",
        ".s....sss....",
        "..s...ss.....",
        "...ssss......" };

    protected static final String[] triangleAscendingPixels = {
        ".............",
        ".............",
        ".............",
        ".............",
        ".............",
        "......d......",
        ".....d.l.....",
        "....d...l....",
        "...d.....l...",
        "..dllllllll..",
        ".............",
        ".............",
        "............." };

    protected static final String[] triangleDescendingPixels = {
        ".............",
        ".............",
        ".............",
        ".............",
        ".............",
        "..ddddddddd..",
        "...d.....l...",
        "....d...l....",
        ".....d.l.....",
        "......l......",
        ".............",
        ".............",
        "............." };

    // Empty pixel sets used for ICON_NONE.
    protected static final String[] noneAscendingPixels = { "" };

    protected static final String[] noneDescendingPixels = { "" };

    // Creates the icon images from the pixel sets
    protected static transient JCIconCreator creator     = null;

    // ascending & descending arrow images
    protected static transient Image ascendingImage  = null;
    protected static transient Image descendingImage = null;

    // the spacing between the clip arrows and icon is:
    protected static int     CLIP_ARROW_SPACING = 2;

    // color scheme
    protected static Color DEFAULT_SORT_COLOR = Color.blue;
    protected static Color sortColor  = null;
    protected static Color lightColor = null;
    protected static Color darkColor  = null;

    /**
     * New brighter color to hack bright color function for white.
     */
    private static final Color WHITE_BRIGHTER = new Color(200, 200, 200);

    /**
     * New darker color to hack darker color functino for white.
     */
    private static final Color WHITE_DARKER = new Color(140, 140, 140);
    
    /**
     * New brigher color to hack bright color function for black.
     */
    private static final Color BLACK_BRIGHTER = new Color(125, 125, 125);
    
    /**
     * New darker color to hack darker color functino for black.
     */
    private static final Color BLACK_DARKER = new Color(75, 75, 75);
    
    /**
     * Factor for bright and darker different color.
     */
    private static final double FACTOR = 0.5;

    /**
     * Constructor that decides what icon to draw.
     */
    public SortLabelCellRenderer() {
        // Each call replaces the shared images and colours. The last call, ICON_ARROW with the
        // default blue, is the one that takes effect, on every construction.
        setImages(ICON_NONE);
        setImages(ICON_TRIANGLE);
        setImages(ICON_ARROW);
    }

    /**
     * Returns a brighter color.
     *
     * @param baseColor the color to brighten.
     * @return the brighter color.
     */
    protected static Color brighter(final Color baseColor) {
        // White and black get fixed grays. Otherwise each channel moves halfway toward 255, for
        // example red 100 becomes 100 + (int)(155 * 0.5) = 177.
        if (baseColor.equals(Color.white)) {
            return WHITE_BRIGHTER;
        }
        if (baseColor.equals(Color.black)) {
            return BLACK_BRIGHTER;
        }

        int r = baseColor.getRed();
        r += (int) ((255 - r) * FACTOR);

        int b = baseColor.getBlue();
        b += (int) ((255 - b) * FACTOR);

        int g = baseColor.getGreen();
        g += (int) ((255 - g) * FACTOR);

        return new Color(Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
    }

    /**
     * Returns a darker color.
     *
     * @param sortColor the color to darken.
     * @return the darker color.
     */
    protected static Color darker(final Color sortColor) {
        // Color.darker scales each channel down, so black would stay black; white and black
        // therefore get fixed grays instead.
        if (sortColor.equals(Color.white)) {
            return WHITE_DARKER;
        }
        if (sortColor.equals(Color.black)) {
            return BLACK_DARKER;
        }
        return sortColor.darker();
    }

    /**
     * Draws a sort icon on top of the column header label.
     */
    public void draw(final Graphics gc, final JCCellInfo cellInfo, final Object value, final boolean selected) {
        // value must be a SortLabel, or the casts here throw.
        super.draw(gc, cellInfo, ((SortLabel) value).getLabel(), selected);

        final int direction = ((SortLabel) value).getDirection();
        if (direction != 0) {
            // Direction 1 (ASCENDING) picks the ascending image, and any other non-zero value
            // picks the descending one.
            final Image imageToDraw = direction == 1 ? ascendingImage : descendingImage;
            final Rectangle cellSize = cellInfo.getDrawingArea();
            final int align = cellInfo.getHorizontalAlignment();
            int x = 0;

            // For alignments 0 and 2 the icon goes to the right edge, CLIP_ARROW_SPACING in: a
            // width of 100 with a 13-pixel image gives x = 100 - 13 - 2 = 85. Other alignments
            // leave it at x = 0.
            if (align == 0 || align == 2) {
                x = cellSize.width - imageToDraw.getWidth(null) - CLIP_ARROW_SPACING;
            }

            final int y = 0;
            // The area is filled with the background first, so the icon covers whatever text lies
            // beneath it.
            gc.setColor(cellInfo.getBackground());
            gc.fillRect(x, y, imageToDraw.getWidth(null), imageToDraw.getHeight(null));
            gc.drawImage(imageToDraw, x, y, cellInfo.getBackground(), null);

            // The preferred size includes the icon. Clip arrows therefore appear when label plus
            // icon does not fit, and only when clip hints are non-zero.
            Dimension ps = getPreferredSize(gc, cellInfo, value);
            if ((ps.width > cellSize.width || ps.height > cellSize.height)
                && cellInfo.getClipHints() != 0) {
                gc.setColor(Color.black);
                Utilities.drawClipArrows(gc, cellInfo, ps, 4, drawClipArrowOutline);
            }
        }
    }

    /**
     * Returns the current ascending image.
     *
     * @return the ascending image.
     */
    public static Image getAscendingImage() {
        return ascendingImage;
    }

    /**
     * Returns the current descending image.
     *
     * @return the descending image.
     */
    public static Image getDescendingImage() {
        return descendingImage;
    }

    /**
     * Returns an optimal size for the component.
     *
     * @param gc
     *          the graphics object.
     * @param cellInfo
     *          the current Cell under evaluation.
     * @param value
     *          the value to be evaluated.
     *
     * @return the optimal Dimension for the component.
     */
    public Dimension getPreferredSize(final Graphics gc, final JCCellInfo cellInfo, final Object value) {
        if (value != null && value instanceof SortLabel) {
            final Dimension dim = super.getPreferredSize(gc, cellInfo, ((SortLabel) value).getLabel());
            // The ascending image's width is used for both directions. A 13-pixel image adds 13 +
            // 2 = 15.
            int width = ascendingImage.getWidth(null);
            if (width > 0) {
                dim.width += (width + CLIP_ARROW_SPACING);
            }

            return dim;
        }

        return super.getPreferredSize(gc, cellInfo, value);
    }

    /**
     * Makes the selected images from the pixel sets of the given type.
     *
     * @param type one of the following values:
     * <ul>
     *  <li> ICON_ARROW
     *  <li> ICON_TRIANGLE
     *  <li> ICON_NONE
     * </ul>
     */
    protected static void makeImage(final int type) {
        // The shared creator is made on first use. The colours are pushed before every build, so
        // the images follow the current scheme.
        if (creator == null) {
            creator = new JCIconCreator();
        }

        creator.setColor('s', sortColor);
        creator.setColor('l', lightColor);
        creator.setColor('d', darkColor);

        switch (type) {
            case ICON_ARROW:
                makeImages(arrowAscendingPixels, arrowDescendingPixels);
                break;

            case ICON_TRIANGLE:
                makeImages(triangleAscendingPixels, triangleDescendingPixels);
                break;

            case ICON_NONE:
                makeImages(noneAscendingPixels, noneDescendingPixels);
                break;

            // Unknown types fall back to the arrow images.
            default:
                makeImages(arrowAscendingPixels, arrowDescendingPixels);
        }
    }

    /**
     * Makes the images from the pixels specified.
     *
     * @param ascendingPixels the pixels that define the ascending image.
     * @param descendingPixels the pixels that define the descending image.
     */
    protected static void makeImages(final String[] ascendingPixels, final String[] descendingPixels) {
        // clear runs between the two builds so the ascending pixels do not carry into the
        // descending image.
        creator.setSize(ascendingPixels.length, ascendingPixels.length);
        creator.setPixels(ascendingPixels);
        ascendingImage = creator.getIcon().getImage();

        creator.clear();

        creator.setSize(descendingPixels.length, descendingPixels.length);
        creator.setPixels(descendingPixels);
        descendingImage = creator.getIcon().getImage();
    }

    /* ************************** ACCESSOR METHODS ************************** */

    /**
     * Sets the ascending image.
     */
    public static void setAscendingImage(final Image image) {
        ascendingImage = image;
    }

    /**
     * Sets the descending image.
     */
    public static void setDescendingImage(final Image image) {
        descendingImage = image;
    }

    /**
     * A short way to set the images.
     *
     * @param type one of the following values:
     * <ul>
     *  <li> ICON_ARROW
     *  <li> ICON_TRIANGLE
     *  <li> ICON_NONE
     * </ul>
     */
    public static void setImages(final int type) {
        // Triangles use fixed colours, white for 's' and 'l' and black for 'd', and bypass
        // setSortColor. ICON_ARROW, ICON_NONE and unknown types use the default blue.
        switch (type) {
            case ICON_ARROW:
                setImages(type, DEFAULT_SORT_COLOR);
                break;

            case ICON_TRIANGLE:
                sortColor = Color.white;
                lightColor = Color.white;
                darkColor = Color.black;
                makeImage(type);
                break;

            default:
                setImages(type, DEFAULT_SORT_COLOR);
        }
    }

    /**
     * A short way to set the images and the color scheme.
     *
     * @param type one of the following values:
     * <ul>
     *  <li> ICON_ARROW
     *  <li> ICON_TRIANGLE
     *  <li> ICON_NONE
     * </ul>
     * @param col the color for the sort arrows.
     */
    public static void setImages(final int type, final Color col) {
        // The colour must be set before the build, because makeImage reads the static colours.
        setSortColor(col);
        makeImage(type);
    }

    /**
     * Sets the color scheme.
     *
     * @param sortColor the color for the sort arrows.
     */
    protected static void setSortColor(Color sortColor) {
        // A null colour falls back to DEFAULT_SORT_COLOR. The light and dark shades are always
        // derived from the stored sort colour.
        if (sortColor == null) {
            sortColor = DEFAULT_SORT_COLOR;
        }
        SortLabelCellRenderer.sortColor = sortColor;

        lightColor = brighter(SortLabelCellRenderer.sortColor);
        darkColor = darker(SortLabelCellRenderer.sortColor);
    }

    /**
     * Swaps the ascending and descending images.
     */
    public static void swapImages() {
        // Swaps only the current images; the next setImages call rebuilds them in the usual roles.
        Image tmp = ascendingImage;
        ascendingImage = descendingImage;
        descendingImage = tmp;
    }
}
