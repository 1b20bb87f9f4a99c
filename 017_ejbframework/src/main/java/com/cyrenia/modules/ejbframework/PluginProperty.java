/*
 * Keys under which prepareProperties stores runtime values such as the VM version, project name
 * and host name; step labels are expanded against them.
 */
package com.cyrenia.modules.ejbframework;

/**
 * Interface holds all names of macros expanded by the frame
 */
public interface PluginProperty {

  public static final String JAVA_VM = "$JAVA_VM";
  public static final String TG_HOME = "$TG_HOME";
  public static final String PRJ_FILE = "$PRJ_FILE";
  public static final String PRJ_NAME = "$PRJ_NAME";
  /**
   * Stored only when the IDE returns a non-null expansion, as with CLASSPATH_JVM.
   */
  public static final String CLASSPATH_PROJECT = "$CLASSPATH_PROJECT";
  public static final String CLASSPATH_JVM = "$CLASSPATH_JVM";
  public static final String PROJECT_DIR = "$PROJECT_DIR";
  public static final String MACHINE_NAME = "$MACHINE_NAME";
}
