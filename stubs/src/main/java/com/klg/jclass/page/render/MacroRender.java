/*
 * Stand-in for com.klg.jclass.page.render.MacroRender of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.TextMacro;

import java.awt.Graphics2D;

/**
 * Text produced by a TextMacro; its text and width follow each evaluation, and its layout status
 * is the macro's.
 */
public class MacroRender extends Render {

    protected TextMacro macro;
    protected int status;
    /** The current text, measured and drawn as a string render at this render's location. */
    protected StringRender text;
    protected Graphics2D graphics;

    public MacroRender(Graphics2D g, TextMacro macro, JCTextStyle style) {
        this.macro = macro;
        this.graphics = g;
        this.text = new StringRender(g, macro.getText(), style);
        this.bounds = text.getSize();
        this.status = macro.getStatus();
        this.layoutStatus = status;
    }

    public JCTextStyle getStyle() {
        return text.getStyle();
    }

    public void draw(Graphics2D g) {
        text.setLocation(origin);
        text.draw(g);
    }

    public Object clone() {
        MacroRender copy = (MacroRender) super.clone();
        copy.text = (StringRender) text.clone();
        return copy;
    }

    public TextMacro getMacro() {
        return macro;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAtomic() {
        return true;
    }

    /** Evaluates the macro again and takes up its new text and width. */
    public int evaluateMacro(JCFlow flow, JCPage page) {
        status = macro.evaluate(flow, page);
        layoutStatus = status;
        text = new StringRender(graphics, macro.getText(), text.getStyle());
        bounds = text.getSize();
        return status;
    }

    public String getText() {
        return text.getText();
    }
}
