/*
 * Keeps run configurations in parallel vectors: position i in every vector describes configuration
 * i. load and save move them to and from the "$project" configuration under keys numbered by
 * position, such as runtimeargs.confname0 and runtimeargs.applet_width0. load reads the names
 * first to fix count, then fills the application and applet vectors. save writes the names and the
 * default index, then the application and applet fields. Getters tolerate out-of-range indexes by
 * returning "" or a default size, whereas setters insert rather than replace and removeConfig
 * needs the index present in every vector.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.util.Vector;

public class RunConfigList
{
  /**
   * Number of configurations that load found and save writes. It is kept apart from
   * configNames.size(), which getConfigCount reports, and changes only through load and the count
   * methods.
   */
  public int count = 0;
  /**
   * Written under runtimeargs.default; nothing here checks it against the number of
   * configurations.
   */
  public int defaultIndex = 0;
  public static final int DEFAULT_WIDTH = 300;
  public static final int DEFAULT_HEIGHT = 300;
  /**
   * Every vector holds Strings. Widths and heights are decimal text, and applet flags are "true"
   * or "false".
   */
  public Vector configNames = new Vector();
  public Vector appMainClasses = new Vector();
  public Vector appletMainClasses = new Vector();
  public Vector appArgs = new Vector();
  public Vector appletArgs = new Vector();
  public Vector appVmOptions = new Vector();
  public Vector appletVmOptions = new Vector();
  public Vector appletWidths = new Vector();
  public Vector appletHeights = new Vector();
  public Vector appletFlags = new Vector();

	public RunConfigList ()
	{
	}
	
  public void decrementCount ()
  {
    count--;
  }

	/**
	 * Assigns references, so both lists share the same vectors afterwards; count and defaultIndex
	 * are not copied.
	 */
	public void copyFrom (RunConfigList c)
  {
    configNames = c.configNames;
    appMainClasses = c.appMainClasses;
    appArgs = c.appArgs;
    appVmOptions = c.appVmOptions;
    appletMainClasses = c.appletMainClasses;
    appletArgs = c.appletArgs;
    appletVmOptions = c.appletVmOptions;    
    appletWidths = c.appletWidths;
    appletHeights = c.appletHeights;
    appletFlags = c.appletFlags;  
  }
  
	/**
	 * Example: "480" gives 480, while "abc", "-5", "0" or an index past the end gives 300.
	 */
	public int getAppletHeight (int index)
  {
    int result = DEFAULT_HEIGHT;
    
    if (index >= 0 && index < appletHeights.size())
    {
      String s = (String)appletHeights.get(index);
      
      try
      {
        result = Integer.parseInt(s);    
      }
      catch (Exception e)
      {
        // keep the default height
      }
      
      // Zero and negative parse results also fall back, so the result is always positive.
      if (result <= 0)
        result = DEFAULT_HEIGHT;
    }
    
    return result;
  }
	
  /**
   * An out-of-range index yields "" instead of throwing, which lets save loop up to count even
   * when a vector is shorter.
   */
  public String getAppletMainClass (int index)
  {
		if(index >= 0 && index < appletMainClasses.size())
			return (String)appletMainClasses.get(index);
    else
			return "";
	}

	public String getAppletArgs (int index)
  {
		if(index >= 0 && index < appletArgs.size())
			return (String)appletArgs.get(index);
    else
			return "";
	}

	public String getAppletVmOptions (int index)
  {
		if(index >= 0 && index < appletVmOptions.size())
			return (String)appletVmOptions.get(index);
    else
			return "";
	}
  
	public int getAppletWidth (int index)
  {
    int result = DEFAULT_WIDTH;
    
    if (index >= 0 && index < appletWidths.size())
    {
      String s = (String)appletWidths.get(index);
      
      try
      {
        result = Integer.parseInt(s);    
      }
      catch (Exception e)
      {
        // keep the default width
      }
      
			if (result <= 0)
				result = DEFAULT_WIDTH;
			    }
    
		return result;
	}

  public String getAppMainClass (int index)
  {
		if(index >= 0 && index < appMainClasses.size())
			return (String)appMainClasses.get(index);
    else
			return "";
	}

  public String getAppArgs (int index)
  {
		if(index >= 0 && index < appArgs.size())
			return (String)appArgs.get(index);
    else
			return "";
	}

  public String getAppVmOptions (int index)
  {
    if(index >= 0 && index < appVmOptions.size())
        return (String)appVmOptions.get(index);
    else
        return "";
	}

  public String getConfigName (int index)
  {
    if(index >= 0 && index < configNames.size())
      return (String)configNames.get(index);
    else
      return "";
  }
  
	/**
	 * Can differ from count, which callers adjust separately.
	 */
	public int getConfigCount()
	{
		return configNames.size();
	}
  
	public int getDefaultIndex ()
	{
		return defaultIndex;
	}
  
  public Vector getConfigNames ()
  {
    return configNames;
  }

    public void incrementCount ()
  {
    count++;
  }

	/**
	 * Only the exact stored string "true" marks an applet; a null entry gives false.
	 */
	public boolean isApplet (int index)
  {
    if (index >= 0 && index < appletHeights.size())
    {
      String s = (String)appletFlags.get(index);
      if (s != null)
        return s.equals("true");
    }

    return false; 
  }
	
	/**
	 * Reads count applet entries and appends them, with "" or the default size as fallbacks. It
	 * runs after load has set count.
	 */
	private void loadApplets ()
  {
    IPropertiesRO iside = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
    if (iside == null) 
      return;
    String appMainClass;
    String appArgs;
    String appVmOptions;
    String appWidth;
    String appHeight;		
    // With no configurations nothing is read.
    if(count == 0)
			return;
    for(int i = 0; i < count; i++)
    {
      String prop = "runtimeargs.applet_mainclass" + i;
      String defProp = "";
      appMainClass = iside.getProperty(prop, defProp);
      prop = "runtimeargs.applet_args" + i;
      defProp = "";
      appArgs = iside.getProperty(prop, defProp);
      prop = "runtimeargs.applet_vmoptions" + i;
      defProp = "";
      appVmOptions = iside.getProperty(prop, defProp);
      prop = "runtimeargs.applet_width" + i;
      defProp = Integer.toString(DEFAULT_WIDTH);
      appWidth = iside.getProperty(prop, defProp);
      prop = "runtimeargs.applet_height" + i;
      defProp = Integer.toString(DEFAULT_HEIGHT);
      appHeight = iside.getProperty(prop, defProp);

      appletMainClasses.addElement(appMainClass);
			appletArgs.addElement(appArgs);
			appletVmOptions.addElement(appVmOptions);
			appletWidths.addElement(appWidth);
      appletHeights.addElement(appHeight);
    }
	}

	/**
	 * Reads the default index, then count application entries, appending to the existing vectors.
	 */
	private void loadApplications ()
  {
    IPropertiesRO iside = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
    if (iside == null) 
      return;
    String appMainClass;
    String appArgs;
    String appVmOptions;
    String appIsApplet;		
    String prop; 
    String defProp; 
    if(count == 0)
      return;
    prop = "runtimeargs.default";
    defProp = Integer.toString(defaultIndex);
		// The fallback is the current defaultIndex, and an unparsable stored value also leaves it
		// unchanged.
		String defString = iside.getProperty(prop, defProp);
		try
		{
			defaultIndex = Integer.parseInt(defString);    
		}
		catch (Exception e)
		{
			// keep the previous default index
		}
		for(int i = 0; i < count; i++)
		{
			prop = "runtimeargs.applic_mainclass" + i;
			defProp = "";
			appMainClass = iside.getProperty(prop, defProp);
			prop = "runtimeargs.applic_args" + i;
			defProp = "";
			appArgs = iside.getProperty(prop, defProp);
			prop = "runtimeargs.applic_vmoptions" + i;
			defProp = "";
			appVmOptions = iside.getProperty(prop, defProp);
			prop = "runtimeargs.isapplet" + i;
			defProp = "false";
      // A missing flag reads as "false", which matches saveApplications writing null for
      // non-applets.
      appIsApplet = iside.getProperty(prop, defProp);

      appMainClasses.addElement(appMainClass);
			this.appArgs.addElement(appArgs);
			this.appVmOptions.addElement(appVmOptions);
      appletFlags.addElement(appIsApplet);
    }
	}
  
	/**
	 * Values are appended to whatever the vectors already hold; nothing is cleared first.
	 */
	public void load ()
	{
    String prop;
		String defProp;
    IPropertiesRO iside = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
    if (iside == null) 
      return;
		String name;
		int i = 0;
		// Probes confname0, confname1 and so on, stopping at the first name that comes back as the
		// empty default. A gap therefore ends the list: with confname0 and confname2 set but not
		// confname1, count is 1.
		for(;;i++)
		{
      prop = "runtimeargs.confname" + i;
			defProp = "";
			name = iside.getProperty(prop, defProp);
			if(name == "")
				break;
			configNames.addElement(name);
		}
		count = i;
		// With no stored names, one placeholder "<NoName>" is seeded with empty strings, a "false"
		// flag and a 300×300 size, so every vector has index 0 and count becomes 1.
		if(count == 0)
		{
      setConfigName("<NoName>", i);
			appMainClasses.addElement("");
			appArgs.addElement("");
			appVmOptions.addElement("");
      appletFlags.addElement("false");
      appletMainClasses.addElement("");
			appletArgs.addElement("");
			appletVmOptions.addElement("");
			appletWidths.addElement(Integer.toString(DEFAULT_WIDTH));
      appletHeights.addElement(Integer.toString(DEFAULT_HEIGHT));
      count++;
		} 
		else
		{
			loadApplications();    
			loadApplets();
    }
  }
	
	/**
	 * Like every setter here, this inserts and shifts later entries up by one instead of
	 * overwriting. An index larger than the vector's size throws ArrayIndexOutOfBoundsException.
	 */
	public void setAppletHeight (int height, int index)
  {
    appletHeights.insertElementAt(Integer.toString(height), index);
  }
	
	public void setAppletMainClass (String c, int index)
  {
    appletMainClasses.insertElementAt(c, index);
  }

	public void setAppletArgs (String arguments, int index)
  {
    appletArgs.insertElementAt(arguments, index);
  }

	public void setAppletVmOptions (String vmOptions, int index)
  {
    appletVmOptions.insertElementAt(vmOptions, index);
  }

	public void setAppletWidth (int width, int index)
  {
    appletWidths.insertElementAt(Integer.toString(width), index);
  }

	public void setAppMainClass (String c, int index)
  {
    appMainClasses.insertElementAt(c, index);
  }

	public void setAppArgs (String arguments, int index)
  {
    appArgs.insertElementAt(arguments, index);
  }

	public void setAppVmOptions (String vmOptions, int index)
  {
    appVmOptions.insertElementAt(vmOptions, index);
  }
	
  public void setConfigName (String s, int index)
  {
    configNames.insertElementAt(s, index);
  }
	
  public void setCount (int i)
  {
    count = i;
  }
	
  public void setDefaultIndex (int i)
  {
    defaultIndex = i;
  }
  
	/**
	 * Stores the same "true"/"false" text that isApplet compares against.
	 */
	public void setApplet (boolean b, int index)
  {
    appletFlags.insertElementAt(b?"true":"false", index);
  }
	
	/**
	 * Each field gets its own loop over count positions. Empty values are passed as null rather
	 * than "".
	 */
	private void saveApplets ()
  {
    String prop;
    String s;
    String defString;
    IProperties iside = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
    if (iside == null) 
      return;
    
			int i = 0;
    for(i = 0; i < count; i++)
    {
			prop = "runtimeargs.applet_mainclass" + i;
      s = getAppletMainClass(i);
      if(!s.equals(""))
        iside.putProperty(prop, s);
      else
        iside.putProperty(prop, null);
    }
    for(i = 0; i < count; i++)
    {
      prop = "runtimeargs.applet_args" + i;
      s = getAppletArgs(i);
      if(!s.equals(""))
        iside.putProperty(prop, s);
      else
        iside.putProperty(prop, null);
    }
    for(i = 0; i < count; i++)
    {
      prop = "runtimeargs.applet_vmoptions" + i;
      s = getAppletVmOptions(i);
      if(!s.equals(""))
        iside.putProperty(prop, s);
      else
        iside.putProperty(prop, null);
    }
    // The width passes through getAppletWidth first, so an invalid or non-positive entry becomes
    // 300. Example: "0" becomes 300, which equals the default and is written as null; loading then
    // restores 300 through its fallback.
    for(i = 0; i < count; i++)
    {
      prop = "runtimeargs.applet_width" + i;
      s = Integer.toString(getAppletWidth(i));
      defString = Integer.toString(DEFAULT_WIDTH);
      if(!s.equals(defString))
        iside.putProperty(prop, s);
      else
        iside.putProperty(prop, null);
    }
    for(i = 0; i < count; i++)
    {
      prop = "runtimeargs.applet_height" + i;
      s = Integer.toString(getAppletHeight(i));
      defString = Integer.toString(DEFAULT_HEIGHT);
      if(!s.equals(defString))
        iside.putProperty(prop, s);
      else
        iside.putProperty(prop, null);
    }
  }
  
	/**
	 * Writes the application fields for count positions, passing null for empty strings.
	 */
	private void saveApplications()
  {
    String prop;
    String s;
    IProperties iside = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
    if (iside == null) 
      return;

			int i = 0;
			for(i = 0; i < count; i++)
			{
				prop = "runtimeargs.applic_mainclass" + i;
				s = getAppMainClass(i);
				if(!s.equals(""))
  			  iside.putProperty(prop, s);
				else
  				iside.putProperty(prop, null);
			}
			for(i = 0; i < count; i++)
			{
				prop = "runtimeargs.applic_args" + i;
				s = getAppArgs(i);
				if(!s.equals(""))
  			  iside.putProperty(prop, s);
				else
  				iside.putProperty(prop, null);
			}
			for(i = 0; i < count; i++)
			{
				prop = "runtimeargs.applic_vmoptions" + i;
				s = getAppVmOptions(i);
				if(!s.equals(""))
  			  iside.putProperty(prop, s);
				else
  				iside.putProperty(prop, null);
			}
			// Only applets get a stored value; every other position is written as null.
			for(i = 0; i < count; i++)
			{
				prop = "runtimeargs.isapplet" + i;
				if(isApplet(i))
  			  iside.putProperty(prop, "true");
				else
  				iside.putProperty(prop, null);
			}
	}
	
	/**
	 * Stops early when there is no project configuration or when count is zero.
	 */
	public void save()
	{
    String prop;
    String s;
    IProperties iside = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
    if (iside == null) 
      return;
    if(count == 0)
    	return;
    
		int i = 0;
    for(i = 0; i < count; i++)
    {
			prop = "runtimeargs.confname" + i;
      s = getConfigName(i);
      if(!s.equals(""))
        iside.putProperty(prop, s);
      else
        iside.putProperty(prop, null);
		}
		prop = "runtimeargs.default";
		// The decimal text is never empty, so the index is written as given, e.g. 2 as "2".
		s = Integer.toString(defaultIndex);
		if(!s.equals(""))
			iside.putProperty(prop, s);
		else
			iside.putProperty(prop, null);
		// Application fields are written before applet fields; each helper fetches the project
		// configuration again.
		saveApplications();
		saveApplets();
	}
	
	/**
	 * Removes the index from all ten vectors, shifting later configurations down by one. count is
	 * not changed here, and any vector too short for the index throws.
	 */
	public void removeConfig(int index)
	{
		configNames.removeElementAt(index);
		appMainClasses.removeElementAt(index);
		appArgs.removeElementAt(index);
		appVmOptions.removeElementAt(index);
    appletMainClasses.removeElementAt(index);
		appletArgs.removeElementAt(index);
		appletVmOptions.removeElementAt(index);
		appletWidths.removeElementAt(index);
    appletHeights.removeElementAt(index);
    appletFlags.removeElementAt(index);
	}


	/** Same as load. */
	public void loadConfigs ()
	{
		load();
	}
}
