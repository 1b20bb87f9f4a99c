/*
 * Shared string constants: property keys, prologue keys and dotted suffixes. Interface fields are
 * implicitly public, static and final, so the explicit modifiers change nothing. An implementing
 * class can use the names unqualified.
 */
package com.cyrenia.modules.ejbframework.utils;

public interface EjbConfigConstant {

    static final String ENCODING = "encoding";
    static final String PROLOGUE = "prologue";

    // Deployment templates directory key
    static final String DEPLOY_TEMP = "env_DeployTemp";

    /*  plain constants */
    static final String EJB_ENCODING = "ejb.encoding";
    static final String EJB_DD_PROLOGUE = "ejb.ddprologue";
    static final String EJB_EXT_PROLOGUE = "ejb.extprologue";
    static final String EJB_APP_PROLOGUE = "ejb.appprologue";

    /*  suffixes */
    static final String TYPE_SUFFIX = ".type";
    /**
     * Each suffix begins with a dot, so appending one to a key yields a dotted key.
     */
    static final String PAGE_SUFFIX = ".page";
    static final String ORDER_SUFFIX = ".order";
    static final String CLASS_SUFFIX = ".class";
    static final String TASK_SUFFIX = ".task";
    static final String NAME_SUFFIX = ".name";
}
