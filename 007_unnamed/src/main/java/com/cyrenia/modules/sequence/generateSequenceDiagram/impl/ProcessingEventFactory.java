package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciOperation;

/**
 * Factory class that creation of appropiate processing objects.
 *
 */
class ProcessingEventFactory {
    /** factory that is responsible for creating event processing contexts  */
    private static ProcessingContextFactory myContextFactory;

    /**
     * Creates processing event that is resending to IF statement.
     *
     * @param parentEvent parent object in content of which this event is
     * @param sciStatement statement corresponding to this event
     * @return  processing event that is resending to IF statement
     */
    public static GsdConditionalBranching createConditionalBranchingEvent(GsdProcessingEvent parentEvent,
        SciIfStatement sciStatement){

        // setProcessingContextFactory must be called first. Every method here except the default
        // creation and destruction messages uses the static myContextFactory. The THEN context is
        // a child of the parent event's context, so the block sees the enclosing variables.
        CodeBlockProcessingContext codeBlockContext = myContextFactory.createCodeBlockProcessingContext(
                parentEvent.getProcessingContext(), sciStatement.getThenCodeBlock());

        GsdConditionalBranching gsdCondBr = new GsdConditionalBranching(sciStatement, codeBlockContext);
        // Adding sets the event's depth from parentEvent, which must not be null here.
        parentEvent.addProcessingEvent(gsdCondBr);
        return gsdCondBr;
    }

    /**
     * Creates processing event that is resending to default creational message
     * (which is allocating new memory for the object).
     *
     * @param parentEvent - parent object in content of which this event is
     * @param newExpression - creational expression
     * @param target - variable object which this msg is sent to
     * @return processing event that is resending to default creational message
     *  (which is allocating new memory for the object).
     */
    public static GsdMessage createDefaultCreationMessageEvent(GsdProcessingEvent parentEvent,
            SciExpression newExpression, GsdVariable target) {

        // No context factory is needed; parentEvent may be null, which gives a root message.
        GsdMessage gsdMessage = new DefaultCreationMessage(newExpression, target);

        if (parentEvent != null) {
            parentEvent.addProcessingEvent(gsdMessage);
        }

        return gsdMessage;
    }

    /**
     * Creates processing event that is resending to destruction message.
     *
     * @param parentEvent - parent object in content of which this event is
     * @param deleteExpression - expression which corresponds to this destructional event
     * @param sciOperation - operation corresponding to destructor message or null
     * @param target - object which this destructional message is sent to
     * @return processing event that is resending to destruction message
     */
    public static GsdMessage createDestructionMessageEvent(GsdProcessingEvent parentEvent,
        SciExpression deleteExpression, SciOperation sciOperation, GsdVariable target){

        GsdMessage gsdMessage = null;
        // With a destructor operation, the message is built like any call, with its own operation
        // context. Without one, a default message is used. Both are added to parentEvent when it
        // is not null.
        if (sciOperation != null) {
            gsdMessage = createMessageEvent(parentEvent, deleteExpression, sciOperation, target);
        } else {
            gsdMessage = new DefaultDestructionMessage(deleteExpression, target);
            if (parentEvent != null) {
                parentEvent.addProcessingEvent(gsdMessage);
            }
        }

        return gsdMessage;
    }

    /**
     * Creates processing event that is resending to ELSE part of the IF statement.
     *
     * @param parentEvent parent event whose processing context is used.
     * @param condBranching previous processing event which it corresponds to.
     * @return  processing event that is resending to ELSE part of the IF statement
     */
    public static GsdElseEvent createElseEvent(GsdProcessingEvent parentEvent,
            GsdConditionalBranching condBranching){

        // The ELSE context is a child of parentEvent's context, not of the IF event's THEN
        // context, so the two branches keep separate variable tables.
        CodeBlockProcessingContext codeBlockContext = myContextFactory.createCodeBlockProcessingContext(
                parentEvent.getProcessingContext(), condBranching.getElseCodeBlock());
        GsdElseEvent gsdElseEvent = new GsdElseEvent(condBranching, codeBlockContext);

        // The ELSE event is not added to parentEvent's children. It is reachable only through
        // condBranching, and its depth is not set here.
        condBranching.setElseEvent(gsdElseEvent);

        return gsdElseEvent;
    }

    /**
     * Creates processing event that is resending to iteration statement.
     *
     * @param parentEvent parent object in content of which this event is
     * @param sciStatement statemnt corresponding to this event
     * @return  processing event that is resending to iteration statement
     */
    public static GsdIteration createIterationEvent(GsdProcessingEvent parentEvent,
        SciLoopStatement sciStatement){

        CodeBlockProcessingContext codeBlockContext = myContextFactory.createCodeBlockProcessingContext(
                parentEvent.getProcessingContext(), sciStatement.getCodeBlock());

        GsdIteration gsdIteration = new GsdIteration(sciStatement, codeBlockContext);
        parentEvent.addProcessingEvent(gsdIteration);
        return gsdIteration;
    }

    /**
     * Creates processing event that is resending to an operation call.
     *
     * @param parentEvent parent object in content of which this event is
     * @param callExpression expression corresponding to this call event
     * @param sciOperation operation corresponding to this call
     * @param target variable object which the call is issued from
     * @return processing event that is resending to an operation call
     */
    public static GsdMessage createMessageEvent(GsdProcessingEvent parentEvent,
            SciExpression callExpression, SciOperation sciOperation, GsdVariable target){

        // The operation context chains to the cached context of the operation's own class, not to
        // the caller's context. The callee therefore sees its class's fields and its parameters
        // but not the caller's locals.
        SciClass sciClass = ((SciMember)sciOperation).getContainingClass();
        ClassProcessingContext classContext = myContextFactory.createClassProcessingContext(sciClass);
        OperationProcessingContext operationContext = myContextFactory.createOperationProcessingContext(
                classContext, sciOperation);

        GsdMessage gsdMessage = new GsdMessage(callExpression, sciOperation, operationContext, target);
        // A null parentEvent makes a root message with depth 0.
        if (parentEvent != null) {
            parentEvent.addProcessingEvent(gsdMessage);
        }

        return gsdMessage;
    }

    /**
     * Sets ProcessingContextFactory.
     *
     * @param processingContextFactory ProcessingContextFactory.
     */
    public static void setProcessingContextFactory(ProcessingContextFactory processingContextFactory){
        // Static, so one factory is shared by all callers. Replacing it does not affect contexts
        // already created.
        myContextFactory = processingContextFactory;
    }
}
