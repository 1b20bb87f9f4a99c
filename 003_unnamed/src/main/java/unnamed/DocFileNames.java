/*
 * Fixed names shared across the documentation generator: page file names, directory names, HTML
 * frame target names, and the names of the navigation applet and model tree file.
 */
package unnamed;

public interface DocFileNames {
    public static final String indexPage = "index.html";
    public static final String allClassesFrame = "allclasses-frame.html";
    public static final String overviewFrame = "overview-frame.html";
    public static final String overviewSummaryPage = "overview-summary.html";
    public static final String overviewTreePage = "overview-tree.html";
    public static final String deprecatedListPage = "deprecated-list.html";
    public static final String helpPage = "help-doc.html";
    public static final String indexAllPage = "index-all.html";
    public static final String aboutPage = "about.html";
    /**
     * The "#" is a placeholder inside the name pattern for the per-letter index pages kept under
     * indexFilesDir.
     */
    public static final String indexPattern = "index-#.html";
    public static final String indexFilesDir = "index-files";
    public static final String navigationFramePage = "navigation-frame.html";

    /**
     * These are frame target names used in links, not file names.
     */
    public static final String packageListFrameName = "packageListFrame";
    public static final String packageFrameName = "packageFrame";
    public static final String classFrameName = "classFrame";
    public static final String imageFrameName = "imageFrame";
    public static final String navigationFrameName = "navigationFrame";

    public static final String packageFramePage = "package-frame.html";
    public static final String packageSummaryPage = "package-summary.html";
    public static final String packageTreePage = "package-tree.html";
    public static final String packageUsePage = "package-use.html";
    public static final String classUseDir = "class-use";
    public static final String docFilesDir = "doc-files";

    public static final String modelTreeDir = "model-tree";
    public static final String navigAppletName = "navigApplet";
    public static final String modelTreeFile = "model.tree";
}
