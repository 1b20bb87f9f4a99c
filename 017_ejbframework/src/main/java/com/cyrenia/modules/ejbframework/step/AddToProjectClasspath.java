package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.util.text.TextUtil;

import java.io.File;
import java.util.Properties;

/**
 * Adds the given string to the project classpath 
 */
public class AddToProjectClasspath extends DefaultToolStepImpl {
    /**
     * Adds the expanded command line as one or more import paths of the active project.
     */
    public void execute(Properties props) throws StepException {
        super.execute(props);
        
        /* evaluate command line */
        String path = TextUtil.expandString(myCmdLine, props);
        
        /* evaluate separator */
        String separator = myParameters.getProperty("Separator");
        // A configured separator may itself contain properties to expand; when absent or empty,
        // ";" is assumed.
        if(separator != null && separator.length() > 0) {
            separator = TextUtil.expandString(separator, props);
        } else {
            separator = ";";
        }
        
        /* substitute separator with system specific */
        path = TextUtil.replace(path, separator , File.pathSeparator);
        // Quotes are removed after separator substitution, so quoted entries become bare path
        // pieces.
        path = TextUtil.replace(path, "\"" , "");
        
        // With no active project the step fails with a StepException.
        IdeProject ideProject = IdeProjectManagerAccess.getProjectManager().getActiveProject();
        if(ideProject == null) {
            throw new StepException("No active project to add the classpath to");
        }
        ideProject.addImportPath(path);
    }
}
