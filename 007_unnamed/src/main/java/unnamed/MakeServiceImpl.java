package unnamed;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;

import java.io.File;
import java.util.Vector;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * The make service MakeAddin registers: runs the platform Java compiler in process with the
 * class path and output directory set on the service.
 */
public class MakeServiceImpl implements MakeService {
    public String classPath;
    public String outputDirectory;

    public void reset() {
        classPath = null;
        outputDirectory = null;
    }

    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    public void addClassPath(String entries) {
        if (classPath == null || classPath.length() == 0) {
            classPath = entries;
        } else {
            classPath = classPath + File.pathSeparator + entries;
        }
    }

    public void setOutputDirectory(String directory) {
        outputDirectory = directory;
    }

    public boolean compile(String[] sourceFiles) {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            IdeLocalDiagnostic.trace("no Java compiler available");
            return false;
        }
        Vector args = new Vector();
        if (classPath != null) {
            args.addElement("-classpath");
            args.addElement(classPath);
        }
        if (outputDirectory != null) {
            new File(outputDirectory).mkdirs();
            args.addElement("-d");
            args.addElement(outputDirectory);
        }
        for (int i = 0; i < sourceFiles.length; i++) {
            args.addElement(sourceFiles[i]);
        }
        String[] arguments = new String[args.size()];
        args.copyInto(arguments);
        return compiler.run(null, System.out, System.err, arguments) == 0;
    }
}
