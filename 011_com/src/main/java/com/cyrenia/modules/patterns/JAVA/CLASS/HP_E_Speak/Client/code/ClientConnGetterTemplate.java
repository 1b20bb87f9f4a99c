/*
 * Adds a lazily connecting getESConnection operation and its esConnection field to the class it is
 * given. canGenerate validates the hard-coded connection settings, and generate writes the
 * operation body as source text whose constructor call depends on the CONNECTION_TYPE property,
 * then returns the class unchanged through the leaf's generate.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.code;

import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.ClientConstant;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.ClientProperty;
import com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.LeafSciTemplate;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

class ClientConnGetterTemplate extends LeafSciTemplate {

//  constructor
    public ClientConnGetterTemplate(PropertyMap properties) {
        super(properties);
    }//end ClientConnGetterTemplate

//  methods
    public boolean canGenerate() {
        String protocol;
        String hostname;
        String portNumber;
        // Only the hard-coded type needs protocol, host and port; other types go straight to the
        // leaf, which accepts.
        if (ClientConstant.HARDCODED_CONNECTION.equals(getPropertyValue(ClientProperty.CONNECTION_TYPE))) {
            protocol=getStringPropertyValue(ClientProperty.PROTOCOL);
            hostname=getStringPropertyValue(ClientProperty.HOSTNAME);
            portNumber=getStringPropertyValue(ClientProperty.PORTNUMBER);
            if (protocol==null) {
                setErrorMessage("Specify valid protocol for ES Connection.");
                return false;
            }//end if
            if (hostname==null) {
                setErrorMessage("Specify valid host name for ES Connection.");
                return false;
            }//end if
            // The port must parse as an int: "8080" passes, "80a" fails, and a missing port also
            // fails because parseInt throws on null.
            try {
                Integer.parseInt(portNumber);
            } catch(Exception e) {
                setErrorMessage("Specify valid port number for ES Connection.");
                return false;
            }//try-catch
        }//end if
        return super.canGenerate();
    }//end canGenerate

    public SciObject generate(SciObject proposedOwner) {
        String code;
        String parameters;
        SciFunction function;
        SciAttribute attribute;
        SciCodeBlock codeBlock;
        SciClass clazz=(SciClass)proposedOwner;
        function=getSciFactory().newOperation();
        function.setName("getESConnection");
        function.setProperty(3,true);
        function.getReturnType().setText("ESConnection");
        // The generated body creates the connection only while the field is null and returns the
        // cached field after that.
        code="if (this.esConnection == null) {\n";

        code+="try {\n";
        if (ClientConstant.PARAMETRIZED_CONNECTION.equals(getPropertyValue(ClientProperty.CONNECTION_TYPE)))
            code+="this.esConnection = new ESConnection(this.connectionPropertiesFileName);\n";
        if (ClientConstant.DEFAULT_CONNECTION.equals(getPropertyValue(ClientProperty.CONNECTION_TYPE)))
            code+="this.esConnection = new ESConnection();\n";
        // Host and protocol are emitted as quoted string literals and the port unquoted as an int
        // literal, e.g. host h, port 4000, protocol tcp give new ESConnection("h",4000,"tcp"). A
        // type matching none of the three branches leaves only the println in the try block.
        if (ClientConstant.HARDCODED_CONNECTION.equals(getPropertyValue(ClientProperty.CONNECTION_TYPE))) {
            parameters="\""+getStringPropertyValue(ClientProperty.HOSTNAME)+"\",";
            parameters+=getStringPropertyValue(ClientProperty.PORTNUMBER)+",";
            parameters+="\""+getStringPropertyValue(ClientProperty.PROTOCOL)+"\"";
            code+="this.esConnection = new ESConnection("+parameters+");\n";
        }//end if
        code+="System.out.println(\"[HP-ES Client] Connected to HP-ES Core\");\n";
        code+="}\n";

        // Both catch blocks pass a description and the exception to handleException and make the
        // getter return null, leaving the field null so the next call tries again.
        code+="catch(ESInvocationException invocationException) {\n";
        code+="\nhandleException(\"during establishing connection to ES Core\", invocationException);\n";
        code+="return null;\n}\n";

        code+="catch(ESLibException libException) {\n";
        code+="\nhandleException(\"during establishing connection to ES Core\", libException);\n";
        code+="return null;\n}\n";

        code+="}\n";

        code+="return this.esConnection;\n";

        // If the code block cannot be built, the error message is set and the operation is still
        // pasted, without the body built here.
        try {
            codeBlock=getSciGenericFactory().newCodeBlock(code);
            function.setBody(codeBlock);
        } catch (SciGenericFactoryException e) {
            setErrorMessage("Cannot create code block for getESConnection: "+e.getMessage());
        }//try-catch
        function=(SciOperation)clazz.paste(function,null,true);
        // The field is added because the generated body reads and assigns this.esConnection.
        attribute=getSciFactory().newAttribute();
        attribute.setName("esConnection");
        attribute.getType().setText("ESConnection");
        attribute=(SciAttribute)clazz.paste(attribute,null,true);
        return super.generate(clazz);
    }//end generate

}//end ClientConnGetterTemplate
