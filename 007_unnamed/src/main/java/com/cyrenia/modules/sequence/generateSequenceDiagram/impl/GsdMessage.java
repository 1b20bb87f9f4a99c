package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;

/**
 * Represents sequence diagram unit - message event
 *
 *
 */
public class  GsdMessage extends GsdProcessingEvent {
    /** synthesized operation call  */
    private SciOperation  mySciOperation;
    /** receiver of the message; may not be visible to the reader(e.g. this),
        but it must have a presentable name    */
    private GsdVariable myTarget;
    /** return value    */
    private String myReturn;
    /** parameters  */
    private String myParameters;

    /**
     * Constructor
     *
     * @param eventExpression  call expression.
     * @param sciOperation  operation corresponding to this call
     * @param operationContext  parameters context
     * @param target  variable object which the call is issued from
     */
    public GsdMessage(SciExpression eventExpression,
                SciOperation sciOperation,
                OperationProcessingContext operationContext, GsdVariable target) {
        super(eventExpression, operationContext);

        mySciOperation = sciOperation;
        // A call with no known receiver gets a synthesized variable named "initial" and typed as
        // the operation's class. It is not put into any processing context, and its flags are
        // unset, so isToSelf and isToStatic are false for it.
        if (target == null) {
            target = new GsdVariable("initial", ((SciMember)sciOperation).getContainingClass());
        }

        myTarget = target;
    }

    /**
     * Returns call stack depth.
     *
     * @return call stack depth
     */
    public int getCallStackDepth() {
        // A message adds one level over its parent. A root message has parent depth -1, so its
        // depth is 0. Example: message, then an iteration inside it, then a message inside that
        // gives depths 0, 0, 1.
        return getParentCallStackDepth() + 1;
    }

    /** {@inheritDoc}  */
    public SciCodeBlock getCodeBlock(){
        // Requires the operation to be a SciFunction; the cast fails otherwise.
        return  ((SciFunction)mySciOperation).getBody();
    }

    /**
     * Returns object representing currest operation
     *
     * @return SciOperation object representing currest operation
     */
    public SciOperation getOperation() {
        return mySciOperation;
    }

    /**
     * Returns suitable for presenting the name of operation.
     *
     * @return the name of operation.
     */
    public String getOperationNamePresentable() {
        String opName = SciModelAccess.getModel().getLanguageHelper(((SciObject)mySciOperation).getLanguage())
                .convertMemberSignatureToPresentableForm(((SciMember)mySciOperation).getSignature(),
                        ((SciMember)mySciOperation).getContainingClass());
        return opName;
    }

    /**
     * Returns suitable for presenting the qualified name of operation.
     *
     * @return the qualified name of operation.
     */
    public String getOperationQualifiedNamePresentable() {
        String opName = SciModelAccess.getModel().getLanguageHelper(((SciObject)mySciOperation).getLanguage())
                .convertMemberQualifiedNameToPresentableForm(((SciElement)mySciOperation).getQualifiedName());
        return opName;
    }

    /**
     * Returns parameters string.
     *
     * @return parameters string.
     */
    public String getParameters() {
        // Null until setParameters is called; the constructor does not fill it.
        return myParameters;
    }

    /**
     * Returns return type string.
     *
     * @return return type string.
     */
    public String getReturn() {
        // Null until setReturn is called; the constructor does not fill it.
        return myReturn;
    }

    /**
     * Returns the variable which this message is send to.
     *
     * @return the variable which this message is send to.
     */
    public GsdVariable getTarget() {
        return myTarget;
    }

    /**
     * Checks if this message is 'new' message or not.
     *
     * @return true - if it is new message, false - otherwise
     */
    public boolean isCreation() {
        // Decided by a property flag of the operation, not by the call expression.
        return ((SciElement)mySciOperation).hasProperty(9);
    }

    /**
     * Checks if this message issues destructor call or not.
     *
     * @return true - if this message issues destructor call, false - otherwise
     */
    public boolean isDestruction() {
        return ((SciElement)mySciOperation).hasProperty(10);
    }

    /**
     * Checks if this message call is issued towards the this object or not.
     *
     * @return true - if this message call is issued towards the 'this' object, false - otherwise
     */
    public boolean isToSelf() {
        // Delegates to the target's flags; the target is never null after construction.
        return myTarget.isSelfReference();
    }

    /**
     * Checks if this message call is issued towards static object or not.
     *
     * @return true - if this message call is issued towards static object, false - otherwise
     */
    public boolean isToStatic() {
        return myTarget.isStatic();
    }

    /**
     * Sets parameters string.
     *
     * @param parms parameters string.
     */
    public void setParameters(String parms) {
        myParameters = parms;
    }

    /**
     * Sets return type string.
     *
     * @param ret return type string.
     */
    public void setReturn(String ret) {
        myReturn = ret;
    }

    /** {@inheritDoc}  */
    public String toString(){
        // Uses the target's toString, e.g. "Message <operation> to Variable initial:<qualified
        // class name>".
        return new StringBuffer("Message ").append(getOperationNamePresentable())
            .append(" to ").append(getTarget()).toString();
    }
}
