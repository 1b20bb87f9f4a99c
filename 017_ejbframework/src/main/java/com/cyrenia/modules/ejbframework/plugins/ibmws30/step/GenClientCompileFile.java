/*
 * Tool step that writes a one-line batch file named buildClient.bat into the directory given by
 * the dest= key of its command line. After the base execute runs, it expands myCmdLine against
 * props and extracts each key=value field with ConfigUtil.isolateLexem. It then joins src, ibmws,
 * jdk, out, sources and jar with single spaces. Missing or empty out and sources values fall back
 * to ".".
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws30.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.utils.ConfigUtil;
import com.cyrenia.openapi.util.text.TextUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class GenClientCompileFile extends DefaultToolStepImpl {

    public void execute(Properties props) throws com.cyrenia.modules.ejbframework.StepException {
        super.execute(props);

        // Expansion happens before the fields are isolated, so placeholders inside any value are
        // already substituted when the lexems are cut out.
        String fullCommandLine = TextUtil.expandString(myCmdLine, props);
        String src = ConfigUtil.isolateLexem(fullCommandLine, SRC);
        String destination = ConfigUtil.isolateLexem(fullCommandLine, DEST);
        String jdk = ConfigUtil.isolateLexem(fullCommandLine, JDK);
        String ibmws = ConfigUtil.isolateLexem(fullCommandLine, IBMWS);
        String sources = ConfigUtil.isolateLexem(fullCommandLine, SOURCES);
        String out = ConfigUtil.isolateLexem(fullCommandLine, OUT);
        String jar = ConfigUtil.isolateLexem(fullCommandLine, JAR);

        // A null and an empty value are treated alike: both become the current directory ".".
        if (sources == null)
            sources = ".";
        else
            if (sources.length() == 0)
                sources = ".";

         if (out == null)
            out = ".";
        else
            if (out.length() == 0)
                out = ".";

        // Field order is fixed here, not taken from the command line; e.g. src=C:\a ibmws=W jdk=J
        // jar=x.jar with no out or sources gives "C:\a W J . . x.jar", and any other null value is
        // written as the text "null".
        String output = new StringBuffer(String.valueOf(src)).
                        append(" ").
                        append(ibmws).
                        append(" ").
                        append(jdk).
                        append(" ").
                        append(out).
                        append(" ").
                        append(sources).
                        append(" ").
                        append(jar).toString();
        try {
            // The path is joined with a literal backslash, e.g. destination C:\tmp gives
            // C:\tmp\buildClient.bat; FileOutputStream truncates an existing file.
            FileOutputStream newFile = new FileOutputStream(new StringBuffer(String.valueOf(destination)).
                                                        append("\\").
                                                        append(FILE_NAME).toString());
            try {
                // Bytes use the platform default charset, and no trailing newline is added.
                newFile.write(output.getBytes());
            } finally {
                newFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException from opening, writing or closing is printed and replaced by a
            // StepException with a fixed message.
            throw new StepException("Incorrect destination path");
        }
    }

    /**
     * Each key includes its trailing "=", and this is the text passed to isolateLexem.
     */
    private final String SRC = "src=";
    private final String DEST = "dest=";
    private final String JDK = "jdk=";
    private final String J2EE = "j2ee=";
    private final String JAR = "jar=";
    private final String IBMWS = "ibmws=";
    private final String SOURCES = "sources=";
    private final String OUT = "out=";
    private final String FILE_NAME = "buildClient.bat";
}
