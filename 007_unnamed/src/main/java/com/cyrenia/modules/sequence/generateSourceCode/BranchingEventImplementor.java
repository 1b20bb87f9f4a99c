/*
 * Renders a conditional-branching sequence event as an if statement, adding an else part when the
 * event has an else event. The factory attaches the then block through the inherited setter and
 * the else block through setElseCodeBlockImplementor, and getText reads both.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

import com.cyrenia.together.service.sda.SdaConditionalBranching;

public class BranchingEventImplementor extends StatementEventImplementor {
    private StatementCodeBlockImplementor myElseCodeBlockImplementor;

    public BranchingEventImplementor(SdaConditionalBranching event) {
        super(event);
    }

    /**
     * Returns an empty string while no else block is attached, so a branch that has an else event
     * but no else block renders an empty else body.
     */
    protected String getEsleCodeBlockText(String language) {
        if (myElseCodeBlockImplementor == null)
            return "";
        return myElseCodeBlockImplementor.getText(language);
    }

    public String getText(String language) {
        String codeBlockText = getCodeblockText(language);
        String statementText = null;
        SdaConditionalBranching ifEvent = (SdaConditionalBranching)myProcessingEvent;
        String expression = ifEvent.getExpression();
        if (expression == null)
            expression = "undefined";
        // For expression "x>0" and block text "\n...\n", this gives "if(x>0){\n...\n}"; a null
        // expression gives "if(undefined){...}".
        statementText = new StringBuffer("if(").append(expression).append("){").append(codeBlockText).append("}").toString();
        if (ifEvent.getElseEvent() != null) {
            String esleCodeBlockText = getEsleCodeBlockText(language);
            statementText = new StringBuffer(statementText).append("\nelse{").append(esleCodeBlockText).append("}").toString();
        }
        return statementText;
    }

    public void setElseCodeBlockImplementor(StatementCodeBlockImplementor codeBlockImplementor) {
        myElseCodeBlockImplementor = codeBlockImplementor;
    }
}
