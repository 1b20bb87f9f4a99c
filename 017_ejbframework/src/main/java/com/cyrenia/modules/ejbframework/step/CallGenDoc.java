/*
 * Generates a plain-text GenDoc report into the file named by the expanded command line. The
 * metaModel and template parameters are required, and the optional scope parameter picks the root.
 * When scope is exactly MODEL the whole model is reported, with subpackages; otherwise the active
 * diagram is reported. The report is labelled with the active project's name. Errors from the
 * generator are turned into StepExceptions.
 */
package com.cyrenia.modules.ejbframework.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.gendoc.docgenerator.TXT.TXTReportGenerator;
import com.cyrenia.modules.gendoc.metamodel.ReadMetaModelException;
import com.cyrenia.modules.gendoc.templatemanager.ReadTemplateException;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.text.TextUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
* Generates a text report with GenDoc for the model or the active diagram.
*/
public class CallGenDoc extends DefaultToolStepImpl {
/**
    * Executes tool step
    */
    public void execute(Properties props) throws StepException {
        super.execute(props);
        
        // getOutputFileName
         String outputFileName = 
                        TextUtil.expandString(myCmdLine, props);
        // A null or whitespace-only file name stops the step. The metaModel and template
        // parameters are rejected only when absent, so an empty value is passed on.
        if(outputFileName == null || outputFileName.trim().length() == 0){
            throw new StepException("No output file specified");
        } 

        String metaModelFileName = myParameters.getProperty("metaModel");
        if(metaModelFileName != null){
            metaModelFileName = 
                TextUtil.expandString(metaModelFileName, props);
        }
        else {
            throw new StepException("No meta-model file specified");
        }
        
        String templateFileName = myParameters.getProperty("template");
        if(templateFileName != null){
            templateFileName = 
                TextUtil.expandString(templateFileName, props);
        }
        else {
            throw new StepException("No template file specified");
        }
        String scope = myParameters.getProperty("scope");
        if(scope != null){
            scope = 
                TextUtil.expandString(scope, props);
        } 

        
        // With no active project the step fails with a StepException.
        IdeProject ideProject = IdeAccess.getProjectManager().getActiveProject();
        if(ideProject == null) {
            throw new StepException("No active project to report on");
        }
        String projectName = ideProject.getName();
        try { 
            TXTReportGenerator txtGenerator =  new TXTReportGenerator();  
            txtGenerator.loadTemplate(metaModelFileName, templateFileName);
            txtGenerator.setProjectName(projectName);
            // Scope matching is exact and case-sensitive, so any other value, or none, reports on
            // the current diagram.
            if((scope != null) && scope.equals("MODEL")){
                txtGenerator.setRootRwiObject( RwiModelAccess.getModel());
                txtGenerator.setRecurseSubpackages
                    (true);
                txtGenerator.addReportOption("reportScope", "all_model");            
            } else {
                IdeDiagram ideActiveDiagram = IdeAccess.getDiagramManager().getActiveDiagram(); 
                txtGenerator.setRootRwiObject(ideActiveDiagram.getRwiDiagram());
                txtGenerator.addReportOption("reportScope", "current_diagram");
            }
        
        FileOutputStream fout = null;
        try{
            // The file is opened only after the template has loaded, so a bad template leaves no
            // output file behind.
            fout = new FileOutputStream(outputFileName);
        } catch(IOException e){
        throw new StepException("Can't create file: " + outputFileName);
        }
        txtGenerator.setOutputStream(fout);
        try{
            txtGenerator.run();
        } finally {
            // The stream is closed even when run throws. The cancel check comes after the close,
            // so a cancelled run still leaves a closed, partial file.
            fout.close();
        }
        if(txtGenerator.isCanceled()){
            throw new StepException("Generator was canceled");
        }
        } catch(StepException e){
            // This catch must come first; otherwise the Throwable handler would turn the step's
            // own messages, such as the file and cancel errors, into the generic internal error.
            throw e;
        } catch(TmplNotifyException e){
            throw new StepException(e.getMessage());
        } catch(ReadMetaModelException e){
            throw new StepException(e.getMessage());
        } catch(ReadTemplateException e){
            throw new StepException(e.getMessage());
        } catch(Throwable e){
            // all other exceptions are caught here
            MiscUtils.showException(null, e);
            // Any other throwable, including an IOException from closing the stream, is shown to
            // the user before the step fails.
            throw new StepException("GenDoc intenal error");
        }
    }
}
