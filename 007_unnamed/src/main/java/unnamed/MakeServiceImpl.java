package unnamed;

import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * The make service MakeAddin registers: runs the platform Java compiler in process with the
 * class path and output directory set on the service; what the compiler reports goes to the
 * message pane.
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
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        boolean compiled = compiler.run(null, output, output, arguments) == 0;
        StringTokenizer lines = new StringTokenizer(output.toString(), "\r\n");
        while (lines.hasMoreTokens())
            printCompilerMessage(lines.nextToken());
        return compiled;
    }

    /**
     * Prints a line the compiler reported to the message pane; a line naming a source file
     * ("Calc.java:6: error: ...") is an error linked to that file and line.
     */
    public static void printCompilerMessage(String line) {
        IdeErrorInfo info = ToolLauncherAccess.getLauncher() == null ? null
            : ToolLauncherAccess.getLauncher().getDefaultSettings().getErrorInfo(line);
        String link = info == null ? null : info.getSourceURL();
        IdeMessageManagerAccess.printMessage(link != null ? 3 : 1, line, link, null);
    }
}
