/*
 * Builds HTML anchor and link tags for documented elements. registerElement stores a pair of
 * anchor name and output file for each element, generating a per-file anchor name when none is
 * given. The element-based methods look that pair up through getMemberNames and pass it to
 * string-based helpers, which join a file with a relative part through TextUtil.joinPath and wrap
 * it in an A tag, with an optional fragment and TARGET frame. An element never registered yields
 * null, or false from hasSummary.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

import java.io.File;
import java.util.HashMap;

//--------------------------------------------------------
/**
 * provide the methods required for building standard HTML links
 */
public class HtmlLinkFactory implements HtmlLinkFormatter {

    /**
     * Maps each registered element to String[]{anchorName, fileName}; the methods below read index
     * 0 as the anchor and index 1 as the file.
     */
    public HashMap elementLinks = new HashMap();
    /**
     * Holds the last anchor number handed out for each output file name, extension included.
     */
    public HashMap endAnchorTag = new HashMap();
    public String extension = ".html";
    public final String anchorPrefix = "a";

    public String getOutputName() {
        return "</A>";
    }

    public String getElementName(RwiElement element) {
        String names[] = getMemberNames(element);
        if (names != null) {
            return getClassLink(names[0]);
        }
        return null;
    }

    /**
     * For the name "a0" this gives <A NAME= "a0">; getElementName feeds it the element's stored
     * anchor name.
     */
    public String getClassLink(String elementName) {
        StringBuffer buffer = new StringBuffer("<A NAME= \"");
        buffer.append(elementName).append("\">");
        return buffer.toString();
    }

    /**
     * The first registration of an element wins, and a null element changes nothing. elementFile
     * must not be null, since newTarget calls endsWith on it.
     */
    public void registerElement(RwiElement element, String elementFile, String elementName) {
        if (element != null && !elementLinks.containsKey(element)) {
            String names[] = newTarget(elementFile, elementName);
            elementLinks.put(element, names);
        }
    }

    /**
     * For file "Foo" with no name the result is {"a0", "Foo.html"}, and a second unnamed element
     * in that file gets "a1". The extension is added before counting, so "Foo" and "Foo.html"
     * share one counter.
     */
    private String[] newTarget(String elementFile, String elementName) {
        if (!elementFile.endsWith(extension)) {
            elementFile = new StringBuffer(elementFile).append(extension).toString();
        }
        if (elementName == null) {
            elementName = nextAnchorName(elementFile);
        }
        return new String[]{elementName, elementFile};
    }

    public boolean hasSummary(RwiElement element) {
        if (element != null && elementLinks.containsKey(element)) {
            return true;
        }
        return false;
    }

    public String[] getMemberNames(RwiElement element) {
        if (!hasSummary(element)) {
            return null;
        }
        return (String[]) elementLinks.get(element);
    }

    private String nextAnchorName(String key) {
        Integer anchorInt = (Integer) endAnchorTag.get(key);
        int i = 0;
        if (anchorInt != null) {
            i = anchorInt.intValue() + 1;
        }
        endAnchorTag.put(key, new Integer(i));
        return anchorPrefix + String.valueOf(i);
    }

    public String getElementTitle(RwiElement element) {
        String[] names = getMemberNames(element);
        if (names != null) {
            return names[1];
        }
        return null;
    }

    /**
     * The separator before fileName is added only when the text derived from pkg is non-empty, so
     * an empty result leaves fileName alone with no leading separator.
     */
    public String filePath(String pkg, String fileName, boolean replaceSpaces) {
        String ret = TextUtil.replace(pkg, ".", File.separator);
        if (replaceSpaces) {
            ret = TextUtil.replace(ret, " ", "_");
        }
        StringBuffer buffer = new StringBuffer(ret);
        if (ret.length() > 0) {
            buffer.append(File.separator);
        }
        buffer.append(fileName);
        return buffer.toString();
    }

    /**
     * With no separator in the stored file, lastIndexOf gives -1 and the whole title is kept. For
     * "p/A.html" on a system using "/", the result is "A.html".
     */
    public String getElementPath(RwiElement element) {
        String path = getElementTitle(element);
        if (path != null) {
            // Remove package from element path
            path = path.substring(path.lastIndexOf(File.separator) + 1);
        }
        return path;
    }

    public String getIndexName() {
        return "</A>";
    }

    public String getLinkFor(RwiElement element, String heading) {
        String names[] = getMemberNames(element);
        if (names == null) {
            return null;
        }
        // The heading argument is the page the link is made relative to (see joinPath), and the
        // stored anchor name becomes the fragment after "#".
        return memberHrefInPackage(names[1], heading, names[0]);
    }

    /**
     * A null or empty heading gives a link without a fragment. Otherwise pkg "A.html" and heading
     * "a0" give <A HREF= "A.html#a0">.
     */
    public String formatLink(String pkg, String heading) {
        if (heading != null && heading.length() != 0) {
            StringBuffer buffer = new StringBuffer("<A HREF= \"");
            buffer.append(pkg).append("#").append(heading).append("\">");
            return buffer.toString();
        } else {
            return getAnchor(pkg);
        }
    }

    public String memberHrefInPackage(String packagePath, String pkg, String heading) {
        return formatLink(TextUtil.joinPath(packagePath, pkg), heading);
    }

    public String elementHref(RwiElement element, String text) {
        String[] names = getMemberNames(element);
        if (names == null) {
            return null;
        }
        // The text is the page the link to the stored file is made relative to, not an anchor.
        return formatHeading(names[1], text);
    }

    public String formatHeading(String pkg, String heading) {
        return getAnchor(TextUtil.joinPath(pkg, heading));
    }

    public String getAnchor(String name) {
        StringBuffer buffer = new StringBuffer("<A HREF= \"");
        buffer.append(name).append("\">");
        return buffer.toString();
    }

    /**
     * Uses the stored file joined with target as the page, the stored anchor name as the fragment
     * and text as the frame.
     */
    public String targetedElementHref(RwiElement element, String target, String text) {
        String[] names = getMemberNames(element);
        if (names == null) {
            return null;
        }
        return targetedHrefInPackage(names[1], target, names[0], text);
    }

    /**
     * A missing heading falls back to formatSummary, which may still add the frame. A heading with
     * a frame gives, for "A.html", "a0" and "main", <A HREF= "A.html#a0" TARGET="main">. A heading
     * without a frame goes to formatLink.
     */
    public String targetedHref(String pkg, String heading, String frame) {
        if (heading == null || heading.length() == 0) {
            return formatSummary(pkg, frame);
        }
        if (frame != null && frame.length() != 0) {
            StringBuffer buffer = new StringBuffer("<A HREF= \"");
            buffer.append(pkg).append("#").append(heading).append("\" TARGET=\"").append(frame).append("\">");
            return buffer.toString();
        } else {
            return formatLink(pkg, heading);
        }
    }

    public String targetedHrefInPackage(String packagePath, String pkg, String heading, String frame) {
        return targetedHref(TextUtil.joinPath(packagePath, pkg), heading, frame);
    }

    /**
     * TARGET and onClick are always written here, with no fallback for empty values as in
     * formatSummary.
     */
    public String onClickHref(String packagePath, String file, String target, String script) {
        StringBuffer buffer = new StringBuffer("<A HREF= \"");
        buffer.append(TextUtil.joinPath(packagePath, file)).append("\" TARGET=\"").append(target);
        buffer.append("\" onClick=\"").append(script).append("\">");
        return buffer.toString();
    }

    /**
     * Links to the stored file joined with target and leaves out the stored anchor name; frame
     * becomes the TARGET attribute.
     */
    public String elementTargetHref(RwiElement element, String target, String frame) {
        String[] names = getMemberNames(element);
        if (names == null) {
            return null;
        }
        return targetHrefInPackage(names[1], target, frame);
    }

    public String formatSummary(String pkg, String target) {
        if (target != null && target.length() != 0) {
            StringBuffer buffer = new StringBuffer("<A HREF= \"");
            buffer.append(pkg).append("\" TARGET=\"").append(target).append("\">");
            return buffer.toString();
        } else {
            return getAnchor(pkg);
        }
    }

    public String targetHrefInPackage(String packagePath, String summary, String target) {
        return formatSummary(TextUtil.joinPath(packagePath, summary), target);
    }
}
// end HtmlLinkFactory
//--------------------------------------------------------

// end of HtmlLinkFactory.java
//--------------------------------------------------------
