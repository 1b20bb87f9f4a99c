package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;

 /**
  * Simple wrapper around configuration notions desirable in multiple
  * places within the Ejb group.
  */
 public class EjbConfig {

     public static final String DIAGRAM_KEY = "$diagram";
     
     // Returns the project config, or the default config if the project
     // has no app server set.
     private static IdeConfig getServerConfig(){
         
         // When the project names no app server, the default config is returned instead of the
         // project config.
         IdeConfig config = IdeConfigManagerAccess.getConfigManager().
             getConfig("$project");
         
         String appServer = config.getProperty("EJB.AppServer", null);
         if (appServer == null) {
             config = IdeConfigManagerAccess.getConfigManager().
                 getConfig("$default");
             appServer = config.getProperty("EJB.AppServer", "WLS51");
         }
         return config;
     }
     // the project's app server, falling back to the default config
     public static String getAppServer() {
         IdeConfig projConfig = IdeConfigManagerAccess.getConfigManager().
         getConfig("$project");

         String appServer = projConfig.getProperty("EJB.AppServer", null);
         if (appServer == null) {
             IdeConfig  defConfig = IdeConfigManagerAccess.getConfigManager().
                 getConfig("$default");
             appServer = defConfig.getProperty("EJB.AppServer", "WLS51");
         }
         return appServer;
     }
     /**
      * Only "1.0" is kept; a missing or any other value yields "1.1".
      */
     public static String getSpecVersion() {
         IdeConfig projConfig = getServerConfig();
         String appServer = getAppServer();
         String ejbSpecVersion = projConfig.getProperty("EJB." + 
                                    appServer + "." + "specification",null);
         if(!"1.0".equals(ejbSpecVersion)) {
             // anything other than 1.0 counts as 1.1
             ejbSpecVersion = "1.1";
         }
         return ejbSpecVersion;
     }
     public static String  getEjbVersionName() {
         String ejbSpec = getSpecVersion();
         int dotSIndex = ejbSpec.lastIndexOf(".");
         // The dot is dropped, so "1.1" becomes "EJB11" and "1.0" becomes "EJB10". This assumes
         // the version contains a dot, which both possible values do.
         return "EJB" + ejbSpec.substring(0,dotSIndex) + ejbSpec.substring(dotSIndex + 1);
     }
 }
