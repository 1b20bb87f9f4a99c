package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.util.Enumeration;

/**
 * Template for generating specific sub graphs.
 */
public interface SciTemplate {

//  operations
    /**
     * Method add other template as complementary template to this template. In
     * case the other template is supported, the other template is added to this
     * template as complementary template.
     * As a result the method returns the id of complementary template.
     *
     */
    Object addTemplate(SciTemplate template);

    /**
     * Method test on preconditions of this template, before there is the own
     * subgraph generated and between the template for generate a sub graph is
     * appended.
     */
    boolean canGenerate();
    
    /**
     * Method return the properties for this template.
     */
    PropertyMap getProperties();
    
    /**
     * Method generate a sub graph by using the sub graph of the proposed
     * owner object.
     */
    SciObject generate(SciObject owner);
    
    /**
     * Method allow the user to change the properties parameter of this action
     * before the method generate is called.
     */
    boolean prepare(SciObject owner);

    /**
     * Method remove complementary template identified by given id.
     * Method return the removed template. In case no template is found null
     * is returned.
     */
    SciTemplate removeTemplate(Object id);
    
    /**
     * Method return the iteration of supported complementary templates.
     */
    Enumeration templates();

}
