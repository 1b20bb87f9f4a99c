/*
 * Opens generated HTML documentation for the element selected in the IDE context: a package page,
 * a diagram page, a class page anchored at a member, or a package summary. Each public entry point
 * builds a page path from the first selected element's model properties. It then picks a base
 * folder: the doc_location of the project root holding the file for imported elements, otherwise
 * the project's HTML output folder. showDocument opens the page as a file URL in the IDE help
 * viewer when it exists, and otherwise asks whether to generate documentation for a scope through
 * DocOpener.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectNode;
import com.cyrenia.openapi.ide.project.enum_.IdeProjectNodeEnumeration;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.io.File;
import java.util.Enumeration;

// Referenced classes of package unnamed:
//            TextUtil, MemberFormat, DocConfig, DocOpener

public class DocLauncher
{

    /**
     * Prompt text of the ok/cancel dialog that showDocument shows when the folder or the page is
     * missing.
     */
    public static String docNotFoundMessage = "Documentation is not found. Would you like to generate it?";

    /**
     * Scans the active project's roots in order and returns the doc_location property of the first
     * root whose absolute file name is a prefix of the element's $file path. It returns null when
     * no root matches, and showDocument then returns without opening anything or prompting.
     */
    private static String getDocLocation(RwiElement el)
    {
        String fileName = ((RwiPropertyMap)el).getProperty("$file");
        for(IdeProjectNodeEnumeration roots = IdeAccess.getIdeManager().getProjectManager().getActiveProject().roots(); ((Enumeration)roots).hasMoreElements();)
        {
            IdeProjectNode root = roots.nextIdeProjectNode();
            String rootName = root.getAbsoluteFileName();
            if(fileName.startsWith(rootName))
                return root.getProperty("doc_location");
        }

        return null;
    }

    /**
     * Falls back to an empty string when the project config has no genHTML.folder value.
     */
    private static String getDocFolder()
    {
        IPropertiesRO docProps = (IPropertiesRO)IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        return docProps.getProperty("genHTML.folder", "");
    }

    private static String toFileUrl(String path)
    {
        path = TextUtil.replace(path, File.separator, "/");
        // Collapses a doubled slash left by the separator replacement, so the URL path keeps
        // single slashes.
        path = TextUtil.replace(path, "//", "/");
        return (new StringBuffer("file:///")).append(path).toString();
    }

    /**
     * location is the documentation base folder and path is the page relative to it. ref is an
     * anchor appended after the file name, empty for whole pages. scope tells DocOpener what to
     * generate when the page is missing.
     */
    private static void showDocument(String location, String path, String ref, String scope, IdeContext context)
    {
        if(location == null)
            return;
        location = location.trim();
        File docDir = new File(location);
        boolean exists = docDir.exists();
        // A missing folder and a missing page both fall through to the generate prompt. An empty
        // location never exists as a File, so an unset output folder also leads to the prompt.
        if(exists)
        {
            if(!location.endsWith(File.separator))
                location = (new StringBuffer(String.valueOf(location))).append(File.separator).toString();
            String docFilePath = (new StringBuffer(String.valueOf(location))).append(path).toString();
            File docFile = new File(docFilePath);
            exists = docFile.exists();
            if(exists)
            {
                // The anchor is appended only after the existence check, because the file on disk
                // has no #... part.
                String documentation = toFileUrl((new StringBuffer(String.valueOf(docFilePath))).append(ref).toString());
                IdeAccess.getIdeManager().openHelp(documentation);
                return;
            }
        }
        String buttons[] = {
            "ok", "cancel"
        };
        Object result = IdeWindowManagerAccess.getWindowManager().showOptionDialog(null, "Show HTML Documentation", 2, docNotFoundMessage, buttons, null);
        // Only the ok button generates; any other answer leaves nothing opened.
        if(result.equals("ok"))
        {
            DocOpener opener = new DocOpener(context);
            // The generator gets the same relative path and anchor, so it can open that page once
            // it is built.
            opener.generateAndOpen(scope, (new StringBuffer(String.valueOf(path))).append(ref).toString());
        }
    }

    /**
     * Uses only the first selected element, and an empty selection does nothing. Dots of the full
     * package name become directory separators, so with / as the separator package util.io maps to
     * util/io.html.
     */
    public static void openPackageDoc(IdeContext context)
    {
        RwiElement result[] = context.getRwiElements();
        if(result.length < 1)
            return;
        RwiElement el = result[0];
        String name = ((RwiPropertyMap)el).getProperty("$fullName");
        name = TextUtil.replace(name, ".", File.separator);
        String docPath = (new StringBuffer(String.valueOf(name))).append(".html").toString();
        // Elements that carry an $import property are looked up through the project roots; all
        // others use the project's output folder.
        boolean thirdParty = ((RwiPropertyMap)el).hasProperty("$import");
        String location = null;
        location = thirdParty ? getDocLocation(el) : getDocFolder();
        showDocument(location, docPath, "", "current_package", context);
    }

    /**
     * The page name is the diagram's $name with angle brackets removed, placed in the directory of
     * its containing package, plus a suffix that DocConfig picks for the usecase. For example,
     * package app.ui and diagram <default> give app/ui/default, then the suffix, then .html.
     */
    public static void openDiagramDoc(IdeContext context, String usecase)
    {
        RwiElement result[] = context.getRwiElements();
        if(result.length < 1)
            return;
        RwiDiagram el = (RwiDiagram)result[0];
        RwiPropertyMap cont = (RwiPropertyMap)((RwiContainer)el).getContainingPackage();
        String name = ((RwiPropertyMap)el).getProperty("$name");
        name = TextUtil.replace(name, "<", "");
        name = TextUtil.replace(name, ">", "");
        String packageName = cont.getProperty("$fullName");
        String postfix = (new DocConfig(false)).getFileSuffix(usecase);
        packageName = TextUtil.replace(packageName, ".", File.separator);
        // Trailing separators are stripped and then exactly one is added, so the diagram name
        // always follows a single separator.
        while(packageName.endsWith(File.separator)) 
            packageName = packageName.substring(0, packageName.length() - 1);
        if(!packageName.endsWith(File.separator))
            packageName = (new StringBuffer(String.valueOf(packageName))).append(File.separator).toString();
        String docPath = (new StringBuffer(String.valueOf(packageName))).append(name).append(postfix).append(".html").toString();
        boolean thirdParty = ((RwiPropertyMap)el).hasProperty("$import");
        String location = null;
        location = thirdParty ? getDocLocation(el) : getDocFolder();
        showDocument(location, docPath, "", "current_diagram", context);
    }

    /**
     * Opens the containing class's page anchored at the member. For an Operation, the anchor is
     * the name followed by the parameter type list from RwiUtils, so overloads get distinct
     * anchors.
     */
    public static void openMemberDoc(IdeContext context)
    {
        RwiElement result[] = context.getRwiElements();
        if(result.length < 1)
            return;
        RwiMember member = (RwiMember)result[0];
        RwiNode node = member.getContainingNode();
        String className = ((RwiPropertyMap)node).getProperty("$fullName");
        String memberName = ((RwiPropertyMap)member).getProperty("$name");
        if(((RwiPropertyMap)member).getProperty("$shapeType").equals("Operation"))
            memberName = (new StringBuffer(String.valueOf(memberName))).append(RwiUtils.parameterTypeList(RwiUtils.parameters(member).elements())).toString();
        className = TextUtil.replace(className, ".", File.separator);
        String docPath = (new StringBuffer(String.valueOf(className))).append(".html").toString();
        // The $import check is made on the containing node, because the page belongs to the class.
        boolean thirdParty = ((RwiPropertyMap)node).hasProperty("$import");
        String location = null;
        location = thirdParty ? getDocLocation(node) : getDocFolder();
        showDocument(location, docPath, (new StringBuffer("#")).append(memberName).toString(), "current_package", context);
    }

    /**
     * Points at package-summary.html inside the package's directory.
     */
    public static void openPackageSummary(IdeContext context)
    {
        RwiElement result[] = context.getRwiElements();
        if(result.length < 1)
            return;
        RwiElement el = result[0];
        String packageName = ((RwiPropertyMap)el).getProperty("$fullName");
        packageName = TextUtil.replace(packageName, ".", File.separator);
        if(!packageName.endsWith(File.separator))
            packageName = (new StringBuffer(String.valueOf(packageName))).append(File.separator).toString();
        packageName = (new StringBuffer(String.valueOf(packageName))).append(File.separator).toString();
        String docPath = (new StringBuffer(String.valueOf(packageName))).append("package-summary.html").toString();
        boolean thirdParty = ((RwiPropertyMap)el).hasProperty("$import");
        String location = null;
        location = thirdParty ? getDocLocation(el) : getDocFolder();
        showDocument(location, docPath, "", "current_package", context);
    }
}
