/*
 * Exposes the "$definitionFile" property. Reading it gives the qualified name of the file that
 * holds a member's definition, or of a C++ class's definition file. Writing it moves a C++ member
 * definition that can be cut into another file. canSetProperty and setProperty follow the same
 * route: findDefinition picks the definition, and a model file already named by the value is used
 * directly. Otherwise an absolute path becomes a VirtualFile, createFile makes a new SciFile, and
 * findTargetPackage maps the file's directory under a writable project root to a package.
 * canSetProperty only asks canPaste at each step, while setProperty pastes the new file and then
 * cuts and pastes the definition.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.sci.SciModelEx;

import java.io.File;
import java.io.IOException;

/**
* Property provider with the following characteristics
*
*
* <TABLE><CAPTION>$definitionFile</CAPTION>
* <TR><TD><TT>readable</TT></TD>
*     <TD>member elements, or cpp elements shown as a class shape</TD>
* </TR>
* <TR><TD><TT>writeable</TT></TD>
*     <TD>member element in cpp, not read only</TD>
* </TR>
* <TR><TD><TT>setable</TT></TD>
*     <TD>value contains a filename, the member has a definition that can be cut:</TD>
* </TR>
* <TR><TD></TD>
*     <TD>found: the SciFile must be able to paste the definition</TD>
* </TR>
* <TR><TD></TD>
*     <TD>not found: absolute path, creatable SciFile and the SciPackage found</TD>
* </TR>
* <TR><TD></TD>
*     <TD>not found: writable source root found for target path</TD>
* </TR>
* </TABLE>
*
*/
public class DefinitionFileProvider extends RwiPropertyProviderAdapter
{
    /**
     * Answers yes only when the whole move that setProperty would make could succeed. It builds a
     * throwaway SciFile to ask the target package but never pastes it, so the model is left
     * unchanged.
     */
    public boolean canSetProperty(RwiPropertyMap element, String value) {
        Diagnostic.trace("DEFILE","can set '" + value + "'.");
        SciMemberDefinition definition = findDefinition(element, value);
        if (definition == null)
            return false;

        // check if we can paste the definition to a file

        SciFile file = null;
        VirtualFile vFile = null;
        // A value that already names a file in the model decides the answer alone, and none of the
        // path or package checks below apply.
        SciContainer parent = SciModelAccess.getModel().findFile(value);
        if (parent != null) {
            if (parent.canPaste(definition, null, false)) {
                return true;
            } else
                return false;
        }

        // get the virtual file for the filename

        File javaFile = new File(value);
        // Names that are neither model files nor absolute paths are refused outright.
        if (!javaFile.isAbsolute())
            return false;
        vFile = getVirtualFile2(value);
        if (vFile == null)
            return false;

        // new file for definition to be pasted

        file = createFile(definition, vFile);
        // The fresh file, which is not yet in any package, must accept the definition.
        if ((file != null) && ((SciContainer)file).canPaste(definition, null, false)) {
            Diagnostic.trace("DEFILE","can paste definition to new file");
        } else {
            return false;
        }

        // new target package for file to be pasted

        parent = findTargetPackage(definition, vFile);
        // The package itself must also accept the definition, a check that setProperty does not
        // repeat.
        if ((parent == null) || (!parent.canPaste(definition, null, false))) {
            return false;
        }
        Diagnostic.trace("DEFILE","can paste definition to package");

        // can paste file to a package
        if (!parent.canPaste(file, null, false))
            return false;

        Diagnostic.trace("DEFILE","can paste file to package");
        return true;
    }

    /**
     * Builds a detached SciFile with the factory for the definition's language and names it after
     * the target's short name. Returns null when that language has no factory or the file refuses
     * the name. The file belongs to no container until setProperty pastes it into a package.
     */
    private final SciFile createFile(SciMemberDefinition definition, VirtualFile vFile) {
        SciFactory fact = SciModelAccess.getModel().getFactory(((SciObject)definition).getLanguage());
        if (fact == null)
            return null;
        SciFile file = fact.newFile();
        String name = vFile.getShortName();
        if (!file.canSetName(name))
            return null;
        file.setName(name);
        Diagnostic.trace("DEFILE","can create SciFile with name: '" + vFile.getURL() + "'.");
        return file;
    }

    /**
     * Maps the target file's directory to a model package. The project must be open, the root
     * holding the file must have access "writable", and that root must list the file type for the
     * file's extension among its writable types. The directory path relative to the root then
     * becomes a dotted name, prefixed by the root's package prefix. Returns null at the first
     * failed check, including when no package of that name exists.
     */
    private final SciPackage findTargetPackage(SciMemberDefinition definition, VirtualFile vFile) {

        final Project prj = ProjectAccess.getProject();
        ProjectRoot root = null;
        // With a closed project, root stays null and the method returns null.
        if (prj.isOpen())
            root = prj.findRoot(vFile);
        if ((root == null) || (!"writable".equals(root.getAccess())))
            return null;
        Diagnostic.trace("DEFILE","root found: '" + root.getVirtualFile().getURL() + "'.");

        // find the file type for the file's extension

        Descriptor fileType = InstanceHolder.getInstance().findFileEntry(vFile.getExtension());
        if (fileType == null)
            return null;

        // can root write to the SciFile fileType

        boolean writeable = false;
        // The file type's path must equal one of the root's writable file type strings exactly,
        // and the loop stops at the first match.
        final StringEnumeration enums = root.writableFileTypes();
        while (enums.hasMoreElements()) {
            final String str = enums.nextString();
            if (str.equals(fileType.getPath())) {
                writeable = true;
                break;
            }
        }

        if (!writeable)
            return null;
        Diagnostic.trace("DEFILE","root writeable for fileType.");

        // get name relative to root

        final VirtualFile parent = vFile.getParent();
        String prefix = parent.getNameRelativeTo(root.getVirtualFile());
        // Every separator becomes a dot, the platform one and either slash alike, so a relative
        // name such as "a/b" or "a\b" becomes "a.b" on any system.
        prefix = prefix.replace(File.separatorChar, '.');
        if (File.separatorChar != '/')
            prefix = prefix.replace('/', '.');
        if (File.separatorChar != '\\')
            prefix = prefix.replace('\\', '.');

        // A leading separator in the relative name leaves a leading dot, so ".a.b" is trimmed to
        // "a.b".
        if (prefix.startsWith("."))
            prefix = prefix.substring(1);
        Diagnostic.trace("DEFILE","file name relative to root: '" + prefix + "'.");

        // get root's prefix

        String rootPrefix = root.getPackagePrefix();

        // add prefixes

        if ((rootPrefix != null) && rootPrefix.length() > 0) {
            // With root prefix "com", the relative name "a.b" gives "com.a.b" and an empty one
            // (file directly in the root) gives "com". Without a root prefix the relative name
            // stands alone and may be empty.
            if (prefix.length() > 0)
                prefix = rootPrefix + "." + prefix;
            else
                prefix = rootPrefix;
        }

        // find package to paste to

        Diagnostic.trace("DEFILE","package to paste: '" + prefix + "'.");

        // A missing package ends the search with null rather than creating one.
        SciPackage pkg = SciModelAccess.getModel().findPackage(prefix);
        if (pkg == null)
            return null;

        Diagnostic.trace("DEFILE","SciPackage: '" + pkg.getQualifiedName() + "'.");
        return pkg;
    }

    /**
     * Applies the writability rules of isPropertyWritable (member adapter, "cpp" language, no
     * "$readOnly"). It then requires the member to have a definition that can be cut. The value
     * argument is not consulted.
     */
    private final SciMemberDefinition findDefinition(RwiPropertyMap element, String value) {
        if (!(element instanceof MemberElementAdapter))
            return null;

        // only for cpp

        if (!"cpp".equals(element.getProperty("$language")))
            return null;

        // not readonly

        if (element.hasProperty("$readOnly"))
            return null;

        // The adapter may carry no model object, which also means there is no definition.
        SciMember member = (SciMember)((MemberElementAdapter)element).getSciObject();
        if (member == null)
            return null;

        // has a definition that can be cut

        SciMemberDefinition definition = member.getDefinition();
        if (definition == null)
            return null;
        if (!((SciObject)definition).canCut())
            return null;
        return definition;
    }

    /**
     * Members report the qualified name of the file containing their definition, or null if they
     * have none. Classes qualify only when their shape type is "Class", and they ask the extended
     * model for their definition file. Any other element, or a class with no file found, gives
     * null.
     */
    public String getProperty(RwiPropertyMap element) {
        if (element instanceof MemberElementAdapter) {
            SciMemberDefinition definition = ((MemberElementAdapter)element).getMember().getDefinition();
            if (definition == null)
                return null;
            // The definition is expected to sit in a file; getContainingFile's result is used
            // without a null check.
            SciFile file = ((SciObject)definition).getContainingFile();
            return file.getQualifiedName();

        } else if ( (element instanceof ClassWrapper) && ("Class".equals(element.getProperty("$shapeType")))) {
            SciClass sciClass = (SciClass)((ClassWrapper)element).getSciObject();
            if (sciClass == null)
                return null;
            // getDefinitionFile is only on the extended model interface, so the model is cast to
            // SciModelEx.
            SciModelEx model = (SciModelEx)SciModelAccess.getModel();
            SciFile definition = model.getDefinitionFile(sciClass);
            if (definition != null)
                return definition.getQualifiedName();

        }
        return null;
    }

    public String getPropertyName() {
        return "$definitionFile";
    }

    /**
     * Looks up the VirtualFile for a path name and turns an IOException into null, so callers
     * treat it like an unknown file.
     */
    private final VirtualFile getVirtualFile2(String name) {
        VirtualFile vFile = null;
        try {
            vFile = VirtualFileAccess.getVirtualFileManager().getVirtualFile(name);
        } catch (IOException ioe) {
            return null;
        }
        return vFile;
    }

    /**
     * Any member adapter qualifies whatever its language; other elements qualify only when they
     * are "cpp" with shape type "Class". isPropertyReadable applies the same test.
     */
    public boolean isApplicable(RwiPropertyMap element) {
        if ( (element instanceof MemberElementAdapter) ||
             ( ("cpp".equals(element.getProperty("$language"))) &&
               ("Class".equals(element.getProperty("$shapeType"))))) {
            return true;
        } else
            return false;
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        if ( (element instanceof MemberElementAdapter) ||
             ( ("cpp".equals(element.getProperty("$language"))) &&
               ("Class".equals(element.getProperty("$shapeType"))))) {
            return true;
        } else
            return false;
    }

    /**
     * Writing is narrower than reading: only C++ members that are not read-only qualify, matching
     * the first checks of findDefinition.
     */
    public boolean isPropertyWritable(RwiPropertyMap element) {
        if (!(element instanceof MemberElementAdapter))
            return false;
        if (!"cpp".equals(element.getProperty("$language")))
            return false;
        if (element.hasProperty("$readOnly"))
            return false;
        return true;
    }

    /**
     * Each call registers a new instance with the model's extension manager as a custom property.
     */
    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new DefinitionFileProvider());
    }

    /**
     * Performs the move that canSetProperty checks. When no model file matches the value, a new
     * file is created, pasted into the derived package, and then receives the definition. Each
     * failed step returns silently before anything is pasted.
     */
    public void setProperty(RwiPropertyMap element, String value) {
        Diagnostic.trace("DEFILE","set '" + value + "'.");
        SciMemberDefinition definition = findDefinition(element, value);
        if (definition == null)
            return;
        // The current file is remembered so that a move into the same file can be skipped.
        SciFile current = ((SciObject)definition).getContainingFile();

        // check if we can paste the definition to a file

        SciFile file = null;
        VirtualFile vFile = null;
        SciContainer parent = SciModelAccess.getModel().findFile(value);
        if (parent == null) {

            // does filename denote an absolute path

            File javaFile = new File(value);
            if (!javaFile.isAbsolute())
                return;

            // get the virtual file for the filename

            vFile = getVirtualFile2(value);
            if (vFile == null)
                return;
            file = createFile(definition, vFile);
            if ((file == null) || (!((SciContainer)file).canPaste(definition, null, false)))
                return;
            Diagnostic.trace("DEFILE","new SciFile created");
            parent = findTargetPackage(definition, vFile);
            if ((parent == null) || (!parent.canPaste(file, null, false)))
                return;
            Diagnostic.trace("DEFILE","SciPackage to paste found");
            // The object returned by the package's paste becomes the target; null means the paste
            // failed.
            parent = (SciFile)parent.paste(file, null, false);
            if (parent == null)
                return;
            Diagnostic.trace("DEFILE","file pasted to package");
        }
        // Choosing the file that already holds the definition is a no-op, so the definition is not
        // cut and pasted back.
        if (parent == current)
            return;
        ((SciObject)definition).cut();
        // The definition has been cut from its current file before it is pasted into the target.
        parent.paste(definition, null, false);
        Diagnostic.trace("DEFILE","definition pasted to file");
    }
}
