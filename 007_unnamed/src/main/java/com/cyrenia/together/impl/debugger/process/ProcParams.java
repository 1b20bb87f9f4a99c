/*
 * Holds the settings for one debug session, either a local launch or a remote attach, with
 * isRemote telling which. A local launch uses the main class, class path, VM and program arguments
 * and home; a remote attach uses host, protocol and address. Applet sessions also carry the applet
 * name and a width and height that default to 300. formatClassPath turns the class path into a
 * command-line fragment.
 */
package com.cyrenia.together.impl.debugger.process;

import java.io.File;

public class ProcParams {
  public  String   mainClassName = "";
  public  String   debugClassName = "";
  public  String   appletName    = "";
  public  String   classPath     = "";
  public  String   userArgs      = "";
  public  String   vmUserArgs    = "";
  public  String   prgArgs       = "";
  public  String   home          = "";
  public  File     file;
  public  String   host          = "";
  public  String   address       = "";
  public  String   protocol      = "";
  public  int      appletWidth   = 300;
  public  int      appletHeight  = 300;
  public  boolean  isApplet      = false;
  public  boolean  isRemote      = false;

  public ProcParams() {
  }

  public ProcParams(String mainClassName,
					String classPath,
					String userArgs,
					String vmUserArgs,
					String prgArgs,
					String home) {
    isRemote = false;
    this.mainClassName = mainClassName;
    this.classPath     = classPath;
    this.userArgs      = userArgs;
    this.vmUserArgs    = vmUserArgs;
    this.prgArgs       = prgArgs;
    this.home          = home;
  }

  /**
   * Remote form: only the connection fields are set, and the launch fields keep their empty
   * defaults.
   */
  public ProcParams(String host,
					String protocol,
					String address) {
    isRemote = true;

    this.host     = host;
    this.protocol = protocol;
    this.address  = address;
  }

  /**
   * Copies every field from pp into this instance; the File reference is shared rather than
   * cloned.
   */
  public void duplicate(ProcParams pp) {
    mainClassName     = pp.mainClassName;
	debugClassName    = pp.debugClassName;
	appletName        = pp.appletName;
    classPath         = pp.classPath;
    userArgs          = pp.userArgs;
    vmUserArgs        = pp.vmUserArgs;
    prgArgs           = pp.prgArgs;
    home              = pp.home;
    host              = pp.host;
    protocol          = pp.protocol;
    address           = pp.address;
    file              = pp.file;
    isRemote          = pp.isRemote;
    isApplet          = pp.isApplet;
    appletWidth       = pp.appletWidth;
    appletHeight      = pp.appletHeight;
 }

  /**
   * Switches an existing instance to a local launch; the applet, file and connection fields keep
   * their current values.
   */
  public  void set(String mainClassName,
				   String classPath,
				   String userArgs,
				   String vmUserArgs,
				   String prgArgs,
				   String home) {
    isRemote = false;
    this.mainClassName  = mainClassName;
    this.classPath      = classPath;
    this.userArgs       = userArgs;
    this.vmUserArgs     = vmUserArgs;
    this.prgArgs        = prgArgs;
    this.home           = home;
  }

  public String formatClassPath() {
	return formatClassPath(classPath);
  }

  /**
   * Returns "" for null or empty input, otherwise a fragment with a space on each side for
   * splicing into a command line. When os.name contains "Windows" the path is quoted, so a;b
   * becomes -classpath "a;b"; elsewhere it is left bare.
   */
  public static String formatClassPath(String classPath) {
	if ((classPath == null) || classPath.equals("")) {
	  return "";
	}
	
	boolean  isWin32 =
	  (System.getProperty("os.name").indexOf("Windows") != -1);
	
	return new StringBuffer()
	  .append(isWin32
			  ? " -classpath \""
			  : " -classpath ")
	  .append(classPath)
	  .append(isWin32
			  ? "\" "
			  : " ")
	  .toString();
  }
  
  public boolean isRemote() {
	return isRemote;
  }
}
