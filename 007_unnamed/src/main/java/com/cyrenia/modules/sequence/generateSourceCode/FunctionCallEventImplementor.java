/*
 * Turns a sequence-diagram message into a commented call statement. The constructor caches the
 * message, its operation, its destination object and that object's class. canImplementEvent must
 * run before getText, because getText assumes an operation exists for every message that neither
 * creates nor destroys. getText puts a comment line with the sequence number and target above an
 * expression built from an optional left-hand declaration, the access text (new, delete, static
 * call or instance call) and the argument list. Each choice between C++ and other syntax depends
 * on whether the language equals "cpp".
 */
package com.cyrenia.modules.sequence.generateSourceCode;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciLanguageHelper;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.together.service.sda.SdaMessage;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

public class FunctionCallEventImplementor implements EventImplementor {
    private SdaMessage myMessage;
    private SdaObject myDstObject;
    private SciOperation mySciOperation;
    private SciClass myDstClass;
    private String myErrorMessage;
    private String myErrorMessagePrefix;

    /**
     * The message must have a destination object, because its class is read here. That class may
     * still be null; canImplementEvent and getShortClassName handle that case.
     */
    public FunctionCallEventImplementor(SdaMessage message) {
        myMessage = message;
        mySciOperation = myMessage.getOperation();
        myDstObject = message.getDestinationObject();
        myDstClass = myDstObject.getObjectClass();
    }

    /**
     * Rejects, with a stored message, a missing destination class, a destruction sent to a Java
     * class, and a constructor or destructor operation attached to a message of the wrong kind.
     */
    public boolean canImplementEvent() {
        if (myDstClass == null) {
            myErrorMessage = "no destination class defined.";
            return false;
        }
        String language = ((SciObject) myDstClass).getLanguage();
        if ("java".equals(language) && myMessage.isDestruction()) {
            myErrorMessage = "can't implement destructor in java.";
            return false;
        }
        if (mySciOperation != null) {
            // property 9: constructor, property 10: destructor
            if (((SciElement)mySciOperation).hasProperty(9) && !myMessage.isCreation()) {
                myErrorMessage = "constructor is assigned to not creative message.";
                return false;
            }
            // The reverse mismatches only store a message and still return true. processEvent then
            // adds the implementor and prints that message as a warning.
            if (!((SciElement)mySciOperation).hasProperty(9) && myMessage.isCreation())
                myErrorMessage = "not constructor is assigned to creative message.";
            if (((SciElement)mySciOperation).hasProperty(10) && !myMessage.isDestruction()) {
                myErrorMessage = "destructor is assigned to not destructive message.";
                return false;
            }
            if (!((SciElement)mySciOperation).hasProperty(10) && myMessage.isDestruction())
                myErrorMessage = "not destructor is assigned to destructive message.";
        }
        // A plain message with no operation is rejected without any message, so processEvent
        // prints nothing for it.
        if (mySciOperation == null && !myMessage.isCreation() && !myMessage.isDestruction()) {
            return false;
        }
        return true;
    }

    /**
     * Destructions get no argument list, which yields e.g. "delete acc;". Otherwise the message's
     * own parameter string is used verbatim. Failing that, the operation's parameters are joined
     * by commas, and each unnamed one is written as "some_" plus the helper's short name of its
     * type. With neither source, the result is "()".
     */
    private String getCallParameters(String language) {
        if (myMessage.isDestruction())
            return "";
        SciLanguageHelper lHelper = SciModelAccess.getModel().getLanguageHelper(language);
        String parms = "";
        String messParms = myMessage.getParameters();
        if (messParms != null) {
            parms = messParms;
        }
        else if (mySciOperation != null) {
            SciParameterList parmsList = ((SciFunction) mySciOperation).getParameterList();
            SciParameterEnumeration parmEnum = parmsList.parameters();
            String parmPrefix = "";
            while (parmEnum.hasMoreElements()) {
                SciParameter parm = parmEnum.nextSciParameter();
                String parmName = ((SciElement) parm).getName();
                if ((parmName == null) || (parmName.trim().length() == 0)) {
                    String parmType = ((SciObject)((SciVariable)parm).getType()).getText();
                    parmName = new StringBuffer("some_").append(lHelper.getShortClassName(parmType)).toString();
                }
                parms = new StringBuffer(parms).append(parmPrefix).append(parmName).toString();
                parmPrefix = ",";
            }
        }
        return new StringBuffer("(").append(parms).append(")").toString();
    }

    /**
     * Builds e.g. "// message #3 to acc:com.x.Account" from the sequenceNumber property, the
     * object name and the class's qualified name. The class part is empty when no class is known.
     */
    protected String getCommentText() {
        String className = "";
        if (myDstClass != null)
            className = ((SciElement) myDstClass).getQualifiedName();
        String objName = getObjectName();
        String text = new StringBuffer("// message #")
                        .append(myMessage.getProperty("sequenceNumber"))
                        .append(" to ")
                        .append(objName)
                        .append(":")
                        .append(className)
                        .toString();
        return text;
    }

    /**
     * Returns null while no error is stored. Otherwise it prefixes the error with "message #" and
     * the sequence number; the prefix is built once and reused.
     */
    public String getError() {
        if (myErrorMessage == null)
            return null;
        if (myErrorMessagePrefix == null) {
            myErrorMessagePrefix = new StringBuffer("message #")
                                        .append(myMessage.getProperty("sequenceNumber"))
                                        .toString();
        }
        return new StringBuffer(myErrorMessagePrefix).append(" ").append(myErrorMessage).toString();
    }

    /**
     * Only creations and non-void calls get a left side. A creation declares the object itself,
     * e.g. "Account acc=", or "Account* acc=" for C++. A call with no return name declares "some_"
     * plus the helper's short name of the return type. Destructions and void calls yield an empty
     * string.
     */
    private String getExpressionLeftPart(String language) {
        String exprLeftPart = "";
        String retType = null;
        String retName = null;
        SciLanguageHelper lHelper = SciModelAccess.getModel().getLanguageHelper(language);
        if (myMessage.isCreation()) {
            retType = getShortClassName();
            retName = getObjectName();
        }
        else if (!myMessage.isDestruction()) {
            retType = ((SciObject)((SciFunction) mySciOperation).getReturnType()).getText();
            if ("void".equals(retType))
                retType = null;
        }
        if (retType != null) {
            if (retName == null) {
                retName = myMessage.getReturn();
                if (retName == null)
                    retName = new StringBuffer("some_").append(lHelper.getShortClassName(retType)).toString();
            }
            if ("cpp".equals(language))
                exprLeftPart = new StringBuffer(retType).append("* ").append(retName).append("=").toString();
            else
                exprLeftPart = new StringBuffer(retType).append(" ").append(retName).append("=").toString();
        }
        return exprLeftPart;
    }

    protected String getExpressionText(String language) {
        String leftPart = getExpressionLeftPart(language);
        String accessText = getOperationAccessText(language);
        String callParameters = getCallParameters(language);
        // A creation gives e.g. "Account acc=new Account(a,b);". An instance call gives
        // "acc.deposit(x);", or "acc->deposit(x);" for C++.
        return new StringBuffer(leftPart).append(accessText).append(callParameters).append(";").toString();
    }

    /**
     * Messages to self address "this". An unnamed object becomes "some_" plus the short class
     * name, e.g. "some_UndefinedClass" when no class is known.
     */
    private String getObjectName() {
        if (myMessage.isToSelf())
            return "this";
        String oName = myDstObject.getName();
        if (oName == null)
            oName = new StringBuffer("some_").append(getShortClassName()).toString();
        return oName;
    }

    /**
     * Creation and destruction are tested first, so the operation is only dereferenced for
     * ordinary calls. Static operations are qualified by the class name with "." or "::", and
     * instance ones by the object name with "." or "->".
     */
    private String getOperationAccessText(String language) {
        String accessText = null;
        String className = getShortClassName();
        String objName = getObjectName();
        String operationName = "";
        if (myMessage.isCreation()) {
            accessText = new StringBuffer("new ").append(className).toString();
        }
        else if (myMessage.isDestruction()) {
            accessText = new StringBuffer("delete ").append(objName).toString();
        }
        // property 5: static operation
        else if (((SciElement) mySciOperation).hasProperty(5)) {
            accessText = ((SciElement) mySciOperation).getName();
            if ("cpp".equals(language))
                accessText = new StringBuffer(String.valueOf(className)).append("::").append(accessText).toString();
            else
                accessText = new StringBuffer(String.valueOf(className)).append(".").append(accessText).toString();
        }
        else {
            accessText = ((SciElement) mySciOperation).getName();
            if ("cpp".equals(language))
                accessText = new StringBuffer(objName).append("->").append(accessText).toString();
            else
                accessText = new StringBuffer(objName).append(".").append(accessText).toString();
        }
        return accessText;
    }

    public SdaProcessingEvent getSdaProcessingEvent() {
        return myMessage;
    }

    /**
     * Shortens the name with the helper for the class's own language, not the language requested
     * for output.
     */
    private String getShortClassName() {
        if (myDstClass == null)
            return "UndefinedClass";
        String fqName = ((SciElement) myDstClass).getQualifiedName();
        return SciModelAccess.getModel().getLanguageHelper(((SciObject)myDstClass).getLanguage()).getShortClassName(fqName);
    }

    public String getText(String language) {
        String line_1 = getCommentText();
        String line_2 = getExpressionText(language);
        // The result starts and ends with a newline, so calls concatenated by a code block sit on
        // separate lines.
        return new StringBuffer("\n").append(line_1).append("\n").append(line_2).append("\n").toString();
    }
}
