/*
 * Reads documentation-generation settings from one IDE configuration chosen when the object is
 * built. The constructor asks the shared config manager for either the project or the default
 * configuration. Most getters then read one property key through that configuration, cast to
 * IPropertiesRO, and supply a fixed default when the key is absent. The boolean getters compare
 * the stored text with "true" ignoring case, so any other text counts as false. Most flags default
 * to true, while the tag flags and the javadoc flag default to false.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

/**
 * Encapsulates the retrieval of generation information
 * from the IDE configuration.
 */
public class DocConfig
{
    /**
     * The configuration every property getter reads through; it is cast to IPropertiesRO on each
     * read, so an IdeConfig that does not implement that interface makes every getter throw
     * ClassCastException.
     */
    public IdeConfig config;
    public IdeConfigManager configManager;

    /**
     * Chooses the configuration by name: true looks up "$project" and false looks up "$default";
     * the manager is fetched first because the lookup is made on it.
     */
    public DocConfig(boolean project) {
	this.configManager = IdeConfigManagerAccess.getConfigManager();
	this.config = this.configManager.getConfig(project ? "$project" : "$default");
    }

    public String getGenerateFor() {
	// Falls back to "current_package" when the key is unset.
	return ((IPropertiesRO)this.config).getProperty("genHTML.generateFor", 
						      "current_package");
    }

    /**
     * The text getters in this class default to an empty string rather than null, so a caller can
     * test the length without a null check.
     */
    public String getBottomText() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.bottom", "");
    }

    public IdeConfig getConfig()
    { return this.config; }

    public IdeConfigManager getConfigManager()
    { return this.configManager; }

    /**
     * The key is built from the argument: a type of "x" reads "genHTML.x.fileSuffix", and "zz" is
     * returned when that key is absent.
     */
    public String getFileSuffix(String type) {
	return ((IPropertiesRO)this.config).getProperty("genHTML." + type + ".fileSuffix", 
						     "zz");
    }

    public String getDocTitle() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.docTitle", "");
    }

    public String getFooter() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.footer", "");
    }

    public String getFolder() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.folder", "");
    }

    public String getHeader() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.header", "");
    }

    public String getOverviewFile() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.overviewfile", "");
    }

    /**
     * Defaults to "pdf" when no print output is configured.
     */
    public String getPrintOutput() {
	return ((IPropertiesRO)this.config).getProperty("printDoc.output", "pdf");
    }

    public String getPdfFile() {
	return ((IPropertiesRO)this.config).getProperty("printDoc.filePDF", "");
    }

    public String getStylesheetFile() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.stylesheetfile", "");
    }

    public String getWindowTitle() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.windowTitle", "");
    }

    /**
     * Case is ignored, so "TRUE" and "True" give true, "yes" gives false, and a missing key gives
     * true from the default.
     */
    public boolean isIncludeDeprecated() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.deprecated", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isIncludeDiagrams() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.includeDiagrams", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isIncludePackage() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.package", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isNavigationTree() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.navigationTree", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isIncludePrivate() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.private", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isIncludeProtected() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.protected", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isIncludePublic() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.public", 
						     "true").equalsIgnoreCase("true");
    }

    /**
     * Each tag flag defaults to "false", so a tag stays excluded until its key is set to some form
     * of "true".
     */
    public boolean isIncludeTagAuthor() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.tag.author", 
						     "false").equalsIgnoreCase("true");
    }

    public boolean isIncludeTagParam() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.tag.param", 
						     "false").equalsIgnoreCase("true");
    }

    public boolean isIncludeTagReturn() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.tag.return", 
						     "false").equalsIgnoreCase("true");
    }

    public boolean isIncludeTagSee() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.tag.see", 
						     "false").equalsIgnoreCase("true");
    }

    public boolean isIncludeTagSince() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.tag.since", 
						     "false").equalsIgnoreCase("true");
    }

    public boolean isIncludeTagThrows() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.tag.throws", 
						     "false").equalsIgnoreCase("true");
    }

    public boolean isIncludeTagUser() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.tag.user", 
						     "false").equalsIgnoreCase("true");
    }

    public boolean isIncludeTagVersion() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.include.tag.version", 
						     "false").equalsIgnoreCase("true");
    }

    public boolean isGenerateDeprecatedList() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.generate.deprecatedList", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isGenerateHelp() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.generate.help", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isGenerateIndex() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.generate.index", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isGenerateNavbar() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.generate.navbar", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isGenerateTree() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.generate.tree", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isGenerateUse() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.generate.use", 
						     "true").equalsIgnoreCase("true");
    }

    /**
     * Unlike most flags here, this one defaults to false.
     */
    public boolean isJavadoc() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javadoc", 
						     "false").equalsIgnoreCase("true");
    }

    public boolean isLaunchBrowser() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.launchBrowser", 
						     "true").equalsIgnoreCase("true");
    }

    public boolean isSplitIndex() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.javaDoc.splitIndex", 
						     "true").equalsIgnoreCase("true");
    }

    /**
     * The key read is "genHTML.genHTML.updatedependencies"; DocOptions copies this result into its
     * dependenciesFlag.
     */
    public boolean isUpdateDependencies() {
	return ((IPropertiesRO)this.config).getProperty("genHTML.genHTML.updatedependencies", 
						     "true").equalsIgnoreCase("true");
    }

}
