package unnamed;

import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.patches.Workarounds;

import java.io.File;

/**
 * The open project as the make panel builds it: the JDK's Java compiler on the Java files of the
 * model, with the class path and into the output directory the runner uses (RunConfigUtil).
 */
public class ProjectBuildTarget implements BuildTarget {

    public String getName() {
        IdeProject project = IdeProjectManagerAccess.getProjectManager().getActiveProject();
        return project == null ? "project" : project.getName();
    }

    /** The compiler's command line. */
    public String getCommand() {
        String output = RunConfigUtil.getOutputDir();
        new File(output).mkdirs();
        StringBuffer command = new StringBuffer(new File(Workarounds.getJDKHome(), "bin" + File.separator + "javac").getPath());
        command.append(" -d ").append(output).append(" -classpath ").append(RunConfigUtil.buildClassPath());
        SciPackageEnumeration roots = SciModelAccess.getModel().rootPackages("model");
        while (roots.hasMoreElements())
            addFiles(roots.nextSciPackage(), command);
        return command.toString();
    }

    /** Adds the Java files of the package and its subpackages. */
    private void addFiles(SciPackage pkg, StringBuffer command) {
        SciFileEnumeration files = pkg.files();
        while (files.hasMoreElements()) {
            SciFile file = files.nextSciFile();
            if (file.getName().endsWith(".java"))
                command.append(' ').append(file.getQualifiedName());
        }
        SciPackageEnumeration subpackages = pkg.subpackages();
        while (subpackages.hasMoreElements())
            addFiles(subpackages.nextSciPackage(), command);
    }
}
