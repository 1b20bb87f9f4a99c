package com.cyrenia.modules.gendoc.api;

import com.cyrenia.modules.gendoc.docgenerator.TXT.TXTReportGenerator;
import com.cyrenia.modules.gendoc.metamodel.ReadMetaModelException;
import com.cyrenia.modules.gendoc.templatemanager.ReadTemplateException;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.utils.MiscUtils;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.io.OutputStream;

/**
 * Base class for a custom document approach. It implements utility methods and predefined model navigation behaviour.
 * To perform custom operations you need to create a Java class inheriting this one. Then you will write your custom code inside entry points overriding the methods for the wanted model elements.
 */
public class VisitorAdapter {
  /**
   * The is...Required entry points return these strings, not booleans. Returning NO filters the
   * element out of the document.
   */
  public static final String  YES               = "yes";
  public static final String  NO                = "no";

  protected IdeWindowManager  m_windowManager;
  protected IdeProject        m_ideActiveProject;

  TXTReportGenerator          m_generator       = null;
  boolean                     m_succeeded       = false;

  /**
   * Creates the output stream where generated document will be written. Override this method to return an OutputStream instance when appropriate.
   * @return The OutputStream where to put generated content.
   */
  protected OutputStream createOutputStream() {
    // Every byte is discarded, so a subclass that does not override this still runs the traversal
    // and its entry points but writes nothing.
    return new OutputStream() {
      public void write(int b) {
        // discards all output
      }
    };
  }

  /**
   * Reports if this asset has been successfully generated.
   * @return true if document generation was successful, false otherwise.
   */
  public boolean hasSucceeded() {
    return m_succeeded;
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return a description of the diagram
   */
  public String includeDiagram(GenDocContext context) {
    // Casts the context element to RwiPropertyMap. The context must therefore hold a resolved
    // element, or this throws.
    return new StringBuffer("Diagram: ").append(((RwiPropertyMap)context.getRwiElement()).getProperty("$name")).toString();
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return a description of the diagram node
   */
  public String includeDiagramNode(GenDocContext context) {
    return new StringBuffer("Diagram Node: ").append(((RwiPropertyMap)context.getRwiElement()).getProperty("$name")).toString();
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return a description of the member
   */
  public String includeMember(GenDocContext context) {
    return new StringBuffer("Member: ").append(((RwiPropertyMap)context.getRwiElement()).getProperty("$name")).toString();
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return a description of the package
   */
  public String includePackage(GenDocContext context) {
    String packageName = ((RwiPropertyMap)context.getRwiElement()).getProperty("$fullName");
    // A blank full name marks the default package, which is shown as "<default>". A null name
    // would throw here.
    if (packageName.trim().length() == 0) {
      packageName = "<default>";
    }
    return new StringBuffer("Physical package: ").append(packageName).toString();
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return a description of the package node
   */
  public String includePackageNode(GenDocContext context) {
    return new StringBuffer("Package Node: ").append(((RwiPropertyMap)context.getRwiElement()).getProperty("$name")).toString();
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return a description of the sub node
   */
  public String includeSubNode(GenDocContext context) {
    return new StringBuffer("SubNode: ").append(((RwiPropertyMap)context.getRwiElement()).getProperty("$name")).toString();
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return VisitorAdapter.NO to filter the diagram node out of this document. VisitorAdapter.YES to include the diagram node.
   */
  public String isDiagramNodeRequired(GenDocContext context) {
    // By default every element is included. Override to return NO for filtering.
    return YES;
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return VisitorAdapter.NO to filter the diagram out of this document. VisitorAdapter.YES to include the diagram.
   */
  public String isDiagramRequired(GenDocContext context) {
    return YES;
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return VisitorAdapter.NO to filter the member out of this document. VisitorAdapter.YES to include the member.
   */
  public String isMemberRequired(GenDocContext context) {
    return YES;
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return VisitorAdapter.NO to filter the package node out of this document. VisitorAdapter.YES to include the package node.
   */
  public String isPackageNodeRequired(GenDocContext context) {
    return YES;
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return VisitorAdapter.NO to filter the package out of this document. VisitorAdapter.YES to include the package.
   */
  public String isPackageRequired(GenDocContext context) {
    return YES;
  }

  /**
   * Implements predefined behaviour
   * @param context The context describing the current position in the model.
   * @return VisitorAdapter.NO to filter the sub node out of this document. VisitorAdapter.YES to include the sub node.
   */
  public String isSubNodeRequired(GenDocContext context) {
    return YES;
  }

  /**
   * Runs the document generation over the model and records whether it succeeded.
   */
  public void run() {
    // Any exception from creating, running or closing the stream marks the run as failed and shows
    // its message.
    try {
      OutputStream out = createOutputStream();
      m_succeeded = runGenerator(out);
      out.close();
    } catch (Exception e) {
      m_succeeded = false;
      if (m_windowManager == null) {
        m_windowManager = IdeAccess.getWindowManager();
      }
      showErrorMessage(e.getMessage());
    }
  }

  private boolean runGenerator(OutputStream out) {
    // This must be assigned first, because showErrorMessage uses it, including for the no-project
    // error below.
    m_windowManager = IdeAccess.getWindowManager();

    // This is a static flag, so it affects every MiscUtils user, not only this run.
    MiscUtils.useTogetherAPIs = true;

    IdeProjectManager ideProjManager = IdeAccess.getProjectManager();
    m_ideActiveProject = ideProjManager.getActiveProject();
    if (m_ideActiveProject == null) {
      showErrorMessage("No open project");
      return false;
    }

    try {
      // The metamodel and template files are read from this module folder under the IDE home
      // directory.
      String resDirectory = new StringBuffer(String.valueOf(IdeAccess.getIdeManager().getHomeDirectory())).append("/modules/com/cyrenia/modules/gendoc/api/".replace('/', java.io.File.separatorChar)).toString();
      m_generator = new TXTReportGenerator();
      m_generator.setProjectName(m_ideActiveProject.getName());
      // metamodel - template data:
      m_generator.loadTemplate(new StringBuffer(String.valueOf(resDirectory )).append("Visitor.mm").toString(),
                               new StringBuffer(String.valueOf(resDirectory )).append("Visitor.tpl").toString());
      // Passes the runtime class name, so the option names the overriding subclass rather than
      // VisitorAdapter.
      m_generator.addReportOption("visitorAdapter", getClass().getName());
      // model
      m_generator.setRootRwiObject(RwiModelAccess.getModel());
      // Only the root model is visited. Subpackages are not recursed into.
      m_generator.setRecurseSubpackages(false);
      // output stream
      m_generator.setOutputStream(out);
      // progress message text
      m_generator.setProgressMessageText("Searching model");
      // run
      m_generator.run();
      // A cancelled run counts as not succeeded even though generation returned normally.
      return !m_generator.isCanceled();
    } catch (TmplNotifyException e)
      { showErrorMessage(e.getMessage()); }
    catch (ReadMetaModelException e)
    { showErrorMessage(e.getMessage()); }
    catch (ReadTemplateException e)
    { showErrorMessage(e.getMessage()); }
    catch (Throwable e)
    { MiscUtils.showException(null, e); }

    // Reached only after one of the handlers above has already reported the error, so run() gets
    // false without a second message.
    return false;
  }

  /**
   * Relies on m_windowManager, which runGenerator assigns at its start, or run assigns before reporting an earlier failure.
   */
  protected void showErrorMessage(String errMsg) {
    m_windowManager.showMessageDialog("Visitor Error", 3, errMsg);
  }
}
