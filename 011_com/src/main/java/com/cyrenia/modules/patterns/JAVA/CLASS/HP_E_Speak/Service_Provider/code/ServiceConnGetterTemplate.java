/*
 * Generates, into the proposed owner class, a protected getter whose body is assembled as Java
 * source text, and the attribute that body reads and writes. canGenerate checks the settings that
 * the text depends on before generate runs, and each method ends by deferring to the inherited
 * template. The constructor call written into the body follows the "Create ES connection"
 * property, which is read again when the code is generated.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.code;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.LeafSciTemplate;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * Adds getESConnection() to the service provider: it creates the connection to the E-Speak core
 * lazily (default, from the properties file given to the constructor, or to the URL set on the
 * connection page) and keeps it in the esConnection field.
 */
class ServiceConnGetterTemplate extends LeafSciTemplate {

    public ServiceConnGetterTemplate(PropertyMap properties) {
        super(properties);
    }

    /**
     * Only the "hardcoded" choice is checked, because only it splices protocol, host and port into
     * the generated code. The port must parse as an int, so a value such as "80a" is rejected with
     * a message and false, and so is a missing one, which String.valueOf turns into "null".
     */
    public boolean canGenerate() {
        if ("hardcoded".equals(getPropertyValue("Create ES connection"))) {
            if (getStringPropertyValue("Protocol") == null) {
                setErrorMessage("Specify valid protocol for ES Connection.");
                return false;
            }
            if (getStringPropertyValue("Host name") == null) {
                setErrorMessage("Specify valid host name for ES Connection.");
                return false;
            }
            try {
                Integer.parseInt(String.valueOf(getPropertyValue("Port number")));
            } catch (NumberFormatException e) {
                setErrorMessage("Specify valid port number for ES Connection.");
                return false;
            }
        }
        return super.canGenerate();
    }

    public SciObject generate(SciObject proposedOwner) {
        // The cast assumes the proposed owner is a class; any other SciObject throws
        // ClassCastException here.
        SciClass clazz = (SciClass)proposedOwner;
        SciFunction function = getSciFactory().newOperation();
        function.setName("getESConnection");
        // protected
        function.setProperty(3, true);
        function.getReturnType().setText("ESConnection");

        String connectionType = String.valueOf(getPropertyValue("Create ES connection"));
        // The generated body creates the connection once and caches it in the field, so later
        // calls return the same object. On either caught exception it returns null and leaves the
        // field null, so the next call tries again.
        String code = "if (this.esConnection == null) {\n";
        code += "try {\n";
        // Host and protocol go between quotes and the port goes in bare: host h, port 80 and
        // protocol p give new ESConnection("h",80,"p"). Any value other than file or hardcoded
        // gets the no-argument constructor.
        if ("file".equals(connectionType))
            code += "this.esConnection = new ESConnection(this.connectionPropertiesFileName);\n";
        else if ("hardcoded".equals(connectionType))
            code += "this.esConnection = new ESConnection(\"" + getStringPropertyValue("Host name") + "\","
                    + getPropertyValue("Port number") + ",\"" + getStringPropertyValue("Protocol") + "\");\n";
        else
            code += "this.esConnection = new ESConnection();\n";
        code += "System.out.println(\"[HP-ES Service Provider] Connected to HP-ES Core\");\n";
        code += "}\n";
        code += "catch(ESInvocationException invocationException) {\n";
        code += "handleException(\"during establishing connection to ES Core\", invocationException);\n";
        code += "return null;\n}\n";
        code += "catch(ESLibException libException) {\n";
        code += "handleException(\"during establishing connection to ES Core\", libException);\n";
        code += "return null;\n}\n";
        code += "}\n";
        code += "return this.esConnection;\n";
        // A failure to parse the text is only recorded as the error message; the method is still
        // pasted, without this body.
        try {
            SciCodeBlock codeBlock = getSciGenericFactory().newCodeBlock(code);
            function.setBody(codeBlock);
        } catch (SciGenericFactoryException e) {
            setErrorMessage("Cannot create code block for getESConnection: " + e.getMessage());
        }
        clazz.paste(function, null, true);

        // The generated body refers to this attribute as this.esConnection, so it must keep this
        // name and type.
        SciAttribute attribute = getSciFactory().newAttribute();
        attribute.setName("esConnection");
        attribute.getType().setText("ESConnection");
        clazz.paste(attribute, null, true);
        return super.generate(clazz);
    }
}
