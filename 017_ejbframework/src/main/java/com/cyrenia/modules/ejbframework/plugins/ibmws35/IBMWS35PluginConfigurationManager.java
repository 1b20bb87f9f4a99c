/*
 * Builds this plugin's configuration in layers. First comes a "<PluginName>.config" file,
 * preferring a variant named after the operating system. Next come project-level IDE settings
 * under "ejb.options.<PluginName>.", then matching properties of the active diagram. Option keys
 * are kept in m_customizableProperties with the prefix and any OS part stripped, then merged over
 * the loaded file values. storeCustomizableProperties writes them back under OS-specific keys, so
 * it relies on the prefix and osNameSuffix set by the Class constructor.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws35;

import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.ejbframework.utils.PluginConfigurationManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class IBMWS35PluginConfigurationManager extends PluginConfigurationManager
{
  private static final String CUSTOM_PROPS_LEVEL = "$project";

  private Class m_pluginClass = null;
  private String m_pluginName = null;
  private String m_projectFullName = null;
  /**
   * Holds option values under stripped keys such as "poolName", not full "ejb.options..." keys.
   */
  private ConfigProperties m_customizableProperties= new ConfigProperties();
  private String prefix= "ejb.options.";
  private String osNameSuffix=null;


  public IBMWS35PluginConfigurationManager()
  {
  }

  public IBMWS35PluginConfigurationManager(Class pluginClass) throws IOException
  {
    m_pluginClass = pluginClass;
    String pluginFullName = pluginClass.getName();
    // Simple class name, e.g. "a.b.MyPlugin" gives "MyPlugin".
    m_pluginName = pluginFullName.substring( pluginFullName.lastIndexOf('.') + 1);

    String extension = ".config";

    //try to load configuration for this particular operating system ...
    
    osNameSuffix = getSystemSuffix();
    
    // The OS-specific file, e.g. "MyPlugin.config_Linux", is tried first. If it throws
    // IOException, the generic "MyPlugin.config" is loaded instead, and a failure there leaves the
    // constructor.
    try
    {
      load(pluginClass, m_pluginName + extension + osNameSuffix);
    }
    catch (IOException e)
    {
      // ... default
      load(pluginClass, m_pluginName + extension);
    }

    m_projectFullName = IdeProjectManagerAccess.getProjectManager().getActiveProject().getFileName();
    IdeConfig cfg = IdeConfigManagerAccess.getConfigManager().getConfig(CUSTOM_PROPS_LEVEL);
    
    Enumeration propsEnum = ((IPropertiesRO)cfg).propertyNames();
    
    String key=null;
    String newKey=null;
    
    
    // Keys take the form "ejb.options.<plugin>.[<os-suffix>.]<key>". An OS-specific key takes
    // precedence over a generic key with the same name, whatever the order of the enumeration.
    prefix+= ( m_pluginName + "." );


    
    while( propsEnum.hasMoreElements() )
    {
      
    	key = (String)propsEnum.nextElement();

        if (key.startsWith( prefix )) 
        {
        	if (key.startsWith( prefix + osNameSuffix )) //if retrieving os-specific
        	{
        		// E.g. with prefix "ejb.options.MyPlugin." and suffix "_Linux", the key
        		// "ejb.options.MyPlugin._Linux.poolName" is stored as "poolName".
        		newKey = key.substring( (prefix+osNameSuffix + ".").length()); //Using real key of specific option        		
        		m_customizableProperties.setProperty( newKey, ((IPropertiesRO)cfg).getProperty(key, null) );
        	}
        	else
        	{
  	        newKey = key.substring( prefix.length() ); //Using real key of generic option  	        
    	      // E.g. "ejb.options.MyPlugin.poolName" is stored as "poolName" only when the config
    	      // holds no "_Linux" variant of it.
    	      if (((IPropertiesRO)cfg).getProperty(prefix + osNameSuffix + "." + newKey, null) == null)
    	        m_customizableProperties.setProperty( newKey, ((IPropertiesRO)cfg).getProperty(key, null) );
        	}  
        }
    }
    
    //Looking for properties saved in the active diagram
    IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
    // Diagram values are applied after the project values, so they replace any value with the same
    // stripped key. No OS-specific check is made here, so the last matching property in the
    // enumeration decides the value.
    if(activeDiagram!=null){
    	RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();
        RwiPropertyEnumeration diagEnum = ((RwiPropertyMap)currentDiagram).properties();
        
        while(diagEnum.hasMoreElements()){
        	RwiProperty nextproperty = diagEnum.nextRwiProperty();
        	key = nextproperty.getName();
      
        	if (key != null && key.startsWith( prefix )) 
        	{
        		
            	if (key.startsWith( prefix + osNameSuffix )) //if retrieving os-specific
            	{
            		newKey = key.substring( (prefix+osNameSuffix + ".").length()); //Using real key of specific option        		
            		m_customizableProperties.setProperty( newKey, nextproperty.getValue() );
            	}
            	else
            	{
      	        newKey = key.substring( prefix.length() ); //Using real key of generic option  	        
        	      m_customizableProperties.setProperty( newKey,nextproperty.getValue() );
            	}  
	        
        	}
        }
        
    	
    }
    
    
     
    putAll(m_customizableProperties);

    // Set after the merge, so TG_HOME replaces any customizable option of the same name.
    setProperty("TG_HOME", IdeAccess.getIdeManager().getHomeDirectory() );
  }
  
  
  /**
   * Prefixes "_" to os.name and replaces each character that is not an ASCII letter or digit with
   * '_', e.g. "Windows 10" gives "_Windows_10".
   */
  protected String getSystemSuffix()
  {
  	
  	StringBuffer suffix = new StringBuffer("_" + System.getProperty("os.name"));
  	for (int j=0; j<suffix.length(); j++)
  	{ //replaces every character that is not a letter or digit with '_'
  	  char chr = suffix.charAt(j);
  	  if ( ! ( (chr >= '0' && chr <='9') || (chr >= 'a' && chr <= 'z') || (chr >= 'A' && chr <= 'Z')  ) ) suffix.setCharAt(j, '_');
  	}
   	
  	return suffix.toString();
  }
  
   

  /**
   * Updates both the customizable set and the merged view; nothing is written back until
   * storeCustomizableProperties runs.
   */
  public void putCustomizableProperties( Properties props )
  {
    m_customizableProperties.putAll( props );
    this.putAll( props );
  }

  /**
   * Every option is written under its OS-specific key, e.g. "poolName" becomes
   * "ejb.options.MyPlugin._Linux.poolName", even when the value came from a generic key. With an
   * active diagram it goes to both the diagram and the project config; without one, only to the
   * config.
   */
  public void storeCustomizableProperties() throws IOException
  {
    IdeConfig cfg = IdeConfigManagerAccess.getConfigManager().getConfig(CUSTOM_PROPS_LEVEL);
    Enumeration propsEnum = m_customizableProperties.propertyNames();
    
    String key=null;
    String newKey=null;
    
    IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
    if(activeDiagram!=null){
    	RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();
        
        while( propsEnum.hasMoreElements() )
        {
          key = (String)propsEnum.nextElement();
          
          newKey = prefix + osNameSuffix + "."+key ;
          
          ((RwiPropertyMap)currentDiagram).setProperty(newKey, m_customizableProperties.getProperty(key));          
          ((IProperties)cfg).putProperty( newKey, m_customizableProperties.getProperty( key ) );
        }
    	
    }
    else{
    
        while( propsEnum.hasMoreElements() )
        {
          key = (String)propsEnum.nextElement();
    
          
          newKey = prefix + osNameSuffix + "."+key ;
          
          ((IProperties)cfg).putProperty( newKey, m_customizableProperties.getProperty( key ) );
        }
    }
    
    
  }

}
