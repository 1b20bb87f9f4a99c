/*
 * Maps an XML element to the model node of a Java class. The XMLElement parameter names a child
 * element whose text is a qualified class name. That name is looked up in the SCI model, and the
 * class found is mapped to its RWI node. Each failed step reports an error and returns null, so
 * callers get null rather than an exception.
 */
package com.cyrenia.modules.ejbframework.xmleditor;

import com.cyrenia.modules.xmleditor.api.RwiElementProvider;
import com.cyrenia.modules.xmleditor.api.XmlElementNode;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.util.message.DefaultInformatorImpl;
import com.cyrenia.together.util.message.Informator;

import java.util.Properties;

/**
 *  Returns RwiElement associated with the class whose name is the text
 * attribute of XMLElement.
 *
***/
public class RwiClassByXMLTextNode implements RwiElementProvider
{
    /**
     * This is the key looked up in params; the missing-parameter message spells the same key out
     * literally.
     */
    public static final String PARAM = "XMLElement";

    public RwiElement getRwiElement(XmlElementNode node, Properties params)
    {
        // get child element name
        String childXmlElementName = params.getProperty(PARAM);
        if( childXmlElementName == null ){
            printError("No parameter '" + "XMLElement" + "' defined for line '"
                        + node.getName() + ".type = "  + this.getClass().getName() + "' DTD-config file");
            return null;
        }
        XmlElementNode child = node.findChildElement(childXmlElementName);
        if( child == null ) {
            printError("XML-element '" + node.getName() + "' doesn't contain element '" + childXmlElementName + "'");
            return null;
        }
        // extract qualified name of class
        String qualifiedName = child.getValue();
        // get sci class
        SciClass sciClass = SciModelAccess.getModel().findClass("java", qualifiedName);
        // findClass is called with language "java", so only Java classes resolve. For example,
        // child text "a.b.C" succeeds only if that class exists in the model.
        if( sciClass == null ) {
            printError("Can't find SciClass with qualified name '" + qualifiedName + "'");
            return null;
        }
        // get rwi node associated with this class
        RwiElement foundRwi = RwiModelAccess.getModel().findNode( sciClass );
        // A class can exist in SCI and still have no RWI node, and that case gets its own message.
        if (foundRwi == null) {
            printError("Can't find RwiNode with SCI qualified name '" + qualifiedName + "'");
            return null;
        }
        return foundRwi;
    }
    /**
     * A new DefaultInformatorImpl is created for each message; the class keeps no state.
     */
    private void printError(String errMsg) {
            Informator informator = new DefaultInformatorImpl();
            informator.printError( errMsg );
    }
}
