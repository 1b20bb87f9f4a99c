/*
 * Contract for a tool executed with a language name argument.
 */
package com.cyrenia.modules.ejbframework.utils;

public interface CustomTool {

    public void execute(String lang);
}
