/*
 * Wraps an if statement as a processing event whose own code block is the then-branch, while the
 * else-branch block and a separately attached else event are exposed for the caller. The
 * condition's source text is whitespace-normalised on first request and cached for display and for
 * toString.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciObject;

import java.util.StringTokenizer;

/**
 *  Conditional Branching represents "if" in hierarchical representation
 *
*/
public class GsdConditionalBranching extends GsdProcessingEvent {

    private SciIfStatement mySciIfStatement;
    private GsdElseEvent myElseEvent;
    private String myConditionExpression;

    public GsdConditionalBranching(SciIfStatement sciIfStatement, ProcessingContext processingContext) {
        super(sciIfStatement, processingContext);
        mySciIfStatement = sciIfStatement;
    }

    /**
     * Releases the attached else event before the superclass cleanup and drops the reference so it
     * is not cleaned twice.
     */
    public void cleanUp() {
        if (myElseEvent != null) {
            myElseEvent.cleanUp();
            myElseEvent = null;
        }

        super.cleanUp();
    }

    public SciCodeBlock getCodeBlock() {
        return mySciIfStatement.getThenCodeBlock();
    }

    /**
     * To get SciCodeBlock to process as else-block in the alternate processing context
     */
    public SciCodeBlock getElseCodeBlock() {
        return mySciIfStatement.getElseCodeBlock();
    }

    public GsdElseEvent getElseEvent() {
        return myElseEvent;
    }

    /**
     * Computed once; a missing condition yields an empty string, which is non-null and so also
     * stays cached.
     */
    public String getExpression() {
        if (myConditionExpression == null) {
            initConditionExpression();
        }

        return myConditionExpression;
    }

    /**
     * To prepare conditional expression to be showned in diagram
     */
    protected void initConditionExpression() {

        StringBuffer sbExpression = new StringBuffer(32);
        SciExpression condition = mySciIfStatement.getCondition();
        if (condition != null) {
            sbExpression.append(((SciObject) condition).getText());
        }

        // StringTokenizer splits on whitespace, so "a  &&\n b" is rebuilt as " a && b " and then
        // trimmed to "a && b"; one-character text skips this step.
        if (sbExpression.length() > 1) {
            // cut GAP characters
            String token;
            StringTokenizer tokenizer = new StringTokenizer(sbExpression.toString());
            sbExpression.delete(0, sbExpression.length());
            sbExpression.append(' ');
            while (tokenizer.hasMoreElements()) {
                token = tokenizer.nextToken();
                sbExpression.append(token);
                sbExpression.append(' ');
            }
        }

        myConditionExpression = sbExpression.toString().trim();
    }

    public void setElseEvent(GsdElseEvent elseEvent) {
        myElseEvent = elseEvent;
    }

    /**
     * For the condition above this gives "if( a && b )".
     */
    public String toString() {
        return new StringBuffer("if( ").append(getExpression()).append(" )").toString();
    }
}
