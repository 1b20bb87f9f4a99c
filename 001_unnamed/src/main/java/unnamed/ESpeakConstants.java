package unnamed;

import java.io.File;

/**
 * Shared names, config keys and jar paths for the E-Speak module.
 */
public interface ESpeakConstants {

  /**
   * Product name
   */
  final String DISPLAY_NAME = "HP E-Speak";
  /**
   * Gives "_HP E-SpeakDoc", with no space between the name and "Doc".
   */
  final String DOC_FOLDER = "_" + DISPLAY_NAME + "Doc";

  final String DOC_TITLE = DISPLAY_NAME + " Documentation";
  final String PRODUCT_NAME = DISPLAY_NAME;

  /**
   * Menu name
   */
  final String MENU_NAME = PRODUCT_NAME;

  /**
   * Script name prefix
   */
  final String SCRIPT_PREFIX = "$script";
  /**
   * Config variable prefix
   */
  final String CONFIG_PREFIX = "eSpeak.";
  /**
   * Config key
   */
  final String CONFIG_KEY = "config";

  /**
   * Config node name
   */
  final String CONFIG_NODE = "eSpeak.config";

  /**
   * View config node name
   */
  final String VIEW_CONFIG_NODE = "eSpeak.view.config";

  /**
   * Tool config node name
   */
  final String TOOL_CONFIG_NODE = "eSpeak.tool.config";

  /**
   * Help node name
   */
  final String HELP_NODE = "eSpeak.help";

  /**
   * Home node name
   */
  final String HOME_NODE = "eSpeak.home";

  // --------------------- Jars locations
  final String ESCORE_JAR_PATH = "lib" + File.separator + "escore.jar";
  /**
   * Relative to the install directory and built with the platform separator, for example
   * lib/esi.jar on Unix.
   */
  final String ESI_JAR_PATH = "lib" + File.separator + "esi.jar";
  final String ESSERVICES_JAR_PATH = "lib" + File.separator + "esservices.jar";
  // ------------------- Escore start up class ------------------------------
  final String CORE_START_CLASS = "net.espeak.infra.core.startup.StartESCore";
}
