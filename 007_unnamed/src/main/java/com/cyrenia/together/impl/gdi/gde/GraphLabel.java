/*
 * Draws a zoomable diagram label that can show an image to the left of its text and, in
 * whole-words mode, shortens the text to fit the label's rectangle. rectangleResized measures the
 * text against w() and stores where to cut in startWholeWords and isLastSpace. drawString reads
 * those two fields to build the shortened string, so the resize pass must run before painting for
 * the cut to match the current width. The image's size is added in calcLabelWidth and
 * calcLabelHeight, and setImage invalidates the rectangle so the new size takes effect.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.FocusedSelection;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.ZoomableLabel;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

public class GraphLabel extends ZoomableLabel {
	public Image myImage = null;
        /**
         * When false, rectangleResized returns at once and drawString draws the text unchanged.
         */
        public boolean isWholeWordsOnly = false;
        /**
         * Index of the separator or overflow character found by rectangleResized; 0 means no cut,
         * so the full text is drawn.
         */
        public int startWholeWords = 0;
        public boolean isLastSpace = false;

    public GraphLabel(Point location, String text, int alignment, boolean editable) {
        super(location, text, alignment, editable);
    }

    public GraphLabel(String text) {
        super(null, text);
    }

    public GraphLabel(String text, boolean editable) {
        super(null, text, 0, editable);
    }

    public int adaptX(int x,Graphics g){
        return(x);
    }

    public int calcLabelHeight(FontMetrics fm){
        int res = super.calcLabelHeight(fm);

                if (myImage != null) {
                        int imageHeight = myImage.getHeight(null)+1;
                        if (imageHeight > res)
                                res = imageHeight;
                }
                return(res);
    }

    public int calcLabelWidth(FontMetrics fm)
        {
		int res = super.calcLabelWidth(fm);
		if (myImage != null) {
			// The 2 extra pixels match the gap drawString leaves between the image and the text.
			res += myImage.getWidth(null) + 2;
		}
		return(res);
    }

    public void drawString(Graphics g, String drawString, int x, int y, Transformer transformer)
        {
		int imageHeight = 0;
		int imageWidth = 0;
		String usedString = drawString;

                if (isWholeWordsOnly) {
                        // Cut at a space or dot: an ellipsis followed by the text after that
                        // separator, e.g. "open file.txt" cut at index 9 gives "...txt".
                        if  (startWholeWords > 0 & isLastSpace) {
                                usedString = "..." + drawString.substring(startWholeWords+1);
                        }
                        // No separator fitted: keep length-1 characters after the last '.' (from
                        // index 0 when there is none, since lastIndexOf gives -1) and append an
                        // ellipsis; a 20-character label with no dot and startWholeWords 12 gives
                        // length 5, so its first 4 characters plus "...".
                        if  (startWholeWords > 0 & !isLastSpace) {
                                int i = drawString.lastIndexOf('.');
                                int length = drawString.length() - startWholeWords - 3;
                                if (length <= 0) {
                                       usedString = "...";
                                } else {
                                       usedString = drawString.substring(i+1,i+length)+ "...";
                                }
                        }


                }

		if (myImage != null) {
			imageHeight = myImage.getHeight(null);
			imageWidth = myImage.getWidth(null);
			if (transformer != null) {
				imageWidth = (int)(transformer.getXZoom() * imageWidth);
				imageHeight = (int)(transformer.getYZoom() * imageHeight);
			}
			// The image's bottom sits on the text baseline y and is scaled by the transformer's
			// zoom; the text then starts 2 pixels right of the scaled image.
			g.drawImage(myImage, x, y - imageHeight, imageWidth, imageHeight, null);
			int renderY = y;
			if (usedString != null && usedString.length() > 0) {
				g.drawString(usedString, x + imageWidth  + 2, renderY);
			}
		} else {
			if (usedString != null && usedString.length() > 0) {
				g.drawString(usedString, x, y);
			}
		}
    }

    public int getDefaultLabelWidth() {
        if (!isWholeWordsOnly) {
               return super.getDefaultLabelWidth();
        } else {
                // In whole-words mode the width comes from calcLabelWidth with the default
                // toolkit's metrics for the label font, so it includes the image allowance.
                FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
                return calcLabelWidth(fontMetrics);

        }
    }

    public Image getImage() {
		return myImage;
	}

        public boolean hasPositions() {
                return false;
        }

        public FocusedSelection makeFocusedSelection() {
                FocusedSelection res = new GraphLabelFocused(this);
                // Negative offsets make GraphLabelFocused fill a rectangle one pixel inside the
                // label bounds on every side.
                res.setDy(-1);
                res.setDx(-1);
                return res;
        }

        public void rectangleResized() {
                if (!isWholeWordsOnly) return;
                FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
                int[] labelWidthArray = fontMetrics.getWidths();
                int stringLen=0;
                int LabelWidth=0;
                char chr;
                int ldot;
                int i;

                // Scans from the last character toward the first, summing glyph widths, so the
                // part that is kept is the tail of the label.
                stringLen = getLabel().length()-1;
                LabelWidth = 0;
                ldot = 0;
                isLastSpace = false;
                for (i = stringLen; i >= 0; i--) {
                    chr = getLabel().charAt(i);
                    // Each space or dot passed records a candidate cut and the width of the text
                    // after it; separators found later (at lower indexes) overwrite earlier ones.
                    if (chr==' ' | chr=='.') {
                                ldot = i;
                                setLabelWidth(LabelWidth);
                                isLastSpace = true;
                    }
                    // Folds the character into the 0 to 255 range covered by the getWidths table.
                    chr = (char)(chr % 256);
                    if (chr < 0) chr = (char) (chr + 256);
                    LabelWidth = LabelWidth + labelWidthArray[chr];
                    // The text overflowed w() before any separator was seen: cut at this character
                    // and leave its width out.
                    if (LabelWidth > w() & ldot == 0) {
                                ldot = i;
                                isLastSpace = false;
                                setLabelWidth(LabelWidth - labelWidthArray[chr]);
                                break;
                    }
                    // Once a separator has been seen, stop when the width leaves less than two dot
                    // widths of room, as long as i is above 1.
                    if (LabelWidth > w() - 2*labelWidthArray['.'] & ldot != 0 & i>1) {
                                setLabelWidth(LabelWidth);
                                break;
                    }
                }
                // The loop reached the first character, so the whole label fits and no cut is
                // made.
                if (i<0) {
                    setLabelWidth(LabelWidth);
                    ldot = 0;
                }
                startWholeWords = ldot;

        }

    public void setImage(Image newImage) {
		myImage = newImage;
		invalidateRectangle();
	}

        public void setWholeWordsOnly(boolean b) {
                isWholeWordsOnly = b;
        }

}
