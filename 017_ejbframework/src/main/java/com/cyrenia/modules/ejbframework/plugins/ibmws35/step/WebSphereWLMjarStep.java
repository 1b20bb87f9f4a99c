package com.cyrenia.modules.ejbframework.plugins.ibmws35.step;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.AnyEJBFilter;
import com.cyrenia.modules.ejbframework.utils.Executor;
import com.cyrenia.modules.ejbframework.utils.OutputHandler;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Properties;
import java.util.Vector;

/**
 * Runs the WLMJAR tool once per package that holds home or remote interfaces of the beans in the
 * active diagram, then runs the move command after each run.
 */
public class WebSphereWLMjarStep extends DefaultToolStepImpl implements OutputHandler {


    /**
     * Forwards error output of the tool to the informator.
     */
    public void appendErr(String str){
        myPlugin.getInformator().printError(str);
    }

    /**
     * Forwards standard output of the tool to the informator.
     */
    public void appendOut(String str) {
        myPlugin.getInformator().printInformation(str);
    }

    public void execute(Properties props)
                                       throws StepException {
        super.execute(props);   
        
        ProjectScanner scanner = null;

        IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        RwiDiagram currentDiagram = null;
        if (activeDiagram != null) {
            currentDiagram = activeDiagram.getRwiDiagram();
            ScannerFilter anyEJBFilter = new AnyEJBFilter();
            scanner = new ProjectScanner(anyEJBFilter);
            scanner.setDiagram(currentDiagram);
            Vector allElements = scanner.getElements();

            // getting parameters for WLMJAR Tool
            //get working directory for executing command 
            String dir = props.getProperty("WLMFullDir");
            // Placeholders in the directory value are expanded from the same properties, so the
            // parameters can refer to each other.
            dir = TextUtil.expandString(dir, props);
            //get moving jar command
            String wlmjarMoveCmd = props.getProperty("WLMJARMoveCommand");
            wlmjarMoveCmd = TextUtil.expandString(wlmjarMoveCmd, props);           

            Vector homes = new Vector();
            Vector remotes = new Vector();
            // vector to maintain packages by unique:
            // if packages for Home and Remote interface the same => add names to one record
            // if packages are different => create two records
            Vector packages = new Vector();
            //helper values to generate the command line
            boolean isFoundPackage, isFoundHomePackage, isFoundRemotePackage;
            // homes, remotes and packages are parallel vectors; index j in each describes the same
            // package record.
            int j;
            String ejbRemotePackage, ejbHomePackage, ejbHome, ejbRemote, tempStr;
            String extFileName = props.getProperty("DeployJarName");
            extFileName = TextUtil.expandString(extFileName, props);

            for (int i = 0; i < allElements.size(); i++) {
                RwiElement bean = (RwiElement)allElements.elementAt(i);
                  // The EjbSet is looked up with the entity bean interface for every scanned bean,
                  // whichever kind of EJB the filter matched.
                  EjbSet ejbSet = EjbSet.getByComponent((RwiNode)bean, "javax.ejb.EntityBean");
                  ejbHomePackage = (((RwiPropertyMap)((RwiContainer)(ejbSet.getRwiNode("javax.ejb.EJBHome"))).getContainingPackage()).getProperty("$fullName"));
                  ejbHome = ((RwiPropertyMap)ejbSet.getRwiNode("javax.ejb.EJBHome")).getProperty("$name");
                  ejbRemotePackage = (((RwiPropertyMap)((RwiContainer)(ejbSet.getRwiNode("javax.ejb.EJBObject"))).getContainingPackage()).getProperty("$fullName"));
                  ejbRemote = ((RwiPropertyMap)ejbSet.getRwiNode("javax.ejb.EJBObject")).getProperty("$name");
                  //1.check in the vector packages for existing ejbHomePackage and ejbRemotePackage
                  isFoundPackage = false;
                  isFoundHomePackage = false;
                  isFoundRemotePackage = false;
                  // Every record matching the package is updated, so a package may collect several
                  // beans' names across iterations.
                  for ( j=0; j<packages.size(); j++) {
                      if ( ((String)packages.elementAt(j)).equals(ejbHomePackage)
                          && ejbRemotePackage.equals(ejbHomePackage) ) {
                         //just add names of the HOME and REMOTE interfaces to the already existing records
                         tempStr = (String)homes.elementAt(j);
                         // Each name is padded with spaces, so the indexOf test matches only a
                         // whole name: Acct does not match inside AcctHome.
                         if (tempStr.indexOf(" "+ejbHome+" ") == -1) {//if not already added
                            tempStr += "-IF "+ejbHome+" ";
                         }
                         homes.set(j, tempStr);
                         tempStr = (String)remotes.elementAt(j);
                         if (tempStr.indexOf(" "+ejbRemote+" ") == -1) {
                            tempStr += "-IF "+ejbRemote+" ";
                         }
                         remotes.set(j, tempStr);
                         isFoundPackage = true;
                      } // if
                      else if ( ((String)packages.elementAt(j)).equals(ejbHomePackage)
                          && !ejbRemotePackage.equals(ejbHomePackage) ) {
                         //just add the name of the HOME interface to the already existing record
                         tempStr = (String)homes.elementAt(j);
                         if (tempStr.indexOf(" "+ejbHome+" ") == -1) {
                            tempStr += "-IF "+ejbHome+" ";
                         }
                         homes.set(j, tempStr);
                         isFoundHomePackage = true;
                      } // else if
                      else if ( ((String)packages.elementAt(j)).equals(ejbRemotePackage)
                          && !ejbRemotePackage.equals(ejbHomePackage) ) {
                         //just add the name of the REMOTE interface to the already existing record
                         tempStr = (String)remotes.elementAt(j);
                         if (tempStr.indexOf(" "+ejbRemote+" ") == -1) {
                            tempStr += "-IF "+ejbRemote+" ";
                         }
                         remotes.set(j, tempStr);
                         isFoundRemotePackage = true;
                      } // else if
                  } // for
                  //2.if packages of HOME and REMOTE are the same and no record found => add one record
                  //3.if packages differ and no record found => add two records
                  if (!isFoundPackage) {
                      // When home and remote share a package, one record carries both names.
                      if ( ejbRemotePackage.equals(ejbHomePackage) ) {
                         packages.add(ejbHomePackage);
                         homes.add("-IF "+ejbHome+" ");
                         remotes.add("-IF "+ejbRemote+" ");
                      } // if
                      else if ( !ejbRemotePackage.equals(ejbHomePackage) ) {
                         // Split packages get a record for each package not yet present, each with
                         // an empty string for the interface kind that is not there, so the vectors
                         // stay aligned.
                         if (!isFoundHomePackage) {
                            packages.add(ejbHomePackage);
                            homes.add("-IF "+ejbHome+" ");
                            remotes.add("");
                         }
                         if (!isFoundRemotePackage) {
                            packages.add(ejbRemotePackage);
                            homes.add("");
                            remotes.add("-IF "+ejbRemote+" ");
                         }
                      } // else if
                  } // if (!isFound)
            } // for  
            //run WLMJAR Tool for each package
            int retCode = 0;
            int retCode1 = 0;
            for (int index=0; index<packages.size(); index++) {
                // append generated command line to the cmdLineForWLMJAR parameter
                String cmdLineForWLMJAR = " -J "+extFileName+" "+(String)homes.elementAt(index)+" "+
                                          (String)remotes.elementAt(index)+" -P "+(String)packages.elementAt(index)+" -M -V";
                // The generated arguments are stored as a property so the WLMJARCommandLine
                // template can pull them in when it is expanded.
                props.setProperty("cmdLineForWLMJAR", cmdLineForWLMJAR);
                String wlmjarCommandLine = props.getProperty("WLMJARCommandLine");
                wlmjarCommandLine = TextUtil.expandString(wlmjarCommandLine, props);
                try {
                    //run WLMJAR
                    retCode = Executor.execute(wlmjarCommandLine, dir, this);
                    //move Jar file
                    retCode1 = Executor.execute(wlmjarMoveCmd, dir, this);
                } catch (Exception ee) {
                    // Exceptions from either execution are printed and stop the step.
                    System.out.println(ee.getMessage());
                    throw new StepException(ee.getMessage(), 1);
                }
                // A nonzero code from either the tool or the move stops the remaining packages;
                // the message reports the first nonzero code.
                if (retCode != 0 || retCode1 != 0) {
                    throw new StepException("Tool executed with return code " + (retCode != 0 ? retCode : retCode1), 1);
                }
            } // for            
        } 
        else 
        {
            throw new StepException("Could not find an open diagram, check whether"+
                                    " a project is opened");
        } 
    } // execute
}
