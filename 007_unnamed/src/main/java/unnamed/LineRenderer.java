package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.Icon;

/**
 * Renders one editor row at a time into an off-screen image, then copies it to the target
 * graphics; doubles as the image observer when no component is given.
 */
public class LineRenderer 
//=======================
  implements ImageObserver
  {


  public EditorText  editor;
    // back-reference to the EditorText

 
  public char[]      chars;
    // character buffer for the currently rendered line 
  public int         charCount;
    // current number of characters in the buffer  
  public short[]     attributes;
    // attributes of the characters in the buffer 
  public int[]       offsets;
    // text offset of the characters in the buffer
  public int         capacity = 4096;
    // size of the buffers
  public Color[]     fgColors;
  public Color[]     bgColors;
    // foreground and background color for every character


  public char[]      keywordChars = new char[256];
    // buffer for markKeywords() function


  public Image       image;
    // double buffer
  public int         charWidth,
                     lineHeight,
                     ascent;
    // metrics
  public Font[]      fonts;
    // font used to draw


//-----------------------

  public LineRenderer(EditorText editor)
  //------------------------------------
    {
    this.editor = editor;
    // All per-character buffers share the same capacity; the last slot is kept free for the
    // terminating 0 that fillLine writes.
    chars = new char[capacity];
    attributes = new short[capacity];
    offsets = new int[capacity];
    fgColors = new Color[capacity];
    bgColors = new Color[capacity];
    }


//-----------------------

  private void initMetrics(Graphics g)
  //----------------------------------
    {
    // Metrics are copied from the editor only once; setFonts resets lineHeight to 0 so the next
    // paint copies them again.
    if (lineHeight != 0)
      return;
    lineHeight = editor.lineHeight;
    charWidth = editor.charWidth;
    ascent = editor.ascent;
    }


//-----------------------

  private void drawChars(Graphics g, char[] c, int offset, int len, int x)
  //-----------------------------------------------------------------------------
    {
    for (int i = 0; i < len; i++) 
      {
      // Draws one character per cell at a fixed charWidth step, so columns line up even when glyph
      // widths differ. It reads the chars field, not the c parameter.
      g.drawChars(chars, offset + i, 1, x, ascent);
      x += charWidth;
      }
    }


//-----------------------

  public void paint(CodeEditorBase cb, Graphics g, int y)
  //-----------------------------------------------------
    {
    // Paints the empty area below the last text row: the line-number gutter, the background and
    // the right margin line.
    Dimension size = cb.getSize();
    if (y >= size.height)
      return;
    initMetrics(g);
    ensureImage();
    int topY = y;
    Graphics ig = image.getGraphics();
    ig.setColor(editor.lineNumberBackground);
    // The gutter strip is drawn once into the image and then copied row by row down to the bottom
    // of the component.
    ig.fillRect(0, 0, editor.defaultRowHeight, lineHeight);
    ig.dispose();
    while (y < size.height)
      {
      g.drawImage(image
        ,0, y
        ,editor.defaultRowHeight, y + lineHeight
        ,0,0
        ,editor.defaultRowHeight, lineHeight
        ,cb); 
      y += lineHeight;
      }
    int x = editor.defaultRowHeight;
    if (size.width <= x)
      return;
    Highlighter h = editor.getHighlighter();
    TokenStyle[] styles = null;
    if (h != null)
      styles = h.getHLItems();
    Color bc = editor.backgroundColor;
    // Slot 16 of the highlighter styles holds the default style; its background is the default
    // background.
    if (styles != null)
      bc = styles[16].background;
    g.setColor(bc);
    g.fillRect(editor.defaultRowHeight, topY
      ,size.width - editor.defaultRowHeight, size.height - topY);

    // Margin x = gutter + (rightMargin - viewLeft) * charWidth; with gutter 40, charWidth 8,
    // margin 80 and viewLeft 10 this gives 600. It is not drawn if hidden in the gutter or past
    // the right edge.
    int right = editor.defaultRowHeight + editor.rightMargin*charWidth - cb.viewLeft*charWidth;
    if (editor.rightMargin == 0 || right <= editor.defaultRowHeight || right >= size.width)
      return;
    g.setColor(editor.lineNumberColor);
    g.drawLine(right, topY, right, size.height);
    }


//-----------------------

  private void drawBackgrounds(CodeEditorBase cb, Graphics g, int realLine, int len, ColorSpan[] markers)
  //-----------------------------------------------------------------------------------------
    {
    // Without a component the row is drawn with no gutter offset and no horizontal scroll.
    int left = 0;
    int scrollDX = 0;
    if (cb != null) 
      {
      left = cb.viewLeft;
      scrollDX = editor.defaultRowHeight;
      }  

// ***** background color according to highlighter *****
    Highlighter h = editor.getHighlighter();
    TokenStyle[] styles = null;
    if (h != null)
      styles = h.getHLItems();
    Color defaultBackgroundColor = editor.backgroundColor;
    if (styles != null)
      defaultBackgroundColor = styles[16].background;
// ***** markers in the line *****
    Color markerBack = null;
    Color color = defaultBackgroundColor;
    Color endColor = color;
    Object endImage = null, backgroundImage = null;
    int backgroundImagePriority = Integer.MIN_VALUE;
// remember the end color to use it when paint
    for (int i = 0; i < markers.length; i++)
      {
      if (markers[i] == null)
        break;
      Color textColor = markers[i].getTextColor();
      Color markerColor = markers[i].getBackColor();
      if (textColor != null && markerColor != null)
        markerBack = markerColor;
      if (markerBack != null)
        endColor = markerBack;
      if (cb != null)
        {
        Object im = markers[i].getImage();
        if (im != null)
          backgroundImage = im;
        if (im != null)
          {
          int priority = markers[i].getPriority();
          // Among marker images the one with the highest priority wins; with equal priority the
          // later marker wins because of <=.
          if (backgroundImagePriority <= priority)
            {
            backgroundImage = im;
            backgroundImagePriority = priority;
            }
          }  
        }  
  		}
// draw a priority background image
    if (backgroundImage != null)
      {
      if (backgroundImage instanceof Image)
        g.drawImage((Image)backgroundImage, 0, 0, cb);
      else if (backgroundImage instanceof Icon)
        ((Icon)backgroundImage).paintIcon(cb, g, 0, 0);
      }  
    Color lastBackgroundColor = color;
    int lastLeft = 0;
    int right;
    for (right = 0; right < len; right++) 
      {
      // The scan stops at the 0 that fillLine writes after the last cell, or one short of
      // capacity.
      if (right >= capacity - 1 || chars[right] == 0)
        break;
// ***** color according to coloring model *****
      Color backgroundColor = defaultBackgroundColor;
      if (bgColors[right] != null)
        backgroundColor = bgColors[right];
      else if (markerBack != null)
        backgroundColor = markerBack;
      else if (styles != null)
        {
        backgroundColor = styles[16].background;
        for (int s = 15; s >= 0; s--)
          {
          int mask = 1 << s;
          if ((attributes[right] & mask) != 0)
            {
            if (styles[s].background != null)
              backgroundColor = styles[s].background;
            }
          }
        }
// ***** change of color *****
      if (!backgroundColor.equals(lastBackgroundColor))
        { // we have reached a different color
        if (right > 0) 
          { // draw the rectangle for the last color
          g.setColor(lastBackgroundColor);
          g.fillRect(scrollDX + lastLeft*charWidth, 0
            ,(right-lastLeft)*charWidth, lineHeight);
          }
        lastBackgroundColor = backgroundColor;
        lastLeft = right;
        }
      }
    
    if (lastLeft < right)
      { // draw the rectangle for the last color
      g.setColor(lastBackgroundColor);
      g.fillRect(scrollDX + lastLeft*charWidth, 0
        ,(right-lastLeft)*charWidth, lineHeight);
      }

// fill the rest of the row with the end color
   // of the markers of the line
    if (right < len)
      {
      g.setColor(endColor);
      g.fillRect(scrollDX + right*charWidth, 0
        ,(len-right)*charWidth, lineHeight);
      }
    }


//-----------------------
  
  private void drawTokens(CodeEditorBase cb, Graphics g, int realLine, int len, ColorSpan[] markers)
  //-----------------------------------------------------------------------------------------
    {
    int scrollDX = 0;
    if (cb != null) 
      scrollDX = editor.defaultRowHeight;
// ***** default style and color according to highlighter *****
    Highlighter h = editor.getHighlighter();
    TokenStyle [] styles = null;
    if (h != null)
      styles = h.getHLItems();
    int endFontStyle = 0;
    Color defaultTextColor = editor.textColor;
    if (styles != null)
      {
      endFontStyle = styles[16].fontStyle;
      defaultTextColor = styles[16].foreground;
      }  
    Color lastTextColor = defaultTextColor;
    int lastFontStyle = endFontStyle;
    int lastLeft = 0;
    int right = 0; 
    Color markerText = null;
// remember the end style to use it when paint
    for (int i = 0; i < markers.length; i++)
      {
      if (markers[i] == null)
        break;
      Color textColor = markers[i].getTextColor();
      Color markerColor = markers[i].getBackColor();
      if (textColor != null && markerColor != null)
        markerText = textColor;
      }

    // Text is drawn in runs that share a color and a font style; a run ends when either one
    // changes.
    for (right = 0; right < len; right++) 
      {
      if (right >= capacity-1 || chars[right] == 0)
        break;
// ***** color and style according to tokenizer *****
      Color textColor = defaultTextColor;
      int fontStyle = endFontStyle;
      if (fgColors[right] != null)
        textColor = fgColors[right];
      else if (markerText != null)
        textColor = markerText;
      else if (styles != null)
        for (int s = 15; s >= 0; s--)
          {
          int mask = 1 << s;
          if ((attributes[right] & mask) != 0)
            {
            if (styles[s].foreground != null)
              textColor = styles[s].foreground;
            // A style value c of -1 means the style leaves the font unchanged.
            if (styles[s].fontStyle != -1)
              fontStyle = styles[s].fontStyle;
            } 
          }
// ***** change of color or style *****
      if (!textColor.equals(lastTextColor) || lastFontStyle != fontStyle)
        { // we have reached a different color or style
        if (right > 0) 
          { // draw the string for the last color
          g.setColor(lastTextColor);
          // The font style picks one of three fonts by taking it modulo 3.
          g.setFont(fonts[lastFontStyle % 3]);
          drawChars(g, chars, lastLeft, right-lastLeft, scrollDX + lastLeft*charWidth);
          }
        lastTextColor = textColor;
        lastFontStyle = fontStyle;
        lastLeft = right;
        }
      }
    if (lastLeft < right) 
      { // draw the string for the last color
      g.setColor(lastTextColor);
      g.setFont(fonts[lastFontStyle % 3]);
      drawChars(g, chars, lastLeft, right-lastLeft, scrollDX + lastLeft*charWidth);
      }
    }

//-----------------------

  public void paintRow(CodeEditorBase cb, Graphics g, int line, int lineStart, int y)
  //---------------------------------------------------------------------
// if CodeEditorBase is null, the row is painted at the given y
    {
    
    initMetrics(g);
    ensureImage();

    int left = 0; 
    // Without a component the full buffer width is rendered and copied.
    int len = capacity - 1;
    ImageObserver observer = this;
    int imageDX = len*charWidth;
    if (cb != null) 
      {
      left = cb.viewLeft;
      Dimension d = cb.getSize();
      // One extra cell covers a partly visible column at the right edge.
      len = d.width / charWidth + 1;
      y = (line - cb.viewTop)*lineHeight;
      if (y < 0)
        return;
      if (y >= d.height)
        return;
      observer = cb;
      imageDX = d.width;
      }

    // The buffers must be filled before keyword marking and drawing, which both read them.
    fillLine(cb, line, lineStart, len);

    if (editor.getHighlighter() != null)
      markKeywords(len);



    Graphics ig = image.getGraphics();
    if (cb != null) {
    ig.setColor(editor.lineNumberBackground);
    ig.fillRect(0, 0, editor.defaultRowHeight, lineHeight);
    }
// ***** markers of the line *****
    ColorSpan[] markers = editor.getMarkers(line);
    drawBackgrounds(cb, ig, line, len, markers);
    drawTokens(cb, ig, line, len, markers);
    ig.dispose();

    if (cb == null)
      y = y;
    else 
      y = (line-cb.viewTop)*lineHeight;
    g.drawImage(image
      ,0, y
      ,imageDX, y + lineHeight
      ,0,0
      ,imageDX, lineHeight
      ,observer);

// paint right margin line
    int right = editor.defaultRowHeight + editor.rightMargin*charWidth - left*charWidth;
    if (cb == null || editor.rightMargin == 0 || right <= editor.defaultRowHeight || right >= imageDX)
      return;
    g.setColor(editor.lineNumberColor);
    g.drawLine(right, y, right, y + lineHeight);
    }



//-----------------------

  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
  //--------------------------------
    {
    // Returning false stops further notifications once the image is complete or loading has been
    // aborted.
    if ((infoflags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) != 0)
      return false; // no more updates
    else
      return true;  // return true for more updates
    }


//-----------------------
 
  private void markKeywords(int length)
  //-----------------------------------
    {
    Highlighter h = editor.getHighlighter();
    // kwMask holds one bit per keyword style; a word's index in the keyword table is mapped to the
    // matching set bit.
    int kwMask = h.kwMask();
    if (kwMask == 0)
      return; // the language has no keywords
    for (int i = 0; i < length; i++)
      {
      if (chars[i] == 0)
        break;
// only words that start with an identifier char other than a digit
      char ch = chars[i];
      if (ch >= '0' && ch <= '9' 
        || !h.isIdentChar(ch))
        continue;
      int step = 0;
// collect a word from the rest of the buffer
      for (; step < keywordChars.length; step++)
        {
        // The word ends at the first non-identifier character; the 0 terminator in chars ends it
        // too if isIdentChar rejects 0. Words are cut at 256 characters, the size of keywordChars.
        if (!h.isIdentChar(chars[i + step]))
          break;
        keywordChars[step] = chars[i + step];
        }  
// look the word up and map its index to the matching keyword style bit
      int mask = 0;
      int keywordPos = h.tableIndexOf(new String(keywordChars, 0, step), offsets[i]);
      if (keywordPos >= 0)
        {
        // Counts down through the set bits of kwMask; for example, with mask 0b1100 and index 1
        // the chosen bit is 3.
        for (int maskBit = 0; maskBit < 16; maskBit++)
          {
          if ((kwMask & (1 << maskBit)) != 0)
            keywordPos--;
          if (keywordPos < 0)
            {
            mask = (1 << maskBit);
            break;
            }
          }  
// update mask in attributes
        for (int ii = 0; ii < step; ii++)
          attributes[i + ii] |= mask;
// in auto scrolling mode store the mask in the editor's styles too
        if (editor.autoScroll)
          {
          short[] style = editor.getStyles();
          for (int ii = 0; ii < step; ii++)
            style[offsets[i + ii]] |= mask;
          }
        }  
      // Moves past the whole word; the loop increment adds the last 1.
      i += step - 1;
      }
    }


//-----------------------
  

  private int fillLine(CodeEditorBase cb, int line, int lineStart, int visibleCells)
  //--------------------------------------------------------------------------------
    {

    int left = 0;
    if (cb != null) 
      left = cb.viewLeft;
    char[] text = editor.getText(); 
    short[] start = editor.getStyles(); 
    int limit = editor.getTabSize();
    int pos2 = 0;
    int pos = lineStart;
    int keywordMask = 0; 
    Highlighter h = editor.getHighlighter();
    if (h != null)
      keywordMask = h.kwMask();
    int charStyle;
    Color[] colors = new Color[2]; // foreground and background color returned
    charCount = 0;
    int lineEnd;

    while(true)
      {
      // The text must end with a '\0', otherwise this loop reads past the array.
      char sym = text[pos];
      charStyle = 0;
      if (start != null)
        charStyle = start[pos] & ~keywordMask;
      if (sym == '\t') // tab
        { // extend to tabulation limit
        // Pads a tab to the next multiple of the tab size; at column 5 with tab size 4 it adds 3
        // cells.
        int lim = limit - (pos2 % limit);
        for (int i = 0; i < lim; i++, pos2++)
          { 
          // Columns left of viewLeft are counted but not stored, which scrolls the view
          // horizontally.
          if (pos2 >= left && charCount < capacity-1)
            {
            chars[charCount] = ' ';
            attributes[charCount] = (short)charStyle;
            offsets[charCount] = pos;
            colors[0] = null;
            colors[1] = null;
            if (cb != null)
              cb.fillHighlightColors(pos2, line, pos, colors); 
            fgColors[charCount] = colors[0];
            bgColors[charCount] = colors[1];
            charCount++;
            }  
          }
        pos++;
        } 
      else 
        {
        if (sym == '\0') // end of text
          {
          lineEnd = pos;
          break; 
          }
        if (!editor.isLineEnd(pos)) // filling the chars buffer
          {
          if (pos2 >= left && charCount < capacity-1)
            {
            chars[charCount] = sym;
            attributes[charCount] = (short)charStyle;
            offsets[charCount] = pos;
            colors[0] = null;
            colors[1] = null;
            if (cb != null)
              cb.fillHighlightColors(pos2, line, pos, colors);
            fgColors[charCount] = colors[0];
            bgColors[charCount] = colors[1];
            charCount++;
            }
          pos2++;
          pos++;
          }
        else // line end: skip the line separator
          {
          lineEnd = pos;
          // When the line end has a prefix char the separator takes 2 more characters, so 3 in total are
          // skipped.
          if (editor.lineEndPrefixChar != '\0')
            pos += 2;
          pos++;
          break; 
          }
        }
      }
// fill behind the real text with spaces
    if (pos2 < left) 
      pos2 = left;
    while (charCount < visibleCells && charCount < capacity-1) 
      {
      chars[charCount] = ' ';
      attributes[charCount] = 0;
      offsets[charCount] = lineEnd;
      colors[0] = null;
      colors[1] = null;
      if (cb != null)
        cb.fillHighlightColors(pos2, line, lineEnd, colors);
      fgColors[charCount] = colors[0];
      bgColors[charCount] = colors[1];
      charCount++;
      pos2++;
      }
    // The terminator marks where the drawing loops stop.
    chars[charCount] = 0;
    return pos;
    }


//-----------------------

  private void ensureImage()
  //------------------------
    {
    // The image is 1024 cells wide and is made again after setFonts.
    if (image == null)
      image = new BufferedImage(charWidth*1024, lineHeight, BufferedImage.TYPE_3BYTE_BGR);
    }

//-----------------------

  public void setFonts(Font[] f)
  //----------------------------
    {
    // Clearing the metrics and the image makes the next paint rebuild them for the new fonts.
    image = null;
    fonts = f;
    lineHeight = 0;
    charWidth = 0;
    ascent = 0;
    }

  }
