/*
 * Generates implementation code from a sequence diagram as an IDE script. run checks that the
 * selection lies in a sequence diagram, builds the model and collects the starting events. It then
 * walks each starting event's tree of child events, pairing every event with an event implementor
 * and a code block implementor from the factory. Code blocks of type-1 events are collected during
 * the walk and written back through updateOperationBody only after every walk ends. The two
 * vectors are shared by all methods and emptied at the end of run, and mySdaModel must be set
 * before fillInitialEventsVector runs.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.uml.UmlModelAccess;
import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaModel;
import com.cyrenia.together.service.sda.SdaModelAccess;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.util.Enumeration;
import java.util.Vector;

public class GenerateSourceCodeScript implements IdeScript {

    private SdaModel mySdaModel;
    /**
     * Starting events, each walked by run. processEvent also checks this vector, so a starting
     * event nested inside another is not generated twice.
     */
    private Vector myInitialMessageEventsVector = new Vector();
    /**
     * Code blocks of type-1 events gathered during the walk; run casts each one to
     * OperationCodeBlockImplementor.
     */
    private Vector myOperationCodeBlockImplementorsVector = new Vector();

    /**
     * A diagram selection takes every initial event. An object recurses over its outgoing message
     * links. Any other element maps to its own event. Events already present are not added again.
     */
    private void fillInitialEventsVector(RwiElement selectedElement) {
        String selectedShape = ((RwiPropertyMap) selectedElement).getProperty("$shapeType");
        if (selectedElement instanceof RwiDiagram) {
            Enumeration initialEvents = mySdaModel.initialProcessingEvents();
            while (initialEvents.hasMoreElements())
                myInitialMessageEventsVector.addElement(initialEvents.nextElement());
            return;
        }
        if (selectedShape.equals("Object")) {
            RwiLinkEnumeration rwiLinks = selectedElement.outgoingLinks();
            while (rwiLinks.hasMoreElements()) {
                RwiLink rwiLink = rwiLinks.nextRwiLink();
                if (((RwiPropertyMap) rwiLink).getProperty("$shapeType").equals("MessageLink"))
                    fillInitialEventsVector(rwiLink);
            }
            return;
        }
        SdaProcessingEvent sdaEvent = mySdaModel.getProcessingEvent(selectedElement);
        if (sdaEvent == null) {
            IdeUtil.printError("Can't generate implementation for the selected element.", null);
            return;
        }
        // Unless an activation is selected, an event with a parent is replaced by its nearest
        // ancestor of type 1. The search starts at the parent, so the event's own type is never
        // tested.
        if (!((RwiPropertyMap) selectedElement).getProperty("$shapeType").equals("Activation")) {
            SdaProcessingEvent parentEvent = sdaEvent.getParentProcessingEvent();
            if (parentEvent != null) {
                do
                    sdaEvent = sdaEvent.getParentProcessingEvent();
                while (sdaEvent.getType() != 1);
            }
        }
        if (!myInitialMessageEventsVector.contains(sdaEvent))
            myInitialMessageEventsVector.addElement(sdaEvent);
    }

    /**
     * The block is registered before the walk below, so a type-1 block stays in the vector even
     * when that walk fails.
     */
    protected void generateCodeBlock(EventImplementor thisEventImplementor, SdaProcessingEvent sdaEvent) {
        CodeBlockImplementor thisEventCodeBlockImplementor = ImplementorsFactory.createCodeBlockImplementor(thisEventImplementor, sdaEvent);
        if (sdaEvent.getType() == 1)
            myOperationCodeBlockImplementorsVector.addElement(thisEventCodeBlockImplementor);
        boolean fGenCodeBlock = true;
        // An immutable block still has its children walked, so nested type-1 blocks are still
        // found, but no child implementor is added to it. Only type-1 events report this as a
        // warning.
        if (!thisEventCodeBlockImplementor.isCodeBlockMutable()) {
            fGenCodeBlock = false;
            if (sdaEvent.getType() == 1) {
                sdaEvent.getProperty("sequenceNumber");
                String errorMess = new StringBuffer(String.valueOf(thisEventCodeBlockImplementor.getError()))
                        .append(" - can't generate code.").toString();
                IdeUtil.printWarning(errorMess, sdaEvent);
            }
        }
        try {
            processChildEvents(thisEventCodeBlockImplementor, sdaEvent, fGenCodeBlock);
            if (sdaEvent instanceof SdaConditionalBranching) {
                SdaProcessingEvent elseEvent = ((SdaConditionalBranching)sdaEvent).getElseEvent();
                if (elseEvent != null) {
                    // The factory attaches this block to the branching implementor as its else
                    // block, so its text appears in the else part.
                    CodeBlockImplementor elseCodeBlockImplementor = ImplementorsFactory.createCodeBlockImplementor(thisEventImplementor, elseEvent);
                    processChildEvents(elseCodeBlockImplementor, elseEvent, fGenCodeBlock);
                }
            }
        }
        catch (RuntimeException exception) {
            // Failures inside non-type-1 events propagate to the nearest type-1 ancestor. That
            // ancestor prints them and abandons the rest of its body instead of stopping the run.
            if (sdaEvent.getType() != 1)
                throw exception;
            String excMessage = exception.getMessage();
            if (excMessage == null)
                excMessage = "<<undefined>>";
            String errorMessage = new StringBuffer("error occur on ").append(excMessage).toString();
            IdeUtil.printError(errorMessage, sdaEvent);
            IdeUtil.printError("skip the body", sdaEvent);
        }
    }

    protected void processChildEvents(CodeBlockImplementor codeBlockImplementor, SdaProcessingEvent sdaEvent, boolean fGenCodeBlock) {
        Enumeration childEvents = sdaEvent.childProcessingEvents();
        while (childEvents.hasMoreElements()) {
            SdaProcessingEvent childEvent = (SdaProcessingEvent) childEvents.nextElement();
            processEvent(codeBlockImplementor, childEvent, fGenCodeBlock);
        }
    }

    /**
     * The implementor is created even when fGenEvent is false, because the recursion below still
     * needs it to attach nested code blocks.
     */
    protected void processEvent(CodeBlockImplementor parentCodeBlockImplementor, SdaProcessingEvent event, boolean fGenEvent) {
        EventImplementor eventImplementor = ImplementorsFactory.createEventImplementor(event);
        if (fGenEvent) {
            if (eventImplementor.canImplementEvent()) {
                // An accepted implementor may still carry a message from canImplementEvent, which
                // is printed as a warning. A rejected one prints its message as an error, or
                // prints nothing if it has none.
                parentCodeBlockImplementor.addEventImplementor(eventImplementor);
                if (eventImplementor.getError() != null)
                    IdeUtil.printWarning(eventImplementor.getError(), event);
            }
            else if (eventImplementor.getError() != null) {
                IdeUtil.printError(eventImplementor.getError(), event);
            }
        }
        if (!myInitialMessageEventsVector.contains(event))
            generateCodeBlock(eventImplementor, event);
    }

/**
 *  void run(IdeContext) method implementation.
 *  Generate implementation code.
 *  @param context IDE context.
 */
    public final void run(IdeContext context) {
        RwiElement[] selectedRwiElements = context.getRwiElements();
        RwiElement selectedElement = null;
        if ((selectedRwiElements != null) && (selectedRwiElements.length != 0))
            selectedElement = selectedRwiElements[0];
        RwiDiagram rwiDiagram = null;
        if (selectedElement instanceof RwiDiagram)
            rwiDiagram = (RwiDiagram) selectedElement;
        else
            rwiDiagram = RwiModelAccess.getModel().findDiagramFor(selectedElement);
        String diagramShape = null;
        if (rwiDiagram != null)
            diagramShape = ((RwiPropertyMap) rwiDiagram).getProperty("$shapeType");
        if (!"SequenceDiagram".equals(diagramShape)) {
            IdeUtil.printError("Selected element do not belong to a Sequence diagram.", null);
            return;
        }
        mySdaModel = SdaModelAccess.getInstance().setupModel(rwiDiagram);
        fillInitialEventsVector(selectedElement);
        for (int i = 0; i < myInitialMessageEventsVector.size(); i++) {
            SdaProcessingEvent sdaEvent = (SdaProcessingEvent) myInitialMessageEventsVector.elementAt(i);
            generateCodeBlock(null, sdaEvent);
        }
        // Throwable is caught per block, so a failure in one operation body is reported and the
        // remaining blocks are still updated.
        for (int i = 0; i < myOperationCodeBlockImplementorsVector.size(); i++) {
            OperationCodeBlockImplementor implementor = (OperationCodeBlockImplementor) myOperationCodeBlockImplementorsVector.elementAt(i);
            try {
                implementor.updateOperationBody();
            }
            catch (Throwable exception) {
                String excMessage = exception.getMessage();
                if (excMessage == null)
                    excMessage = "<<undefined>>";
                String errorMessage = new StringBuffer("error occur on ").append(excMessage).toString();
                IdeUtil.printError(errorMessage, implementor.getSdaMessage());
                IdeUtil.printError("skip the body", implementor.getSdaMessage());
            }
        }
        // Emptied so that a later run starts with no starting events or blocks.
        myInitialMessageEventsVector.removeAllElements();
        myOperationCodeBlockImplementorsVector.removeAllElements();
        UmlModelAccess.getModel().updateDiagrams();
    }

}
