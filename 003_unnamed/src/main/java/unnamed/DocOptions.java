/*
 * Holds the options for one documentation run. Given a DocConfig, the constructor copies four
 * flags from it: diagrams, browser launch, navigation tree and dependency update. Everything else
 * is set by callers through the setters, and item strings accumulate in the order they are added.
 */
package unnamed;

import java.util.Vector;

/** 
 * Holds options pertinant to generating documentation.
 */
public class DocOptions
{
    public DocOptions(DocConfig preferences)
    {
	// With null preferences, all four flags keep their false field defaults.
	if (preferences != null) {
	    setDiagramsFlag(preferences.isIncludeDiagrams());
	    setBrowserFlag(preferences.isLaunchBrowser());
	    setNavigationFlag(preferences.isNavigationTree());
	    setDependenciesFlag(preferences.isUpdateDependencies());
	}
    }

    /**
     * Duplicates are kept, and getItems returns this same Vector, so changes made through it alter
     * these options.
     */
    public void addItem(String item) {
	this.items.add(item);
    }

    public String getOutputFile() {
	return this.outputFile;
    }

    public String getFooterText() {
	return this.footerText;
    }

    public Vector getItems() {
	return this.items;
    }

    public String getTitle() {
	return this.title;
    }

    public boolean isDiagramsFlag() {
	return this.diagramsFlag;
    }

    public boolean isNavigationFlag() {
	return this.navigationFlag;
    }

    public boolean isBrowserFlag() {
	return this.browserFlag;
    }

    public boolean isHeaderFlag() {
	return this.headerFlag;
    }

    public boolean isDependenciesFlag() {
	return this.dependenciesFlag;
    }

    public void setOutputFile(String outputFile) {
	this.outputFile = outputFile;
    }

    public void setDiagramsFlag(boolean diagramsFlag) {
	this.diagramsFlag = diagramsFlag;
    }

    public void setNavigationFlag(boolean navigationFlag) {
	this.navigationFlag = navigationFlag;
    }

    public void setBrowserFlag(boolean browserFlag) {
	this.browserFlag = browserFlag;
    }

    public void setFooterText(String footerText) {
	this.footerText = footerText;
    }

    public void setHeaderFlag(boolean headerFlag) {
	this.headerFlag = headerFlag;
    }

    public void setTitle(String title) {
	// A null title throws NullPointerException here. An empty title keeps the previous value, so
	// setTitle("") after setTitle("A") leaves "A".
	if (title.length() > 0) {
	    this.title = title;
	}
    }

    public void setDependenciesFlag(boolean dependenciesFlag) {
	this.dependenciesFlag = dependenciesFlag;
    }

    public String footerText = null;
    /**
     * Only set when not empty.
     */
    public String title = null;
    public boolean headerFlag = false;
    /**
     * True to include diagrams.
     */
    public boolean diagramsFlag = false;
    /**
     * True to view output in default browser.
     */
    public boolean browserFlag = false;
    /**
     * True to generate the navigation tree.
     */
    public boolean navigationFlag = false;
    public String outputFile = null;
    public Vector items = new Vector();
    public boolean dependenciesFlag = false;
}
