/*
 * Identifier names for the generated client class, grouped as fields, local variables and method
 * parameters.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.code;

class ClientAttribute {

//  global data
    public static final String GLOBAL_XMLFILE="xmlQueryFileName";
    /**
     * These match literal names ClientConnGetterTemplate writes into generated code: the
     * esConnection field and the connectionPropertiesFileName field passed to the ESConnection
     * constructor.
     */
    public static final String GLOBAL_CONNECTION_PROPERTIES="connectionPropertiesFileName";
    public static final String GLOBAL_CONNECTION="esConnection";
    public static final String GLOBAL_SERVICE="esService";
    public static final String GLOBAL_SERVICE_NAME="esServiceName";

//  local parameters
    public static final String LOCAL_ESQUERY="esQuery";
    public static final String LOCAL_VOCABULARY="esVocabulary";
    public static final String LOCAL_VOCABULARY_FINDER="esVocabularyFinder";
    public static final String LOCAL_SERVICE_FINDER="esServiceFinder";

//  method parameters
    public static final String PARAMETER_ARGS="args";
    public static final String PARAMETER_EXCEPTION="exception";
    public static final String PARAMETER_EXCEPTION_DESCRIPTION="description";
    public static final String PARAMETER_CONNECTION="connectionProperties";
    public static final String PARAMETER_XMLFILE="xmlQuery";
    public static final String PARAMETER_SERVICE_NAME="serviceName";

}
