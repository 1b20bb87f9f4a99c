/*
 * Stand-in for com.klg.jclass.page.JCFlowInfo of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

import com.klg.jclass.page.render.SymbolRender;

import java.util.List;
import java.util.Vector;

/**
 * The state of flowing text in a frame: the insertion point, the line being built and its metrics,
 * the column and line bounds, tab state and floats waiting to be placed. A lineEnd of -1 means the
 * frame has not started flowing yet.
 */
public class JCFlowInfo {

    public JCUnit.Point insertion = new JCUnit.Point(JCUnit.POINTS);
    public JCTextStyle currentTextStyle;
    public Vector currentLine = new Vector();
    public JCUnit.Measure ascender = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure descender = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure height = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure embedAscent = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure embedDescent = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure lineSpacing = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure leading = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure leftOfColumn = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure rightOfColumn = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure lineBegin = new JCUnit.Measure(JCUnit.POINTS);
    public JCUnit.Measure lineEnd = new JCUnit.Measure(JCUnit.POINTS, -1);
    public SymbolRender tabSymbol;
    public JCTab currentTab;
    public int tabIndex = -1;
    public boolean tabUsed;
    public boolean firstLine = true;
    public int currentColumn;
    public Vector floatList = new Vector();

    public List getFloatList() {
        return floatList;
    }
}
