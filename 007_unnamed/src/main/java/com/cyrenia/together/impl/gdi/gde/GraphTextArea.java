/*
 * Splits the label text into lines and draws them one under another as one zoomable label.
 * validateLines has to run before paint shows anything. It fills myLines from myText, caches the
 * font metrics, and sizes the label to the widest line by the line count times the font height.
 * paint then reuses the base label drawing once per line, putting each line in as the label text
 * and moving down one line height each time.
 */
package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.ZoomableLabel;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 可能包含多行文本的Label
 */
public class GraphTextArea extends ZoomableLabel {
    /**
     * Filled only by validateLines, so until then paint loops over nothing.
     */
    public Vector myLines = new Vector();
    public String myText = null;
    /**
     * Taken from the label's font the first time it is needed, then reused as long as it stays
     * non-null.
     */
    public FontMetrics myFontMetrics = null;

    public GraphTextArea(String prefLabel) {
        super();
        // A null label becomes the empty string, so the constructor never leaves myText null.
        myText = prefLabel;
        if (myText == null) {
            myText = "";
        }
    }

    public String getText() {
        return myText;
    }

    /**
     * 逐行绘制文本
     */
    public void paint(Graphics aGraphics, Transformer aTransformer) {
        if (aGraphics == null) {
            return;
        }

        int sY = y();

        if (myFontMetrics == null) {
            myFontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
        }

        Enumeration e = myLines.elements();
        while (e.hasMoreElements()) {
            // Each line replaces the label text without revalidating, so the sizes set by
            // validateLines stay unchanged while painting.
            setLabelWithoutValidate((String)e.nextElement());
            // 行高
            int h = myFontMetrics.getHeight();
            // 绘制
            super.paint(aGraphics, aTransformer, x(), sY, h);
            // Lines stack by font height, e.g. with height 15 three lines start at y, y+15 and
            // y+30.
            sY += h;
        }
    }

    /**
     * Default sizing is the same as measuring the lines from myText again.
     */
    public void setDefaultSize() {
        validateLines();
    }

    public void validateLines() {
        if (myText == null) {
            return;
        }

        myLines.removeAllElements();
        // readLine splits on \n, \r or \r\n, and an empty text gives no lines at all.
        BufferedReader r = new BufferedReader(new StringReader(myText));
        // 逐行取Text, 然后保存到Vector
        for (; ; ) {
            String str = null;
            try {
                str = r.readLine();
            } catch (IOException err) {
                str = "";
            }
            if (str == null) {
                break;
            }
            myLines.addElement(str);
        }

        if (myFontMetrics == null) {
            // 缓存当前字体的FontMetrics
            myFontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
        }

        // The width is reset first, so only the lines of the current text decide the new maximum.
        setLabelWidth(0);
        Enumeration e = myLines.elements();
        while (e.hasMoreElements()) {
            String nextLine = (String)e.nextElement();
            int w = myFontMetrics.charsWidth(nextLine.toCharArray(), 0, nextLine.length());
            // 校正最大宽度
            if (w > getLabelWidth()) {
                setLabelWidth(w);
            }
        }
        // 行数, 至少为1
        int vSize = myLines.size();
        // Empty text still gets one line of height, so the label keeps a nonzero height.
        if (vSize == 0) {
            vSize = 1;
        }
        // 校正高度
        setLabelHeight(vSize*myFontMetrics.getHeight());
        // 默认大小
        int dw = getDefaultLabelWidth();
        int dh = getDefaultLabelHeight();
        // 校正优先大小
        setPreferredWidth(dw);
        setPreferredHeight(dh);
        // 重新校正大小
        resize(getLabelWidth(), getLabelHeight());
    }
}
