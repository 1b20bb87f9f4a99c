/*
 * String values stored in the template properties: the connection values are compared with the
 * CONNECTION_TYPE property when the connection getter is generated, and STEREOTYPE is written as
 * the generated class's stereotype tag.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client;

public class ClientConstant {

    public static final String XML_QUERY="xml";
    public static final String NAME_QUERY="name";
    public static final String CUSTOM_QUERY="custom";

    public static final String DEFAULT_CONNECTION="default";
    public static final String PARAMETRIZED_CONNECTION="file";
    public static final String HARDCODED_CONNECTION="hardcoded";
    public static final String HOST_CONNECTION="host";
    
    public static final String STEREOTYPE="ES Client";

}
