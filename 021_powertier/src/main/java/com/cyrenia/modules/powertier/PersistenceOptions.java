/*
 * Builds the project-level settings block of the generated output. Each setting starts from the
 * IDE config under the "powertier." prefix, and a property of the same name on the UML package
 * replaces it when present. The constructor loads the defaults, overlays the package properties
 * and logs missing values through the Complainer, then throws once if any required value is still
 * absent. printMe later writes the settled values as a PersistencePreferences block, with fixed
 * fallbacks for the package name and generation options.
 */
package com.cyrenia.modules.powertier;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLPackage;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

/**
 * This class abstracts the project options written to the generated file.
 * Default values for these options are read from the config file and
 * may be overridden by properties of the package.
 */
class PersistenceOptions
{
  // config names
	public static final String
		CONFIG_PREFIX = "powertier.";

  // fields
	private String projDomainName, projDomainRootFileName,
	  projDomainOutputDir, projHeaderSuffix, projSourceSuffix,
	  projRootFileName,
    projPackage, projGenerationOptions, strClassIDBase;

  private boolean projInSubDir;

  private long projRWClassIDBase;

  private IdeConfig myIdeConfig;
  private UMLPackage myPackage;

  /**
   * The four required settings (domain name, domain root file name, output dir, root file name)
   * each add to an error count instead of throwing at once, so each missing one is reported before
   * the single IllegalArgumentException at the end.
   */
  public PersistenceOptions (UMLPackage pakkage, IdeConfig config) throws IllegalArgumentException
  {
	int errors = 0;
	Complainer myComplainer = Complainer.getInstance();
    myIdeConfig = config;
    myPackage = pakkage;
    // load PersistenceOptions from config
    loadDefaults();
    // load Project props if any

    // Domain Name
    projDomainName = getProperty(PersistenceTags.PROJ_DOMAIN_NAME,
      projDomainName);
    // Domain name has a null config default, so this fires when neither the config nor the package
    // sets it.
    if (projDomainName == null) {
        myComplainer.error("Project domain name is not defined");
        errors++;
    }

    // Domain Root File Name
    projDomainRootFileName = getProperty(
      PersistenceTags.PROJ_DOMAIN_ROOT_FILE_NAME, projDomainRootFileName);
    if (projDomainRootFileName == null) {
        myComplainer.error("Project domain root file name is not defined");
        errors++;
    }

    // Domain Output Dir
    projDomainOutputDir = getProperty(PersistenceTags.PROJ_DOMAIN_OUTPUT_DIR,
      projDomainOutputDir);
    if (projDomainOutputDir == null) {
		myComplainer.error("Project domain output directory is not defined");
        errors++;
    }

    // Header Suffix
    projHeaderSuffix = getProperty(PersistenceTags.PROJ_HEADER_SUFFIX,
      projHeaderSuffix);
    if (projHeaderSuffix == null)
        {
          myComplainer.warning("Project header suffix is not defined, assuming \"h\"");
          projHeaderSuffix = "";
        }


    // Source Suffix
    projSourceSuffix = getProperty(PersistenceTags.PROJ_SOURCE_SUFFIX,
      projSourceSuffix);
    if (projSourceSuffix == null)
	{
	   myComplainer.warning("Project source suffix is not defined, asssuming \"cpp\"");
        projSourceSuffix = "";
	}

    // Root File Name
    projRootFileName = getProperty(PersistenceTags.PROJ_ROOT_FILE_NAME,
      projRootFileName);
    if (projRootFileName == null)
      {
        myComplainer.error("Project root file name is not defined");
        errors++;
	  }
    // 'in sub-directory'
    projInSubDir = projInSubDir || ((UMLElement)pakkage).hasProperty(PersistenceTags.PROJ_INSUBDIR);

    // Project Package
    projPackage = getProperty(PersistenceTags.PROJ_PACKAGE,
      projPackage);
    if (projPackage == null)
    {
		myComplainer.warning("Project package not defined");
    }

    // Class ID base
    String classIDBase = getProperty(PersistenceTags.PROJ_RW_CLASS_ID_BASE,
      strClassIDBase);

    try
      {

        if (classIDBase != null) {
          int base = 10;

          // The radix is picked from the prefix: "0x1A" gives base 16 and parses "1A" to 26, "017"
          // gives base 8 and 15, and "42" stays decimal.
          if (classIDBase.trim().startsWith("0x"))
            {
              base = 16;
              classIDBase = classIDBase.substring(2, classIDBase.length());
            } else if (classIDBase.trim().startsWith("0"))
            base = 8;

          projRWClassIDBase = Long.parseLong(classIDBase, base);
        }

      } catch (final NumberFormatException nfe)
      {
        // An empty or malformed value, including the "" default, lands here, and -1 makes printMe
        // leave the ProjRWClassIDBase line out; a null value skips parsing and leaves the field at
        // 0.
        projRWClassIDBase = -1;
      }

	// Generation Options
    projGenerationOptions = getProperty(
      PersistenceTags.PROJ_GENERATION_OPTIONS, projGenerationOptions);
    if (projGenerationOptions == null)
	{
	   myComplainer.warning("Project generation options are not defined");
	}

	if (errors>0) {
		throw new IllegalArgumentException("Necessary project properties are not defined");
	}
  }


  private String booleanString (boolean toB)
  {
    return (toB ? "True" : "False");
  }


  /**
   * Reads powertier.<key>; any text other than "true", in any letter case, gives false.
   */
  private boolean fetchPropertyAsBoolean (String configKey, boolean defaultValue)
  {
    boolean result = false;

    final String configValue = ((IPropertiesRO)myIdeConfig).getProperty(
      CONFIG_PREFIX + configKey, String.valueOf(defaultValue));

    result = (Boolean.valueOf(configValue.toLowerCase())).booleanValue();

    return result;

  }


  private String fetchPropertyAsString (String configKey, String defaultValue)
  {
    final String result = ((IPropertiesRO)myIdeConfig).getProperty(
      CONFIG_PREFIX + configKey, defaultValue);

    return result;

  }

  /**
   * Returns the package's own property when set, else the supplied default, which is how package
   * settings override config values.
   */
  private String getProperty (final String name, final String defaultValue) {
	  String pv = ((UMLElement)myPackage).getProperty(name);
	  return (pv==null)?defaultValue:pv;
  }

  /**
   * Used for the class ID base, so 26 prints as 0x1a.
   */
  private String hexString (long value)
  {
    return ("0x" + Long.toHexString(value));

  }


  /**
   * Must run before the package overlay in the constructor, because its results are the defaults
   * passed to getProperty; only domain name and generation options default to null, the rest to an
   * empty string or false.
   */
  private void loadDefaults ()
  {
    // Domain Name
    projDomainName = fetchPropertyAsString(PersistenceTags.PROJ_DOMAIN_NAME,
      null);


    // Domain Root File Name
    projDomainRootFileName = fetchPropertyAsString(
      PersistenceTags.PROJ_DOMAIN_ROOT_FILE_NAME, "");


    // Domain Output Dir
    projDomainOutputDir = fetchPropertyAsString(PersistenceTags.PROJ_DOMAIN_OUTPUT_DIR,
      "");


    // Header Suffix
    projHeaderSuffix = fetchPropertyAsString(PersistenceTags.PROJ_HEADER_SUFFIX,
      "");


    // Source Suffix
    projSourceSuffix = fetchPropertyAsString(PersistenceTags.PROJ_SOURCE_SUFFIX,
      "");


    // Root File Name
    projRootFileName = fetchPropertyAsString(PersistenceTags.PROJ_ROOT_FILE_NAME,
      "");


    // 'in sub-directory'
    projInSubDir = fetchPropertyAsBoolean(PersistenceTags.PROJ_INSUBDIR,
      false);


    // Project Package
    projPackage = fetchPropertyAsString(PersistenceTags.PROJ_PACKAGE,
      "");


    // Class ID base
    strClassIDBase = fetchPropertyAsString(PersistenceTags.PROJ_RW_CLASS_ID_BASE,
      "");

	// Generation Options
    projGenerationOptions = fetchPropertyAsString(
      PersistenceTags.PROJ_GENERATION_OPTIONS, null);
  }


  /**
   * Null becomes "" and surrounding whitespace is trimmed, so a null value prints as two quote
   * marks.
   */
  private String quotedString (String str)
  {
    if (str == null) {
      str = "";
    }

    return ("\"" + str.trim() + "\"");
  }

  /**
   * Writes one option per line ending in ';', nested four spaces deeper inside braces.
   */
  public void printMe (StringBuffer out)
  {
    Buffer.appendiln(out, "PersistencePreferences");

    Buffer.appendiln(out, "{");
    Buffer.pushIndent();
    // The pushIndent/popIndent pair brackets this widening, so the closing brace goes back to the
    // outer indent.
    Buffer.setIndent(Buffer.getIndent() + "    ");

    Buffer.appendiln(out, "ProjDomainName " + quotedString(projDomainName) +
      ";");
    Buffer.appendiln(out, "ProjDomainRootFileName " +
      quotedString(projDomainRootFileName) + ";");
    Buffer.appendiln(out, "ProjDomainOutputDir " +
      quotedString(projDomainOutputDir) + ";");
    Buffer.appendiln(out, "ProjHeaderSuffix " + quotedString(projHeaderSuffix) +
      ";");
    Buffer.appendiln(out, "ProjSourceSuffix " + quotedString(projSourceSuffix) +
      ";");
    Buffer.appendiln(out, "ProjRootFileName " + quotedString(projRootFileName) +
      ";");
    Buffer.appendiln(out, "ProjInSubDir " + booleanString(projInSubDir) + ";");
    // A missing package or the literal "default" is written as "mypackage".
    if (projPackage==null || projPackage.equals("default")) {
		Buffer.appendiln(out, "ProjPackage " + quotedString("mypackage") + ";");
	}
	else {
		Buffer.appendiln(out, "ProjPackage " + quotedString(projPackage) + ";");
	}

    // A negative value means the base was unparsable or itself negative, so the line is omitted.
    if (projRWClassIDBase >= 0) {
      Buffer.appendiln(out, "ProjRWClassIDBase " + hexString(projRWClassIDBase) +
        ";");
    }

	// Missing generation options fall back to "EJBMapping" in the output.
	if (projGenerationOptions!=null) {
		Buffer.appendiln(out, "ProjGenerationOptions " + quotedString(projGenerationOptions) + ";");
	}
	else {
		Buffer.appendiln(out, "ProjGenerationOptions " + quotedString("EJBMapping") + ";");
	}


    Buffer.popIndent();
    Buffer.appendiln(out, "}");

  }
}
