/*
 * editors() collects a page's direct child components of one editor type, in component order. The
 * tests rely on that order: the first JColorEditor edits the fill color, the second the
 * background. The demo test starts the page's main, finds its visible JFrame by the page title,
 * takes content pane child 0 as the page and disposes the frame. The edit test calls
 * propertyChanged directly with an editor and a value, as the editors would, then reads the style.
 */
package com.klg.jclass.chart.customizer;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCFillStyle;

import org.junit.Test;

/** The fill style customizer page: its demo main, and edits passed from its editors to the style. */
public class FillStylePageTest {

    /**
     * Only direct children are examined; editors nested in panels would not be found.
     */
    private static List editors(FillStylePage page, Class type) {
        List l = new ArrayList();
        Component[] c = page.getComponents();
        for (int i = 0; i < c.length; i++)
            if (type.isInstance(c[i]))
                l.add(c[i]);
        return l;
    }

    @Test
    public void demoMainShowsThePage() throws Exception {
        FillStylePage.main(new String[0]);
        FillStylePage page = null;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].isVisible() && frames[i] instanceof JFrame
                    && FillStylePage.getPageTitle().equals(frames[i].getTitle())) {
                Component c = ((JFrame) frames[i]).getContentPane().getComponent(0);
                page = (FillStylePage) c;
                // The frame is disposed once its page is taken, so the demo window does not stay
                // open.
                frames[i].dispose();
            }
        }
        assertNotNull(page);
        assertEquals(2, editors(page, JColorEditor.class).size());
        assertEquals(1, editors(page, JEnumEditor.class).size());
    }

    @Test
    public void editsReachTheFillStyle() {
        FillStylePage page = new FillStylePage();
        page.init();
        JCFillStyle style = new JCFillStyle(Color.red, JCFillStyle.PER_50);
        page.setObject(style);
        assertSame(style, page.getObject());
        // Index 0 is the fill color and index 1 the background, as the color checks below confirm.
        JColorEditor fill = (JColorEditor) editors(page, JColorEditor.class).get(0);
        JColorEditor back = (JColorEditor) editors(page, JColorEditor.class).get(1);
        JEnumEditor pattern = (JEnumEditor) editors(page, JEnumEditor.class).get(0);
        assertEquals(Color.red, fill.getValue());
        // The pattern editor holds the pattern as an Integer wrapper.
        assertEquals(Integer.valueOf(JCFillStyle.PER_50), pattern.getValue());

        page.propertyChanged(fill, Color.blue);
        page.propertyChanged(back, Color.green);
        page.propertyChanged(pattern, Integer.valueOf(JCFillStyle.CROSS_HATCHED));
        page.propertyChanged(fill, null);            // null values are dropped
        // The color is still blue after the null edit, because the null value was ignored.
        assertEquals(Color.blue, style.getColor());
        assertEquals(Color.green, style.getBackground());
        assertEquals(JCFillStyle.CROSS_HATCHED, style.getPattern());

        JCChartStyle chartStyle = new JCChartStyle();
        page.setObject(chartStyle);                  // the fill style set before is let go
        assertSame(chartStyle, page.getObject());
        page.propertyChanged(fill, Color.yellow);
        assertEquals(Color.yellow, chartStyle.getFillColor());
        // The earlier fill style stays blue, so edits after setObject reach only the new object.
        assertEquals(Color.blue, style.getColor());
    }
}
