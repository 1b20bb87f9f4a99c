/*
 * Declares the link and path services the page writers use: registering an element's output path,
 * resolving element names, titles and paths, and building HTML hrefs, anchors, headings and
 * summaries. The constants are fixed section ids and anchor prefixes, such as method_summary or
 * fields_inherited_from_class_, kept in one place so every user builds the same strings.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

public interface HtmlLinkFormatter {
    public static final String ALL_CLASSES = "allClasses";

    public static final String ALL_DIAGRAMS = "allDiagrams";

    /**
     * Section ids for the summary and detail parts of an element page. The three inherited entries
     * end in an underscore and serve as prefixes rather than complete ids.
     */
    public static final String INNER_SUMMARY           = "inner_summary";
    public static final String FIELD_SUMMARY           = "field_summary";
    public static final String CONSTRUCTOR_SUMMARY     = "constructor_summary";
    public static final String DESTRUCTOR_SUMMARY      = "destructor_summary";
    public static final String METHOD_SUMMARY          = "method_summary";
    public static final String FIELDS_INHERITED_PREFIX = "fields_inherited_from_class_";
    public static final String METHODS_INHERITED_PREFIX= "methods_inherited_from_class_";
    public static final String INNER_CLASSES_INHERITED_PREFIX= "inner_classes_inherited_from_class_";
    public static final String FIELD_DETAIL            = "field_detail";
    public static final String CONSTRUCTOR_DETAIL      = "constructor_detail";
    public static final String DESTRUCTOR_DETAIL       = "destructor_detail";
    public static final String METHOD_DETAIL           = "method_detail";
    String getOutputName();

    String getElementName(RwiElement el);

    String getClassLink(String typeName);

    /**
     * generate calls this for each selected diagram and visible node and for its containing
     * package, before any page is written. It passes the extension-less path from
     * getElementFilePath and an empty outputName.
     */
    void registerElement(RwiElement el, String filePath, String outputName);

    boolean hasSummary(RwiElement el);

    String[] getMemberNames(RwiElement el);

    String getElementTitle(RwiElement el);

    String filePath(String path, String fileName, boolean replaceDots);

    String getElementPath(RwiElement el);

    String getIndexName();

    String getLinkFor(RwiElement el, String text);

    String formatLink(String href, String text);

    String memberHrefInPackage(String path1, String path2, String text);

    String targetedElementHref(RwiElement el, String innerTarget, String text);

    String targetedHref(String path, String innerTarget, String text);

    String targetedHrefInPackage(String path, String innerPath1, String innerPath2, String text);

    String elementHref(RwiElement el, String text);

    String getAnchor(String text);

    String formatHeading(String id, String text);

    String onClickHref(String javascript, String classHref, String absoluteHref, String text);

    String elementTargetHref(RwiElement el, String innerTarget, String text);

    String formatSummary(String id, String text);

    String targetHrefInPackage(String path, String innerTarget, String text);
}
