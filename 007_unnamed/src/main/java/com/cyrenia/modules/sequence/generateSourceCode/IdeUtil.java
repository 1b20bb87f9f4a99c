/*
 * Sends generation messages to one IDE message page titled "Generate Implementation", opening and
 * showing that page before each message. printError, printWarning and printInfo pass levels 3, 2
 * and 1 to printMessage. printMessage links the message to a diagram element when the event or one
 * of its ancestors carries a $uniqueName.
 */
package com.cyrenia.modules.sequence.generateSourceCode;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

public class IdeUtil {
    /**
     * Shared by all calls and reassigned by insureMessagePageOpened on every print.
     */
    private static IdeMessagePage myIdeMessagePage;
    private static final String myPageId = "giPageId";

    /**
     * Returns the element for the nearest event, starting with the given one, that has a
     * $uniqueName. A null event, or a chain with no such event, yields null.
     */
    protected static RwiElement findRwiElement(SdaProcessingEvent processingEvent) {
        RwiElement rwiElement = null;
        // walk up the parent events until one has a unique name
        for (SdaProcessingEvent currProcessingEvent = processingEvent; currProcessingEvent != null; currProcessingEvent = currProcessingEvent.getParentProcessingEvent()) {
            String uniquenName = currProcessingEvent.getProperty("$uniqueName");
            if (uniquenName != null)
                return RwiModelAccess.getModel().findElement(uniquenName);
        }
        return null;
    }

    protected static void insureMessagePageOpened() {
        IdeMessageManager messageManager = IdeMessageManagerAccess.getMessageManager();
        myIdeMessagePage = messageManager.openPage(myPageId);
        myIdeMessagePage.setTitle("Generate Implementation");
        messageManager.setActivePage(myIdeMessagePage);
        messageManager.setPaneVisible(true);
    }

    public static void printError(String message, SdaProcessingEvent processingEvent) {
        printMessage(3, message, processingEvent);
    }

    public static void printInfo(String message, SdaProcessingEvent processingEvent) {
        printMessage(1, message, processingEvent);
    }

    /**
     * When an element is found, the message carries a URL built from that element's diagram.
     * Otherwise it is printed without a link, as happens for the null events the script passes.
     */
    public static void printMessage(int type, String message, SdaProcessingEvent processingEvent) {
        insureMessagePageOpened();
        RwiElement rwiElement = findRwiElement(processingEvent);
        if (rwiElement != null) {
            RwiDiagram diagram = RwiModelAccess.getModel().findDiagramFor(rwiElement);
            String url = IdeAccess.getIdeManager().buildDiagramURL(diagram, rwiElement);
            ((IdeMessageView) myIdeMessagePage).printMessage(type, message, url, null);
        }
        else {
            ((IdeMessageView) myIdeMessagePage).printMessage(type, message);
        }
    }

    public static void printWarning(String message, SdaProcessingEvent processingEvent) {
        printMessage(2, message, processingEvent);
    }
}
