/*
 * Runs at IDE startup and builds the list of application servers offered in the EJB options. If
 * the EJB deployment license feature is on, it creates the module's configuration and loads
 * plugins/<entry>/Registry.config for each entry. It then scans the config manager for keys of the
 * form EJB.<server>.name. Each server found gets a display name: the key's value, or the server id
 * when that value is empty. The names are sorted, paired with their server ids into a ChoiceField
 * expression, and stored in the $default configuration.
 */
package com.cyrenia.modules.ejbframework.registrator;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class Registrator implements IdeStartup  {
 
  /**
   * Invoked by system automatically.
   */
  public void autorun() {           
    
    // Without the licensed feature the method returns before creating or changing any
    // configuration.
    if(IdeLicenseAccess.getBooleanFeature("license.ejb.deployment.framework") == false)
      return;

    // create my module configuration
    IdeModuleConfigAccess.createModuleConfig(this.getClass(), IdeAccess.getIdeManager().
                                             getModuleHomeDirectory(this.getClass()));
    
    // load the Registry.config files from all subdirectories of 
    // the module's plugins directory
    String path = IdeAccess.getIdeManager().getModuleHomeDirectory(this.getClass())
                  + File.separator + "plugins";
    File sourceDir = new File(path);
    
    // determine subdirectories
    String[] list = sourceDir.list();
    // Loads one Registry.config for each entry name under plugins, and does so before the scan
    // below reads property names from the config manager.
    for(int i=0; i < list.length; i++) {
      
      //load the file
      IdeModuleConfigAccess.
               loadConfigFile(this.getClass(),
                              "plugins" + File.separator + list[i] + File.separator +
                              "Registry.config");
    }
  
    // get IdeConfigManager
    IdeConfigManager configManager = IdeConfigManagerAccess.getConfigManager();
    
    // get project default configuration
    IdeConfig myDefault = configManager.getConfig("$default");
    
    String prop = null;
    String currName = null;
    String currServer = null;
        
    Vector namesV = new Vector();
    Properties serversByNames = new Properties();
    
    // scan properties for all known application servers
    Enumeration allPropertyNames = configManager.propertyNames();
    while(allPropertyNames.hasMoreElements()) {
    
      prop = (String)allPropertyNames.nextElement();
      if(prop.startsWith(EJB_PREFIX) && prop.endsWith(NAME_SUFFIX)) {
       
        // Takes the text between the prefix and the first ".name", so EJB.weblogic.name gives
        // weblogic; a key EJB..name yields an empty id and is skipped.
        currServer = prop.substring(EJB_PREFIX.length(), prop.indexOf(NAME_SUFFIX));
        if(!currServer.equals("")) {

          currName = configManager.getProperty(prop,currServer);
          // An empty value makes the server id serve as its own display name. Display names are
          // the map keys, so a repeated name maps to the server recorded last.
          if(!currName.equals("")) {
            namesV.addElement(currName);
            serversByNames.setProperty(currName, currServer);
          }
          else {
            namesV.addElement(currServer);
            serversByNames.setProperty(currServer, currServer);
          }
        }
      }
    }
    // sort
    Collections.sort(namesV);
    
    String values = "";
    String names = "";
    
    Enumeration allNames = namesV.elements();
    // generate prop list
    while(allNames.hasMoreElements()) {
      currName = (String)allNames.nextElement();
      names += "\"" + currName + "\", ";
      currServer = serversByNames.getProperty(currName);
      values += "\"" + currServer + "\", ";
    }
    
    // Drops the trailing ", " from each list. For example, weblogic named WebLogic and jboss with
    // an empty name sort to WebLogic, jboss, and give ChoiceField({ values := { "weblogic",
    // "jboss" }, names := { "WebLogic", "jboss" }}).
    values = "values := { " + values.substring(0, values.length() - 2) + " },";
    names = "names := { " + names.substring(0, names.length() - 2) + " }";
    String result = 
      "ChoiceField({ " + values + " " + names + "})"; 
      
    myDefault.putProperty(EJB_OPTIONS_PROPRTY, result);
  }
  
 
  private final String  NAME_SUFFIX = ".name";
  private final String  EJB_PREFIX = "EJB." ; 
  private final String  EJB_OPTIONS_PROPRTY = 
                                      "optionsEditor.item.EJB.item.AppServer";
}
