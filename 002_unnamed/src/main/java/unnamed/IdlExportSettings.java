/*
 * Holds the IDL export options as fields, loads them from an IdeConfig under fixed "IDL." keys and
 * writes them back under the same keys. The constructor stores the config and loads at once, so
 * the config must already work as IPropertiesRO; saving needs it to be IProperties. Setters only
 * change fields, and nothing reaches the config until writeProperties runs. expandTemplate is
 * separate: it reads a template under propertyPrefix plus a name and fills its %name% markers from
 * a property map.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.util.StringTokenizer;

/**
 * Settings for IDL export operation
 *
 * Models configuration file parameters as settings for IDL code
 * generator.
 */
public class IdlExportSettings {

    /**
     * Only expandTemplate and isIdlCom use this; with the empty default, expandTemplate looks up
     * keys such as ".MkTypeLib".
     */
    public String propertyPrefix = "";

    //--------------------Setting Members---------------------

    public IdeConfig config;

    public String sourceName;

    public boolean filterByStereotype;

    public boolean includeInterfaces;

    public boolean includeClasses;

    public boolean processAttributes;

    public boolean processLinks;

    public boolean processPublicMembersOnly;

    public boolean processImports;

    public boolean convertStandardTypes;

    public boolean processCardinality;

    public boolean useModuleStatements;

    public boolean createIdlSubdirectory;

    public boolean oneFileForModule;

    public boolean useLongFileNames;

    public boolean processEnumerations;

    public boolean generateTypeLib;

    public boolean suppressWarnings;

    public String interfaceSuffix;

    public String outputDirectory;

    public String modulePrefix;


    /**
     * Constructor
     */
    public IdlExportSettings(String sourceName, IdeConfig config) {
        // Both fields must be set before init, because init loads through config.
        this.sourceName = sourceName;
        this.config = config;
        init();
    }

    //================================================
    // Loading parameters
    //================================================

    public void reload() {
        readProperties();
    }

    /**
     * A missing key reads as "false". Boolean.valueOf gives true only for "true" in any letter
     * case, so "yes" or "1" read as false.
     */
    private boolean readBoolean(String key) {
        return Boolean.valueOf(((IPropertiesRO) config).getProperty(key,
                String.valueOf(false)).toLowerCase()).booleanValue();
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    private String readString(String key, String defaultValue) {
        return ((IPropertiesRO) config).getProperty(key, defaultValue);
    }

    //-------------------------------------------------------------

    public String getInterfaceSuffix() {
        return interfaceSuffix;
    }

    public String getModulePrefix() {
        return modulePrefix;
    }

    public String getOutputDirectory() {
        // Maps null to an empty string; outputDirectory is still null after the first load when
        // the config has no IDL.OutputDirectory key.
        if (outputDirectory == null)
            return "";
        else
            return outputDirectory;
    }


    /**
     * Expands the template stored under the prefixed property name
     * by replacing all property markers by their values in the member.
     *
     * Example:
     *    property : %foo%
     *    member   : foo = xyz
     *
     *    result   : xyz
     */
    //-------------------------------------------------------------
    public String expandTemplate(String propertyName, RwiPropertyMap member) {
        // The key is prefix, dot, name: with prefix "IDL.COM" and name "MkTypeLib" it becomes
        // "IDL.COM.MkTypeLib".
        String author = propertyPrefix + "." + propertyName;
        String format = ((IPropertiesRO) config).getProperty(author, null);
        // An absent template expands to an empty string, not null.
        if (format == null)
            return "";

        String delimiter = "%";
        // Returning delimiters as tokens lets the loop see each % itself. Example: "a%foo%b"
        // yields a, %, foo, %, b, so with foo = xyz the result is "axyzb".
        StringTokenizer tokenizer = new StringTokenizer(format, delimiter, true);
        Object prevToken = null;
        StringBuffer revision = new StringBuffer();
        while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                // After an opening %, the next token is the property name, and the token after it,
                // expected to be the closing %, is consumed without being copied.
                if (token.equals(delimiter)) {
                    try {
                        token = tokenizer.nextToken();
                        if (token != null) {
                            // A name the member lacks expands to an empty string.
                            if ((token = member.getProperty(token)) == null)
                                token = "";
                            tokenizer.nextToken();
                        }
                    } catch (Exception ex) {
                        // Any failure, such as a template ending right after % so that nextToken
                        // throws, or a null member, prints the stack trace and drops that marker's
                        // text.
                        ex.printStackTrace();
                        token = "";
                    }
                }
                revision.append(token);
            }
        return revision.toString();
    }

    private void init() {
        // Loading is the only setup; fields that readProperties does not read keep their Java
        // default of false.
        reload();
    }

    public boolean isGenerateTypeLib() {
        return generateTypeLib;
    }

    //================================================
    // Accessors
    //================================================

    /**
     * Whether the property prefix is IDL.COM
     */
    //-------------------------------------------------------------
    public boolean isIdlCom() {
        // Exact, case-sensitive match; the default empty prefix gives false.
        return "IDL.COM".equals(propertyPrefix);
    }

    public boolean isConvertStandardTypes() {
        return convertStandardTypes;
    }

    /**
     * Create IDL subdirectory option
     */
    //-------------------------------------------------------------
    public boolean isCreateIdlSubdirectory() {
        return createIdlSubdirectory;
    }

    //===============================================================
    // Generation options
    //===============================================================

    /**
     * Specifies whether or not to filter by stereotype
     */
    //-------------------------------------------------------------
    public boolean isFilterByStereotype() {
        return filterByStereotype;
    }

    //-------------------------------------------------------------
    public boolean isIncludeClasses() {
        return includeClasses;
    }

    //-------------------------------------------------------------
    public boolean isIncludeInterfaces() {
        return includeInterfaces;
    }

    public boolean isMkTypeLib() {
        // Reads the template under the prefixed "MkTypeLib" key with a null member, so only plain
        // text expands; true only when that text is "true" in any letter case. A missing key gives
        // "" and so false.
        return Boolean.valueOf(expandTemplate("MkTypeLib", null)).booleanValue();
    }

    public boolean isOneFileForModule() {
        return oneFileForModule;
    }

    public boolean isProcessAttributes() {
        return processAttributes;
    }

    public boolean isProcessCardinality() {
        return processCardinality;
    }

    public boolean isProcessImports() {
        return processImports;
    }

    public boolean isProcessLinks() {
        return processLinks;
    }

    public boolean isProcessPublicMembersOnly() {
        return processPublicMembersOnly;
    }

    public boolean isProcessEnumerations() {
        return processEnumerations;
    }

    /**
     * Suppress code generation warnings option
     *
     */
    //-------------------------------------------------------------
    public boolean isSuppressWarnings() {
        return suppressWarnings;
    }

    public boolean isUseLongFileNames() {
        return useLongFileNames;
    }

    public boolean isUseModuleStatements() {
        return useModuleStatements;
    }

    //================================================
    // Utilities
    //================================================

    private String toText(Object value) {
        // null becomes "" so no "null" text is written to the config.
        return value == null ? "" : String.valueOf(value);
    }

    private String booleanToText(boolean value) {
        // Writes "true" or "false", the forms readBoolean reads back.
        return String.valueOf(value);
    }

    /**
     * Loads IDL properties from corresponding configuration file
     * section
     */
    //-------------------------------------------------------------
    private void readProperties() {
        // processEnumerations and generateTypeLib are neither read here nor written by
        // writeProperties, so they keep their current values across reload.
        filterByStereotype = readBoolean("IDL.FilterbyStereotype");
        includeInterfaces = readBoolean("IDL.IncludeInterfaces");
        includeClasses = readBoolean("IDL.IncludeClasses");
        processAttributes = readBoolean("IDL.ProcessAttributes");
        processLinks = readBoolean("IDL.ProcessLinks");
        processPublicMembersOnly = readBoolean("IDL.ProcessPublicMembersOnly");
        processImports = readBoolean("IDL.ProcessImports");
        convertStandardTypes = readBoolean("IDL.ConvertStandardTypes");
        processCardinality = readBoolean("IDL.ProcessCardinality");
        useModuleStatements = readBoolean("IDL.UseModuleStatements");
        createIdlSubdirectory = readBoolean("IDL.CreateIdlSubdirectory");
        oneFileForModule = readBoolean("IDL.OneFileForModule");
        useLongFileNames = readBoolean("IDL.UseLongFileNames");
        // outputDirectory and modulePrefix fall back to their current values, so a missing key
        // keeps what was set before; on the first load both are still null. interfaceSuffix
        // instead falls back to "".
        outputDirectory = readString("IDL.OutputDirectory", outputDirectory);
        modulePrefix = readString("IDL.ModulePrefix", modulePrefix);
        suppressWarnings = readBoolean("IDL.SuppressWarnings");
        interfaceSuffix = readString("IDL.InterfaceSuffix", "");
    }

    //================================================
    // Saving parameters
    //================================================

    public void saveSettings() {
        // Copies the fields into config through writeProperties; config must also implement
        // IProperties or the cast throws ClassCastException.
        writeProperties();
    }

    /**
     * Saves exporter properties into configuration
     * file section
     */
    //-------------------------------------------------------------
    public void writeProperties() {
        ((IProperties) config).putProperty("IDL.FilterbyStereotype", booleanToText(filterByStereotype));
        ((IProperties) config).putProperty("IDL.IncludeInterfaces", booleanToText(includeInterfaces));
        ((IProperties) config).putProperty("IDL.IncludeClasses", booleanToText(includeClasses));
        ((IProperties) config).putProperty("IDL.ProcessAttributes", booleanToText(processAttributes));
        ((IProperties) config).putProperty("IDL.ProcessLinks", booleanToText(processLinks));
        ((IProperties) config).putProperty("IDL.ProcessPublicMembersOnly", booleanToText(processPublicMembersOnly));
        ((IProperties) config).putProperty("IDL.ProcessImports", booleanToText(processImports));
        ((IProperties) config).putProperty("IDL.ConvertStandardTypes", booleanToText(convertStandardTypes));
        ((IProperties) config).putProperty("IDL.ProcessCardinality", booleanToText(processCardinality));
        ((IProperties) config).putProperty("IDL.UseModuleStatements", booleanToText(useModuleStatements));
        ((IProperties) config).putProperty("IDL.CreateIdlSubdirectory", booleanToText(createIdlSubdirectory));
        ((IProperties) config).putProperty("IDL.OneFileForModule", booleanToText(oneFileForModule));
        ((IProperties) config).putProperty("IDL.UseLongFileNames", booleanToText(useLongFileNames));
        ((IProperties) config).putProperty("IDL.OutputDirectory", toText(outputDirectory));
        ((IProperties) config).putProperty("IDL.ModulePrefix", toText(modulePrefix));
        ((IProperties) config).putProperty("IDL.SuppressWarnings", booleanToText(suppressWarnings));
        ((IProperties) config).putProperty("IDL.InterfaceSuffix", toText(interfaceSuffix));
    }

    /**
     * Sets generate type library option
     */
    //-------------------------------------------------------------
    public void setGenerateTypeLib(boolean value) {
        generateTypeLib = value;
    }

    //-------------------------------------------------------------
    public void setConvertStandardTypes(boolean value) {
        convertStandardTypes = value;
    }

    //-------------------------------------------------------------
    public void setCreateIdlSubdirectory(boolean value) {
        createIdlSubdirectory = value;
    }

    //-------------------------------------------------------------
    private void resetDefaults(String sourceGroup) {
        // These values are separate from readProperties, where a missing key always reads as false
        // whatever the default here.
        filterByStereotype = false;
        includeInterfaces = true;
        includeClasses = true;
        processAttributes = false;
        processLinks = false;
        processPublicMembersOnly = false;
        processImports = false;
        convertStandardTypes = true;
        processCardinality = false;
        useModuleStatements = (sourceGroup == "java");
        createIdlSubdirectory = true;
        oneFileForModule = true;
        useLongFileNames = true;
        processEnumerations = false;
        generateTypeLib = false;
        suppressWarnings = false;
        interfaceSuffix = "_interface";
        outputDirectory = "";
        modulePrefix = "";
    }

    //-------------------------------------------------------------
    public void setFilterByStereotype(boolean filterByStereotype) {
        this.filterByStereotype = filterByStereotype;
    }

    /**
     * Sets configuration file associated with this set of settings
     */
    //-------------------------------------------------------------
    public void setConfig(IdeConfig config) {
        // Fields are not reloaded here; call reload to read the new config.
        this.config = config;
    }

    /**
     * Sets property prefix associated with this set of settings
     */
    //-------------------------------------------------------------
    public void setPropertyPrefix(String prefix) {
        // Affects expandTemplate and isIdlCom only; the option keys stay fixed under "IDL.".
        propertyPrefix = prefix;
    }

    //-------------------------------------------------------------
    public void setIncludeClasses(boolean value) {
        includeClasses = value;
    }

    //-------------------------------------------------------------
    public void setIncludeInterfaces(boolean value) {
        includeInterfaces = value;
    }

    //-------------------------------------------------------------
    public void setInterfaceSuffix(String value) {
        interfaceSuffix = value;
    }

    //-------------------------------------------------------------
    public void setModulePrefix(String value) {
        modulePrefix = value;
    }

    /**
     * Sets one file per module option
     */
    //-------------------------------------------------------------
    public void setOneFileForModule(boolean value) {
        oneFileForModule = value;
    }

    //-------------------------------------------------------------
    public void setOutputDirectory(String directory) {
        // Null is stored as "", so getOutputDirectory and writeProperties see the same empty
        // value.
        if (null != directory)
            outputDirectory = directory;
        else
            outputDirectory = "";
    }

    /**
     * Sets process attributes option
     */
    //-------------------------------------------------------------
    public void setProcessAttributes(boolean processAttributes) {
        this.processAttributes = processAttributes;
    }

    //-------------------------------------------------------------
    public void setProcessCardinality(boolean value) {
        processCardinality = value;
    }

    //-------------------------------------------------------------
    public void setProcessImports(boolean value) {
        processImports = value;
    }

    //-------------------------------------------------------------
    public void setProcessLinks(boolean value) {
        processLinks = value;
    }

    //-------------------------------------------------------------
    public void setProcessPublicMembersOnly(boolean value) {
        processPublicMembersOnly = value;
    }

    //-------------------------------------------------------------
    public void setProcessEnumerations(boolean value) {
        processEnumerations = value;
    }

    //-------------------------------------------------------------
    public void setSuppressWarnings(boolean value) {
        suppressWarnings = value;
    }

    //-------------------------------------------------------------
    public void setUseLongFileNames(boolean value) {
        useLongFileNames = value;
    }

    //-------------------------------------------------------------
    public void setUseModuleStatements(boolean value) {
        useModuleStatements = value;
    }
}
