package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

import com.cyrenia.modules.sequence.generateSequenceDiagram.IdeUtil;
import com.cyrenia.openapi.sci.SciAssignmentExpression;
import com.cyrenia.openapi.sci.SciCatchBlockStatement;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciCompoundStatement;
import com.cyrenia.openapi.sci.SciConstantExpression;
import com.cyrenia.openapi.sci.SciDeclarationStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciExpressionList;
import com.cyrenia.openapi.sci.SciExpressionStatement;
import com.cyrenia.openapi.sci.SciFunctionCallExpression;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberAccessExpression;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciReturnStatement;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciSwitchStatement;
import com.cyrenia.openapi.sci.SciThrowStatement;
import com.cyrenia.openapi.sci.SciTryStatement;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciTypeCastExpression;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;
import com.cyrenia.openapi.sci.visitor.SciExpressionVisitorAdapter;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitorAdapter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Turns one processing event's code block into child events, one per supported statement or
 * expression, and collects them once; later calls return the same collected children.
 */
class EventProcessor {

    private static final String USER_PROPERTY_MESSAGE_RETURN = "user_property_message_return";
    private static final String USER_PROPERTY_NEW_INSTANCE_CLASS = "user_property_new_instance_class";
    /**
     * Owning event; its code block is walked and its processing context receives the variables
     * found.
     */
    private GsdProcessingEvent myProcessingEvent;
    /**
     * Stays null until the first call to processingEvents, and that null is how the class tells an
     * unprocessed event from one already processed.
     */
    private Vector myChildEventsVector;
    private _GenericStatementVisitor my_GenericStatementVisitor;
    private _GenericExpressionVisitor my_GenericExpressionVisitor;

    public EventProcessor(GsdProcessingEvent processingEvent) {
        myProcessingEvent = processingEvent;
    }

    /**
     * Only valid once processingEvents has created the vector; every caller is reached from inside
     * that method.
     */
    private void addChildProcessingEvent(GsdProcessingEvent childEvent) {
        myChildEventsVector.add(childEvent);
    }

    /**
     * To get ProcessingContext this processor should work on.
     *
     * @return ProcessingContext
     */
    private ProcessingContext getProcessingContext() {
        return myProcessingEvent.getProcessingContext();
    }

    /**
     * To get Proccessing Event this procesor is associated with.
     *
     * @return GsdProcessingEvent
     */
    private GsdProcessingEvent getProcessingEvent() {
        return myProcessingEvent;
    }

    /**
     * Created lazily and shared, so every nested expression in this processor reports into the
     * same child list.
     */
    private _GenericExpressionVisitor get_GenericExpressionVisitor() {
        if (my_GenericExpressionVisitor == null) {
            my_GenericExpressionVisitor = new _GenericExpressionVisitor(this);
        }
        return my_GenericExpressionVisitor;
    }

    private _GenericStatementVisitor get_GenericStatementVisitor() {
        if (my_GenericStatementVisitor == null) {
            my_GenericStatementVisitor = new _GenericStatementVisitor(this);
        }
        return my_GenericStatementVisitor;
    }

    /**
     * Process code block, recognize supported statements and generate lower-level events if any.
     *
     * @param codeBlock - Sci Code Block to be processed
     * @see #processingEvents
     */
    private void processCodeBlock(SciCodeBlock codeBlock) {
        // A null block yields no children and no message.
        if (codeBlock == null) {
            //A bit of overhead but safer
            return;
        }

        SciStatementEnumeration statements = codeBlock.statements();

        // Statements are dispatched in source order, so child events keep the order the code runs
        // in.
        while (statements.hasMoreElements()) {

            SciStatement statement = statements.nextSciStatement();
            statement.accept(get_GenericStatementVisitor());
        }
    }

    /**
     * Analysis runs only on the first call; a second call returns the cached children without
     * visiting the code again, even if the first visit found none.
     */
    public Enumeration processingEvents() {
        if (myChildEventsVector != null) {
            return myChildEventsVector.elements();
        }
        // Analyze statement contents to create low level events
        // and link them in hierarhcy
        myChildEventsVector = new Vector();

        SciCodeBlock codeBlock = myProcessingEvent.getCodeBlock();

        // Without a code block the event gets an empty child list and only an info message is
        // printed.
        if (codeBlock == null) {
            if (myProcessingEvent instanceof GsdMessage) {
                GsdMessage gsdMessage = (GsdMessage) myProcessingEvent;
                // Do we have to report in case operation didn't contain any source?
                // Or may be builder didn't do it's job right
                if (gsdMessage.getOperation() != null) {
                    String opName = ((GsdMessage) myProcessingEvent).getOperationQualifiedNamePresentable();
                    IdeUtil.printInfo(2, "Source code for " + opName + " not found", gsdMessage.getEventObject());
                }
            } else {
                IdeUtil.printInfo(2, "Unknown statement has no codeblock: skip", myProcessingEvent.getEventObject());
            }
        } else {
            processCodeBlock(codeBlock);
        }

        return myChildEventsVector.elements();
    }

    // visitStatement - generate Sequence  Diagram Element
    // and Add to another Diagram

    private static class _GenericStatementVisitor extends SciStatementVisitorAdapter {

        private final EventProcessor eventProcessor;

        _GenericStatementVisitor(EventProcessor eventProcessor) {
            this.eventProcessor = eventProcessor;
        }

        /**
         * The declared variable name becomes the creation target, so the new-instance message is
         * drawn against that variable instead of the constructor name.
         */
        private void processInstantiation(SciVariable sciVariable) {
            String name = ((SciElement) sciVariable).getName();
            // Caller guarantees the initial value is non-null.
            Object gsdMessage = sciVariable.getInitialValue().accept(new _Expression2MessageVisitor(eventProcessor, name));

            if (gsdMessage != null) {
                eventProcessor.addChildProcessingEvent((GsdProcessingEvent) gsdMessage);
            } else {
                IdeUtil.printInfo(2, "Declaration skipped: " + ((SciObject) sciVariable).getText(), sciVariable);
            }
        }

        /**
         * Catch blocks are ignored, so no child events or context variables come from them.
         */
        public Object visitCatchBlockStatement(SciCatchBlockStatement sciStatement) {
            //do not proces Catch block for now.
            // if we will process it, we can get a problem.
            // Generating code
            //   try {something;    }
            //   catch(Exception e) { ; }
            // Generates "Exception e" and add "e" into processing context

            return null;
        }

        public Object visitCompoundStatement(SciCompoundStatement sciStatement) {
            SciCodeBlock codeBlock = sciStatement.getCodeBlock();
            eventProcessor.processCodeBlock(codeBlock);
            return null;
        }

        /**
        * Process declaration statement:
        * Put declarated object to context
        */
        public Object visitDeclarationStatement(SciDeclarationStatement sciStatement) {
            SciElementEnumeration elements = sciStatement.elements();

            while (elements.hasMoreElements()) {
                SciElement element = elements.nextSciElement();
                if (element instanceof SciVariable) {
                    SciVariable sciVariable = (SciVariable) element;
                    String variableName = ((SciElement) sciVariable).getName();
                    SciType variableType = sciVariable.getType();
                    SciExpression initialValue = sciVariable.getInitialValue();
                    if (variableName != null && variableType != null) {
                        // Only class-typed declarations are recorded in the context; primitives
                        // and unresolved types are not.
                        Object variableClass = ((SciReference) variableType).getReferencedElement();
                        if (variableClass instanceof SciClass) {
                            GsdVariable variable = new GsdVariable(variableName, (SciClass) variableClass);
                            ProcessingContext context = eventProcessor.getProcessingContext();
                            context.putVariable(variable);
                        }
                    }
                    // Check if it is instantiation
                    if (initialValue != null) {
                        // Kind 20 is the same new-instance kind tested in the expression visitors.
                        if (initialValue.getKind() == 20) {
                            // New instance: process it like assignment
                            processInstantiation(sciVariable);
                            // The creation visitor has already handled the whole initializer, so
                            // the generic visit below must not run on it as well.
                            continue;
                        } else {
                            // Add variable name to the return code
                            if (variableName != null) {
                                // Put variable name and type from Declaration by user property
                                // For further customized processing
                                ((SciObject) initialValue).setUserProperty(USER_PROPERTY_MESSAGE_RETURN, variableName);
                            }
                            initialValue.accept(eventProcessor.get_GenericExpressionVisitor());
                        }
                    }
                }

            }
            return null;
        }

        public Object visitExpressionStatement(SciExpressionStatement sciExpressionStatement) {
            SciExpression sciExpression = sciExpressionStatement.getExpression();
            // No null check here, so an expression statement is expected to always carry an
            // expression.
            sciExpression.accept(eventProcessor.get_GenericExpressionVisitor());
            return null;
        }

        /**
         * If - Statement:
         * add separate ConditionalBranching object to diagram
         */
        public Object visitIfStatement(SciIfStatement sciStatement) {
            GsdConditionalBranching gsdConditionalBranching = ProcessingEventFactory.createConditionalBranchingEvent(eventProcessor.getProcessingEvent(), sciStatement);
            if (gsdConditionalBranching != null) {
                eventProcessor.addChildProcessingEvent(gsdConditionalBranching);
            } else {
                IdeUtil.printInfo(2, "Statement skipped: " + ((SciObject) sciStatement).getText(), sciStatement);
            }
            return null;
        }

        public Object visitLoopStatement(SciLoopStatement sciStatement) {
            GsdIteration gsdIteration = ProcessingEventFactory.createIterationEvent(eventProcessor.getProcessingEvent(), sciStatement);
            if (gsdIteration != null) {
                eventProcessor.addChildProcessingEvent(gsdIteration);
            } else {
                IdeUtil.printInfo(2, "Statement skipped: " + ((SciObject) sciStatement).getText(), sciStatement);
            }
            return null;
        }

        public Object visitReturnStatement(SciReturnStatement sciReturnStatement) {
            SciExpression sciExpression = sciReturnStatement.getReturnExpression();
            if (sciExpression != null) {
                sciExpression.accept(eventProcessor.get_GenericExpressionVisitor());
            }
            return null;
        }

        public Object visitStatement(SciStatement sciStatement) {
            // Default implementation:
            // 'No option to process statement was found: skipping it'
            IdeUtil.printInfo(2, "Unknown statement skipped: " + ((SciObject) sciStatement).getText(), sciStatement);
            return null;
        }

        /**
         * Switch statement - process its code block
         * @param sciStatement SciSwitchStatement
         */
        public Object visitSwitchStatement(SciSwitchStatement sciStatement) {
            // The switch body is processed as one flat block; case labels produce no separate
            // events.
            SciCodeBlock codeBlock = ((SciCompoundStatement) sciStatement).getCodeBlock();
            eventProcessor.processCodeBlock(codeBlock);
            return null;
        }

        public Object visitThrowStatement(SciThrowStatement sciThrowStatement) {
            // Throw statements produce nothing, not even the default skipped-statement message.
            return null;
        }

        /**
         * Only the try block is processed; catch blocks are left out, and finally is never read
         * here.
         */
        public Object visitTryStatement(SciTryStatement sciStatement) {
            SciStatement tryStatement = sciStatement.getTryBlock();
            return tryStatement.accept(this);
        }
    }

    // Just process and add sub-items if possible

    private static class _GenericExpressionVisitor extends SciExpressionVisitorAdapter {

        private final EventProcessor eventProcessor;

        _GenericExpressionVisitor(EventProcessor eventProcessor) {
            this.eventProcessor = eventProcessor;
        }

        /**
         * Kind 61 expressions go through the message visitor, which builds a destruction message
         * for them.
         */
        private void processDeleteExpression(SciExpression sciExpression) {
            Object gsdMessage = sciExpression.accept(new _Expression2MessageVisitor(eventProcessor));
            if (gsdMessage != null) {
                eventProcessor.addChildProcessingEvent((GsdProcessingEvent) gsdMessage);
            } else {
                IdeUtil.printInfo(1, "Expression skipped: " + ((SciObject) sciExpression).getText(), sciExpression);
            }
        }

        private void processInstantiation(SciAssignmentExpression sciExpression) {
            String name = null;
            Object gsdMessage = null;

            SciExpression lExperession = sciExpression.getLValue();
            if (lExperession instanceof SciReferenceExpression) {
                // Get variable name to pass it as return type to the processing context
                name = ((SciReferenceExpression) lExperession).getText();
                gsdMessage = sciExpression.getRValue().accept(new _Expression2MessageVisitor(eventProcessor, name));
            } else {
                IdeUtil.printInfo(2, "Couldn't find vaiable name", sciExpression);
            }

            if (gsdMessage != null) {
                eventProcessor.addChildProcessingEvent((GsdProcessingEvent) gsdMessage);
            } else {
                IdeUtil.printInfo(2, "Assignment skipped: " + ((SciObject) sciExpression).getText(), sciExpression);
            }
        }

        /**
        * AssignExpression, e.g: a=b (without declaration)
        * @param sciExpression SciAssignmentExpression
        */
        public Object visitAssignmentExpression(SciAssignmentExpression sciExpression) {
            SciExpression rExperession = sciExpression.getRValue();

            // This must be checked before the generic path so a creation is reported once, as a
            // creation message.
            if (rExperession.getKind() == 20) { //is New
                processInstantiation(sciExpression);
            } else {
                String variableName = null;
                SciExpression lExperession = sciExpression.getLValue();
                if (lExperession instanceof SciReferenceExpression) {
                    // Put variable reference name as return value
                    variableName = ((SciReferenceExpression) lExperession).getText();
                }
                if (variableName != null) {
                    // Put variable name and type from Declaration by user property
                    // For further customized processing
                    ((SciObject) rExperession).setUserProperty(USER_PROPERTY_MESSAGE_RETURN, variableName);
                }
                rExperession.accept(this);
            }
            return null;
        }

        public Object visitConstantExpression(SciConstantExpression sciExpression) {
            // There is nothing to do with constant statement, it shouldn't be processed
            // but shouldn't generate error/message either
            return null;
        }

        /**
         * Operands are visited one by one; an expression with no operands and no handler is
         * reported as unknown.
         */
        public Object visitExpression(SciExpression sciExpression) {
            // Default implementation process children subexpressions, if possible
            // If unknown type detected generates message
            if (sciExpression.getKind() == 61) {
                processDeleteExpression(sciExpression);
                return null;
            }
            boolean fProcessed = false;
            SciExpressionEnumeration expressions = sciExpression.operands();
            while (expressions.hasMoreElements()) {
                fProcessed = true;
                SciExpression expression = expressions.nextSciExpression();
                expression.accept(this);
            }
            if (!fProcessed) {
                IdeUtil.printInfo(2, "Unknown expression skipped: " + ((SciObject) sciExpression).getText(), sciExpression);
            }
            return null;
        }

        /**
         * Generate custom message: processing context to process parameter list.
         * Remember this list. Call function to process statement, if possible.
         * Add resultant message to the processing context
         */
        public Object visitFunctionCallExpression(SciFunctionCallExpression sciExpression) {
            // Processed by Expression2MessageVisitor
            // Generate processing context, resolve function name...
            // Add generated message to the processing context

            Object gsdMessage = sciExpression.accept(new _Expression2MessageVisitor(eventProcessor));
            if (gsdMessage != null) {
                eventProcessor.addChildProcessingEvent((GsdProcessingEvent) gsdMessage);
            } else {
                IdeUtil.printInfo(1, "Function call skipped: " + ((SciObject) sciExpression).getText(), sciExpression);
            }
            return null;
        }

        /**
         * A bare reference is not a call and yields no event.
         */
        public Object visitReferenceExpression(SciReferenceExpression sciExpression) {
            // SKip: do nothing
            return null;
        }
    }

    /**
     * Processed Expession and WHO process it
     */
    private static class _Expression2MessageVisitor extends SciExpressionVisitorAdapter {

        private final EventProcessor eventProcessor;
        private SciOperation mySciOperation;
        private String myTargetName;
        private boolean myTargetAnonymous;
        private boolean mySelfReference;
        private boolean myfCreation;

        _Expression2MessageVisitor(EventProcessor eventProcessor) {
            this.eventProcessor = eventProcessor;
            mySciOperation = null;
            myTargetName = null;
            myTargetAnonymous = false;
            mySelfReference = false;
            myfCreation = false;
        }

        /**
         * Creation mode: the target is the given variable name and a missing operation falls back
         * to a default-constructor message.
         */
        _Expression2MessageVisitor(EventProcessor eventProcessor, String variableName) {
            this.eventProcessor = eventProcessor;
            mySciOperation = null;
            myTargetName = null;
            myTargetAnonymous = false;
            mySelfReference = false;
            myfCreation = false;

            myfCreation = true;
            myTargetName = variableName;
        }

        /**
         * Returns the name of the object a call goes to. It unwraps casts and kinds 52, 18 and 17
         * through their first operand, and returns null when no plain reference is reached.
         */
        private String getNameFromObjectExpression(SciExpression objectExpression) {
            if (objectExpression instanceof SciReferenceExpression) {
                return ((SciObject) objectExpression).getText();
            } else if (objectExpression instanceof SciTypeCastExpression) {
                SciExpression expression = ((SciTypeCastExpression) objectExpression).getCastWhat();
                return getNameFromObjectExpression(expression);
            } else if (objectExpression.getKind() == 52 ||
                objectExpression.getKind() == 18 ||
                objectExpression.getKind() == 17) {
                
                // Only the first operand is followed.
                SciExpression expression = objectExpression.operands().nextSciExpression();
                return getNameFromObjectExpression(expression);
           }
        
            return null;
        }

        private GsdMessage processDeleteExpression(SciExpression sciExpression) {
            // The first operand is the object being destroyed.
            SciExpression objectExpression = sciExpression.operands().nextSciExpression();
            SciType sciType = objectExpression.getType();
            if (sciType == null) {
                // We are glad to process everything they give us
                return null;
            }
            SciElement sciElement = ((SciReference) sciType).getReferencedElement();
            if (!(sciElement instanceof SciClass)) {
                IdeUtil.printInfo(2, "Couldn't find referenced element: " + ((SciObject) sciType).getText(), sciExpression);
                return null;
            }

            // Find member function which is destructor
            // Use first...
            SciClass sciTargetClass = (SciClass) sciElement;

            SciOperationEnumeration opers = sciTargetClass.operations();
            while (opers.hasMoreElements()) {
                SciOperation oper = opers.nextSciOperation();
                // Property 10 marks the operation chosen as destructor; the first match wins. If
                // none matches, the operation stays null and the factory receives null.
                if (((SciElement) oper).hasProperty(10)) {
                    mySciOperation = oper;
                    break;
                }
            }


            myTargetName = getNameFromObjectExpression(objectExpression);

            // An unnamed target is shown as anonymous, and the expression that produced it is
            // still processed for its own calls.
            if (myTargetName == null) {
                myTargetAnonymous = true;
                objectExpression.accept(eventProcessor.get_GenericExpressionVisitor());
            }
            GsdVariable targetVariable = new GsdVariable(myTargetName, sciTargetClass);
            targetVariable.setAnonymous(myTargetAnonymous);
            ProcessingContext context = eventProcessor.getProcessingContext();
            // putVariable may return a variable already in the context, and that one must be used
            // from here on.
            targetVariable = context.putVariable(targetVariable);


            GsdMessage gsdMessage = ProcessingEventFactory.createDestructionMessageEvent(eventProcessor.getProcessingEvent(),
                    sciExpression, mySciOperation, targetVariable);
            return gsdMessage;
        }

        /**
         * BUG When expression is recognize as
         * a new-instance expression
         * it's processed by constructor name, but we need name of instance variable, which is responsible for it.
         *
         * Field USER_PROPERTY_MESSAGE_RETURN can be used for the workaround
         */
        public Object visitExpression(SciExpression sciExpression) {
            // Kind 52 is unwrapped to its first operand and visited in the same visitor state.
            if (sciExpression.getKind() == 52) {
                SciExpression expression = sciExpression.operands().nextSciExpression();
                return expression.accept(this);
            } else if (sciExpression.getKind() == 20) {
                // For a new-instance expression the class is stored on the inner call, because a
                // default constructor has no operation from which to find its class.
                SciType sciType = sciExpression.getType();
                SciClass sciClass = sciType == null ? null : (SciClass) ((SciReference) sciType).getReferencedElement();
                if (sciClass != null) {
                    SciExpression expression = sciExpression.operands().nextSciExpression();
                    ((SciObject) expression).setUserProperty(USER_PROPERTY_NEW_INSTANCE_CLASS, sciClass);
                    return expression.accept(this);
                } else {
                    IdeUtil.printInfo(2, "Can't resolve expression type reference: " + ((SciObject) sciExpression).getText(), sciExpression);
                }
            } else if (sciExpression.getKind() == 61) {
                return processDeleteExpression(sciExpression);
            } else {
            // This may be anonymous...and it may have constructor. May be processed by last assignement [var =] New Class()
                IdeUtil.printInfo(2, "Unknown expression skipped: " + ((SciObject) sciExpression).getText(), sciExpression);
            }
            return null;
        }

        /**
         * Visit Function call expression: Process parameter list and associate it with the message.
         * Change methodname to its return list, if processing context.
         */
        public Object visitFunctionCallExpression(SciFunctionCallExpression sciExpression) {
            // Generate parameter list

            String parmsText = "";
            // Builds the parameter text, for example arguments a, b and 1 give "a, b, 1". Each
            // argument is also processed, so nested calls become events before this one.
            String parmPrefix = "";
            SciExpressionList parmList = sciExpression.getParameterList();
            SciExpressionEnumeration parms = parmList.expressions();
            while (parms.hasMoreElements()) {
                SciExpression parm = parms.nextSciExpression();
                parm.accept(eventProcessor.get_GenericExpressionVisitor());
                String parmText = ((SciObject) parm).getText();
                parmsText += parmPrefix + parmText;
                parmPrefix = ", ";
            }

            // Visiting the function part resolves the operation and target name before they are
            // read below.
            sciExpression.getFunction().accept(this);

            GsdVariable targetVariable = null;

            if (mySciOperation != null) {
                SciClass targetClass = ((SciMember) mySciOperation).getContainingClass();
                targetVariable = new GsdVariable(myTargetName, targetClass);
                // Property 5 marks a static operation, and a static call gets no self-reference.
                targetVariable.setStatic(((SciElement) mySciOperation).hasProperty(5));
                targetVariable.setAnonymous(myTargetAnonymous);
                targetVariable.setNewReference(myfCreation);
            } else if (myfCreation) {
                // This is default constructor, store shortcut to the new class
                // Processed by expression visitor when NEW flag is true
                SciClass targetClass = (SciClass) ((SciObject) sciExpression).getUserProperty(USER_PROPERTY_NEW_INSTANCE_CLASS);
                targetVariable = new GsdVariable(myTargetName, targetClass);
                targetVariable.setAnonymous(myTargetAnonymous);
                targetVariable.setNewReference(myfCreation);
            } else {
                // This may be SOUT or other code...
                return null;
            }
            // A call with no explicit target, to a non-static and non-anonymous operation, is a
            // call on the current object.
            if (mySelfReference || (myTargetName == null && !targetVariable.isStatic() && !targetVariable.isAnonymous())) {
                targetVariable.setSelfReference(true);
            }

            // Add target variable to the verifying historic context
            ProcessingContext context = eventProcessor.getProcessingContext();
            // The variable returned from the context replaces the new one, so repeated calls reuse
            // one lifeline.
            targetVariable = context.putVariable(targetVariable);

            // Create message event using factory

            GsdMessage gsdMessage = null;
            // Add this message to the verifying list
            if (mySciOperation != null) {
                gsdMessage = ProcessingEventFactory.createMessageEvent(
                    eventProcessor.getProcessingEvent(),
                    sciExpression, mySciOperation, targetVariable);
            } else {
                gsdMessage = ProcessingEventFactory.createDefaultCreationMessageEvent(
                    eventProcessor.getProcessingEvent(),
                    sciExpression, targetVariable);
            }
            gsdMessage.setParameters(parmsText);
            gsdMessage.setReturn((String) ((SciObject) sciExpression).getUserProperty(USER_PROPERTY_MESSAGE_RETURN));

            return gsdMessage;
        }

        /**
         * MemberAccess can be:
         * For constructor:  This(...) or Super(...)
         * For methods: target.method(...)
         */
        public Object visitMemberAccessExpression(SciMemberAccessExpression sciExpression) {
            // Message can be generic or it may contain parameter list

            // [ref]SciReferenceExpression - method name
            SciExpression memberExpression = sciExpression.getMemberExpression();
            // The return name is handed on to the member expression, because the function-call
            // visitor reads it only from the expression it was given.
            String returnText = (String) ((SciObject) sciExpression).getUserProperty(USER_PROPERTY_MESSAGE_RETURN);
            // Pass return text on to the member expression
            if (returnText != null) {
                ((SciObject) memberExpression).setUserProperty(USER_PROPERTY_MESSAGE_RETURN, returnText);
            }

            memberExpression.accept(this);

            // When the member does not resolve to an operation, the target is not computed.
            if (mySciOperation == null) {
                return null;
            }

            // Creation keeps the declared variable as target, and static calls have no object
            // target.
            if (!myfCreation && !((SciElement) mySciOperation).hasProperty(5)) {
                // It's not creation and function is a member, set target name/variable
                // for the operation
                SciExpression objectExpression = sciExpression.getObjectExpression();
                myTargetName = getNameFromObjectExpression(objectExpression);

                if (myTargetName == null) {
                    myTargetAnonymous = true;
                    objectExpression.accept(eventProcessor.get_GenericExpressionVisitor());
                } else if (myTargetName.equals("this") || myTargetName.equals("super")) {
                    mySelfReference = true;
                }
            }
            return null;
        }

        /**
         * Reference expression: resolves the referenced operation, if any.
         */
        public Object visitReferenceExpression(SciReferenceExpression sciExpression) {

            String text = ((SciObject) sciExpression).getText();
            // The operation is reset before each lookup, so an earlier resolution cannot leak into
            // this one.
            mySciOperation = null;
            SciElement sciElement = ((SciReference) sciExpression).getReferencedElement();
            if (!(sciElement instanceof SciOperation)) {
                // Some static functions are not resolved, this is expected
                if (!myfCreation) {
                    IdeUtil.printInfo(2, "Couldn't find referenced operation: " + text, sciExpression);
                }
            } else {
                mySciOperation = (SciOperation) sciElement;
            }

            return null;
        }
    }
}
