/*
 * Wraps a loop statement as a processing event whose body is the loop's code block. The statement
 * kind is mapped both to a label and to an SDA event type. getExpression builds the loop header
 * text on its first call and caches it, and toString combines the label and that text.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciStatement;

import java.util.StringTokenizer;

/**
 * An iteration event representation. The iteration might be represented as "for loop",
 * "while loop" or "do-while loop" depending on the statement kind.
 *
 */
public class GsdIteration extends GsdProcessingEvent{
    private SciLoopStatement mySciLoopStatement;
    private String myIterationExpression;

    /**
     * Constructor.
     *
     * @param sciLoopStatement associated SciLoopStatement
     * @param processingContext currest processing context
     */
    public GsdIteration(SciLoopStatement sciLoopStatement, ProcessingContext processingContext) {
        super(sciLoopStatement, processingContext);
        mySciLoopStatement = sciLoopStatement;
    }

    /** {@inheritDoc} */
    public SciCodeBlock getCodeBlock(){
        return mySciLoopStatement.getCodeBlock();
    }

    /**
     * Returns conditional expression for this iteration event
     *
     * @return expression text
     */
    public String getExpression() {
        // The header is computed once and cached; even an empty result is stored as "" rather than
        // null, so it is never rebuilt.
        if (myIterationExpression == null) {
            initIterationExpression();
        }
        return myIterationExpression;
    }

    /**
     * Returns iteration kind as String.
     *
     * @return iteration kind.
     */
    public String getKindAsString(){
        int statementType = ((SciStatement)mySciLoopStatement).getKind();
        // Any kind other than 2, 3 or 4 falls through to a fixed label, so toString still works
        // for such kinds.
        if (statementType == 2) {
            return "for";
        } else if (statementType == 3) {
            return "while";
        } else if (statementType == 4) {
            return "do-while";
        } else {
            return "unknown loop kind";
        }
    }

    /**
     * Returns SDA event type that corresponds to this element.
     *
     * @return SDA element type
     */
    public int getSdaEventType() {
        // These branches follow the same kinds as getKindAsString, so both methods must change
        // together; unmatched kinds return 0.
        int statementType = ((SciStatement)mySciLoopStatement).getKind();
        if (statementType == 2) {
            return 4;
        } else if (statementType == 3) {
            return 5;
        } else if (statementType == 4) {
            return 6;
        } else {
            return 0;
        }
    }

    /**
     * Initializes iteration expression for this iteration.
     */
    protected void initIterationExpression() {
        StringBuffer sbExpression = new StringBuffer(32);

        int statementType = ((SciStatement)mySciLoopStatement).getKind();
        // For kind 2 the parts are joined as initialization, condition, ';' and iteration. A
        // missing initialization adds a ';' instead, so the condition keeps its place between
        // separators.
        if (statementType == 2) {
            SciStatement initStatement = mySciLoopStatement.getInitialization();
            if (initStatement != null) {
                sbExpression.append(((SciObject)initStatement).getText());
            } else {
                sbExpression.append(';');
            }
            SciExpression repeatExpression = mySciLoopStatement.getRepeatCondition();
            if (repeatExpression != null) {
                sbExpression.append(((SciObject)repeatExpression).getText());
            }
            sbExpression.append(';');
            SciStatement iterStatement = mySciLoopStatement.getIteration();
            if (iterStatement != null) {
                sbExpression.append(((SciObject)iterStatement).getText());
            }
        } else if ((statementType == 3) || (statementType == 4)) {
            SciExpression repeatExpression = mySciLoopStatement.getRepeatCondition();
            if (repeatExpression != null) {
                sbExpression.append(((SciObject)repeatExpression).getText());
            }
        }

        // normalize whitespace between tokens
        if (sbExpression.length() > 1) {
            // StringTokenizer splits on default whitespace, and each token is re-added with one
            // trailing space. This collapses line breaks and runs of spaces, so "i <\n   n"
            // becomes "i < n". Buffers of a single character skip this step.
            StringTokenizer tokenizer = new StringTokenizer(sbExpression.toString());
            sbExpression.delete(0, sbExpression.length());
            sbExpression.append(' ');
            while (tokenizer.hasMoreElements()) {
                String token = tokenizer.nextToken();
                sbExpression.append(token);
                sbExpression.append(' ');
            }
        }

        // trim drops the leading and trailing spaces the rebuild loop added.
        myIterationExpression = sbExpression.toString().trim();
    }

    /** {@inheritDoc} */
    public String toString(){
        // With no initialization or iteration and condition "i<n", this gives "for( ;i<n; )".
        return new StringBuffer(getKindAsString())
            .append("( ")
            .append(getExpression())
            .append(" )")
            .toString();
    }
}
