/*
 * Builds a fixed sample sequence diagram in the active diagram without reading any source code. It
 * wraps the active diagram in a sequence-diagram model and creates three objects, the first marked
 * as an actor. It then adds top-level messages, messages nested under them, a conditional block
 * holding an iteration, and an else branch. Each message name records its nesting, such as
 * 3_2_1_1. Finally it looks up a class in the code model and, when it is found, binds the second
 * object to it and the class's first operation to message 3_3.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaFactory;
import com.cyrenia.together.service.sda.SdaIteration;
import com.cyrenia.together.service.sda.SdaMessage;
import com.cyrenia.together.service.sda.SdaModel;
import com.cyrenia.together.service.sda.SdaModelAccess;
import com.cyrenia.together.service.sda.SdaObject;

public class CreateSimpleSequenceScript implements IdeScript {

/**
 * Requires an active diagram, because its model element is fetched at once and handed to
 * setupModel.
 */
public final void run(IdeContext context) {
        IdeDiagramManager dman = IdeDiagramManagerAccess.getDiagramManager();
        IdeDiagram ideDiag = dman.getActiveDiagram();
        RwiDiagram rwiDiag = ideDiag.getRwiDiagram();
        SdaModel sdaModel = SdaModelAccess.getInstance().setupModel(rwiDiag);
        SdaFactory sdaFactory = sdaModel.getFactory();
        SdaObject sdaObject1 = sdaFactory.createObject();
        SdaObject sdaObject2 = sdaFactory.createObject();
        SdaObject sdaObject3 = sdaFactory.createObject();

        sdaObject1.setProperty("stereotype", "actor");

        // createInitialMessage starts a top-level call between two objects. createMessage below
        // nests a call under an existing message or block, so 1_1 to 1_4 sit under message 1 even
        // though messages 2 and 3 are created between them.
        SdaMessage mess1 = sdaFactory.createInitialMessage(sdaObject1, sdaObject2);
        mess1.setName("1");
        SdaMessage mess2 = sdaFactory.createInitialMessage(sdaObject2, sdaObject3);
        mess2.setName("2");
        SdaMessage mess1_1 = sdaFactory.createMessage(mess1,sdaObject3);
        mess1_1.setName("1_1");
        // Marks 1_1 as the message that creates object 3, just as 3_3 below is marked as
        // destroying object 2.
        mess1_1.setCreation(true);
        // Message 3 goes from object 3 to itself, and the rest of the sample nests under it.
        SdaMessage mess3 = sdaFactory.createInitialMessage(sdaObject3, sdaObject3);
        mess3.setName("3");
        SdaMessage mess1_2 = sdaFactory.createMessage(mess1,sdaObject3);
        mess1_2.setName("1_2");
        SdaMessage mess1_3 = sdaFactory.createMessage(mess1,sdaObject2);
        mess1_3.setName("1_3");
        SdaMessage mess1_4 = sdaFactory.createMessage(mess1,sdaObject1);
        mess1_4.setName("1_4");

        SdaMessage mess3_1 = sdaFactory.createMessage(mess3,sdaObject2);
        mess3_1.setName("3_1");

        // The conditional block sits under message 3, the iteration sits inside the block, and
        // message 3_2_1_1 sits inside the iteration.
        SdaConditionalBranching ifBlock3_2= sdaFactory.createConditionalBranching(mess3);
        SdaIteration forBlock3_2_1 = sdaFactory.createIteration(ifBlock3_2, 4);
        SdaMessage mess3_2_1_1 = sdaFactory.createMessage(forBlock3_2_1,sdaObject2);
        mess3_2_1_1.setName("3_2_1_1");

        SdaMessage mess3_3= sdaFactory.createMessage(mess3,sdaObject2);
        mess3_3.setName("3_3");
        mess3_3.setDestruction(true);

        // Adds the else branch of the conditional block under message 3. Nothing is created under
        // the branch, so it stays empty.
        sdaFactory.createElseEvent(ifBlock3_2);

        // Looks up the class by language and qualified name. A null result is printed as NULL and
        // is still passed to setObjectClass.
        SciClass objectClass = SciModelAccess.getModel().findClass("java", "javax.ejb.EJBContext");
        System.out.println("objectClass = "+(objectClass == null ? "NULL" :((SciElement) objectClass).getName()));
        sdaObject2.setObjectClass(objectClass);
        if (objectClass != null) {
            // Only the first operation of the enumeration is taken. Its name, qualified name and
            // unique name are printed separated by '|', and the operation is then bound to message
            // 3_3.
            SciOperationEnumeration opers = objectClass.operations();
            SciOperation oper = opers.nextSciOperation();
            String name = ((SciElement) oper).getName();
            String qName = ((SciElement) oper).getQualifiedName();
            String uName = ((SciElement) oper).getUniqueName();
            System.out.println("operation = "+name +"|"+qName+"|"+uName);
            mess3_3.setOperation(oper);
        }
    }

    /**
     * Uses the same message type code as IdeUtil.printError, while showInformationMessage uses the
     * code of IdeUtil.printInfo.
     */
    protected void showErrorMessage(String message) {
        IdeMessageManagerAccess.printMessage(3, message);
    }

    protected void showInformationMessage(String message) {
        IdeMessageManagerAccess.printMessage(1, message);
    }



}
