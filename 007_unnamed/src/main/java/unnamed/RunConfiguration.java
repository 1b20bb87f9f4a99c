/*
 * Holds one run configuration: main class, arguments, VM options, class path, working directory,
 * applet name, applet flag and applet size, starting at 300×300.
 */
package unnamed;

public class RunConfiguration
{
  public boolean isApplet = false; 
  public String mainClass = ""; 
  public String arguments = "";
  public String vmOptions = "";
  public String classPath = "";
  public String workingDir = "";
  public String appletName = ""; 
  public int width = 300;
  public int height = 300;

	public RunConfiguration ()
	{
	}
	
	/**
	 * vmOptions, isApplet and the size keep their initial values.
	 */
	public RunConfiguration (String mainClass, String arguments, String classPath, String appletName, String workingDir)
	{
	  this.mainClass = mainClass;
		this.arguments = arguments;
		this.classPath = classPath;
    this.workingDir = workingDir;
    this.appletName = appletName;
	}
	
  public void copyFrom (RunConfiguration c)
  {
		mainClass = c.mainClass;
		arguments = c.arguments;
		vmOptions = c.vmOptions;
		classPath = c.classPath;
    workingDir = c.workingDir;
    appletName = c.appletName;
		width = c.width;
		height = c.height;
		isApplet = c.isApplet;		
  }
  
  /**
   * Returns "" for a null or empty class path. Otherwise it returns the option padded with spaces,
   * quoted when os.name contains "Windows": lib/a.jar gives " -classpath lib/a.jar " elsewhere and
   * " -classpath "lib/a.jar" " on Windows.
   */
  public String getClassPathOption ()
  {
	if (classPath == null || classPath.equals(""))
		return "";
	
	// on Windows the class path is quoted
	boolean isWindows = System.getProperty("os.name").indexOf("Windows") != -1;
	return (isWindows?" -classpath \"":" -classpath ") + classPath + (isWindows?"\" ":" ");
  }
  
  public void setValues (String o, String a, String cp, String w, String applet)
  {
    mainClass = o;
		arguments = a;
		classPath = cp;
    workingDir = w;
    appletName = applet;        
  }
}
