/*
 * Keys into the PropertyMap that the templates read with getPropertyValue and write with
 * setPropertyValue; ClientClassTemplate hands one map to itself and all its child templates, so a
 * value set during prepare is seen by each of them at generate time.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client;

public class ClientProperty {

    public static final String CLIENT_CLASS_NAME="Client Class name";
    public static final String SERVICE_INTERFACE_NAME="Service Interface";
    public static final String SERVICE_QUERY_TYPE="Look for Service Implementation using";
    public static final String ADD_SERVICE_SHORTCUT = "Add shortcut to the current diagram";
    public static final String PARAMETRIZE_NAME_CONSTRAINT="Parametrize Service name";
    public static final String NAME_CONSTRAINT="Service name";
    public static final String PARAMETRIZE_XMLFILE_NAME="Parametrize XML file name";
    public static final String XMLFILE_NAME="XML file name";
    public static final String VOCABULARY_NAME="Vocabulary name";
    public static final String CUSTOM_CONSTRAINT="Custom constraint";
    /**
     * Holds one of the ClientConstant connection values, which ClientConnGetterTemplate validates
     * and generates by.
     */
    public static final String CONNECTION_TYPE="Create ES connection";
    public static final String URL="URL";
    public static final String PORTNUMBER="Port number";
    public static final String HOSTNAME="Host name";
    public static final String PROTOCOL="Protocol";
    public static final String ESLIB_IMPORT="ESLIB_IMPORT";

}
