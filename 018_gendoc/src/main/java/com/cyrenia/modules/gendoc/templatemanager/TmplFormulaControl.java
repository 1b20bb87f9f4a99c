/*
 * Represents a text control that also carries an expression string, read from and written as the
 * EXPR tag after the inherited text-control tags.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import java.io.IOException;

public class TmplFormulaControl extends TmplTextControl {
    // Control tags
    private String m_expression = new String();


    public TmplFormulaControl(TmplControlContainer owner) {
        super(owner);
    }

    TmplFormulaControl(TmplFormulaControl source) {
        super(source);
        // The copy gets its own string, so later edits to either control do not affect the other.
        m_expression = new String(source.m_expression);
    }

    public TmplControl cloneControl() {
        return new TmplFormulaControl(this);
    }

    public String getExpression() {
        return m_expression;
    }

    boolean parseTag(TmplReader reader) throws ReadTemplateException, IOException {
        String lexeme = reader.currentLexeme();
        if (lexeme.equals("EXPR")) {
            m_expression = reader.parseStringValue();
            return true;
        }
        return super.parseTag(reader);
    }

    public void setExpression(String newExpression) {
        m_expression = newExpression;
    }

    String startingLexeme() {
        return "<FORMULA_CTRL>";
    }

    public String traceLocation() {
        // Builds the location trace one line per level, with this control first and the owner's
        // trace below it.
        return new StringBuffer(
                "at Formula Control\n").append(m_owner.traceLocation()).toString();
    }

    void writeTags(TmplWriter writer) {
        super.writeTags(writer);
        // Written on every save, even when the expression is empty.
        writer.writeStringValue(m_expression, "EXPR");
    }
}
