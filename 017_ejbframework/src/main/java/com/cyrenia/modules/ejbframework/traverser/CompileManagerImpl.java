package com.cyrenia.modules.ejbframework.traverser;

import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.utils.ExecuteException;
import com.cyrenia.modules.ejbframework.utils.Executor;
import com.cyrenia.modules.ejbframework.utils.OutputHandler;
import com.cyrenia.together.util.message.Informator;
import com.cyrenia.together.util.text.TextUtil;

import java.util.Properties;

/**
 * Compiles classes using the given command line, expanded with the given macros.
 *
 */
public class CompileManagerImpl implements CompileManager, OutputHandler {
    /** to informs a user */
    protected Informator myInformator;

    /** used command line at compilation */
    protected String myCmdLine;

    /** macros used to expand the command line */
    protected Properties myProperties;

    /**
     * creates the object for doing compilations
     */
    public CompileManagerImpl(Informator informator, String cmdLine, Properties allMacros) {
        myInformator = informator;
        myCmdLine = cmdLine;
        myProperties = allMacros;
    }

    /**
     * Tool stderr is shown to the user as errors and stdout as information.
     */
    public void appendErr(String message) {
        myInformator.printError(message);
    }

    public void appendOut(String message) {
        myInformator.printInformation(message);
    }

    /**
     * Compiles given set of files.
     *
     * @param fileNames      files to compile
     * @param sourcePath     source path passed to the compiler
     */
    public void compileFiles(String fileNames, String sourcePath) throws StepException {
        // Distinct codes separate the outcomes: 2 means nothing to compile, and 1 means the tool
        // exited nonzero.
        if(fileNames == null || fileNames.length() < 1) {
            throw new StepException("No classes for compile, skipped", 2);
        }

        // These macros overwrite earlier values in myProperties and stay there after the call.
        myProperties.put("classes_to_compile", fileNames);
        myProperties.put("source_path", sourcePath);

        String fullCommandLine = TextUtil.expandString(myCmdLine, myProperties);
        // The tool runs in the directory named by the TEMP_OUT macro.
        String directory = myProperties.getProperty("TEMP_OUT");
        int retCode = -1;
        try {
            retCode = Executor.execute(fullCommandLine, directory, this);
        } catch(ExecuteException ee) {
            throw new StepException("Execute tool error: " + ee.getMessage());
        }

        // Any nonzero exit code counts as failure, whether 1 or -1.
        if(retCode != 0) {
            throw new StepException("Tool executed with return code " + retCode, 1);
        }
    }
}
