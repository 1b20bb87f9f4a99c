package com.cyrenia.modules.gendoc.templatemanager;

/**
 * This class represents the exception used by the Template Manager.
 */
public class ReadTemplateException extends Exception
{
    /**
     * Constructs a new exception with the specified detail message.
     * @param message the detail message.
     */
    public ReadTemplateException(String message) {
        // Carries only a message; the reader raises it on syntax errors.
        super(message);
    }
}
