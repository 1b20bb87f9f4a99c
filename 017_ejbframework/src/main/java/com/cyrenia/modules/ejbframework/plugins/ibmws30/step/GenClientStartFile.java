/*
 * Tool step that writes a one-line batch file named startClient.bat into the directory given by
 * the dest= key of its command line. After the base execute runs, it expands myCmdLine against
 * props and pulls out the src, ibmws, jdk, jar and client values with ConfigUtil.isolateLexem. It
 * joins these values with spaces and writes them as the file's only content.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws30.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.utils.ConfigUtil;
import com.cyrenia.openapi.util.text.TextUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class GenClientStartFile extends DefaultToolStepImpl {

    public void execute(Properties props) throws com.cyrenia.modules.ejbframework.StepException {
        super.execute(props);

        String fullCommandLine = TextUtil.expandString(myCmdLine, props);
        String src = ConfigUtil.isolateLexem(fullCommandLine, SRC);
        String destination = ConfigUtil.isolateLexem(fullCommandLine, DEST);
        String jdk = ConfigUtil.isolateLexem(fullCommandLine, JDK);
        String jar = ConfigUtil.isolateLexem(fullCommandLine, JAR);
        String ibmws = ConfigUtil.isolateLexem(fullCommandLine, IBMWS);
        String mainClass = ConfigUtil.isolateLexem(fullCommandLine, MAIN_CLASS);

        // A missing or empty client= value is replaced by fixed placeholder text, so the fifth
        // field of the generated line is never blank.
        if (mainClass == null)
            mainClass = "Here must be client main class";
        else
            if (mainClass.length() == 0)
                mainClass = "Here must be client main class";

        // Written order is src, ibmws, jdk, jar, main class; e.g. src=S ibmws=W jdk=J jar=a.jar
        // client=app.Main gives "S W J a.jar app.Main". A null value other than the main class
        // appears as "null".
        String output = new StringBuffer(String.valueOf(src)).
                        append(" ").
                        append(ibmws).
                        append(" ").
                        append(jdk).
                        append(" ").
                        append(jar).
                        append(" ").
                        append(mainClass).toString();
        try {
            // The destination and file name are joined with a backslash; an existing
            // startClient.bat is truncated and rewritten.
            FileOutputStream newFile = new FileOutputStream(new StringBuffer(String.valueOf(destination)).
                                                        append("\\").
                                                        append(FILE_NAME).toString());
            try {
                newFile.write(output.getBytes());
            } finally {
                newFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Open, write and close failures all end up as this one StepException after the stack
            // trace is printed.
            throw new StepException("Incorrect destination path");
        }
    }

    private final String SRC = "src=";
    private final String DEST = "dest=";
    private final String JDK = "jdk=";
    private final String JAR = "jar=";
    private final String IBMWS = "ibmws=";
    /**
     * The main class is read from the client= key, not from a key with a matching name.
     */
    private final String MAIN_CLASS = "client=";
    private final String FILE_NAME = "startClient.bat";
}
