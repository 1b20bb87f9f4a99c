package com.cyrenia.modules.qa.utils;

import com.cyrenia.modules.qa.ChosenNodes;
import com.cyrenia.modules.qa.api.Plugin;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciCaseStatement;
import com.cyrenia.openapi.sci.SciCatchBlockStatement;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciCompoundStatement;
import com.cyrenia.openapi.sci.SciDeclarationStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciExpressionStatement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciReturnStatement;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciSwitchStatement;
import com.cyrenia.openapi.sci.SciThrowList;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.SciThrowStatement;
import com.cyrenia.openapi.sci.SciTryStatement;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciThrowSpecifierEnumeration;

import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This class is skeletal implementation of the Plugin interface.<p>
 *
 * Programmer should extend this class to create complete implementation of
 * the Plugin interface.<p>
 *
 * Progammer should overwrite methods getTitle() and
 * getPropertiesFileName() as these methods return default values.
 *
 *@see Plugin
 */
public abstract class PluginImpl implements Plugin, PropertiesAccessor
{

  private JPanel emptyOptionsPane;
  private boolean chosen;
  protected SciClass currCls;
  protected SciMember currMbr;
  protected boolean stopIter = false;
  /**
   * All bits set, so by default both attributes and operations are scanned; subclasses clear bits
   * to skip one kind.
   */
  protected int procGoal = 65535; // what we have to process: attributes and operations
  public final static int PROC_ATTRS = 1;
  public final static int PROC_OPERS = 2;
  protected Tracer tracer = new Tracer();
  /**
   * This method returns whether plugin can process byte code or not.
   * By default plugins cannot process byte code.
   *@return true if module can process byte code.
   */
  public boolean canProcessByteCode() {
    return false;
  }
  /**
   * This method returns whether plugin can process CPP code or not.
   * By default returns false.
   *
   *@return true if module can process CPP.
   */
  protected boolean canProcessCPP() {return false;}
  /**
   * This method returns whether plugin can process Java code or not.
   * By default returns true.
   *
   *@return true if module can process Java.
   */
  protected boolean canProcessJava() {return true;}
  /**
   * This method returns whether plugin can process given language or not.
   * By default returns "canProcessJava()" if programming language is "java",
   * and returns "canProcessCPP()" if programming language is "cpp".
   * If programming language is not Java or CPP returns false.
   *
   *@param lang programming language to test for
   */
  public boolean canProcessLanguage (String lang) {
    if (lang.equals("java"))
      return canProcessJava();
    if (lang.equals("cpp"))
      return canProcessCPP();
    return false;
  }
  /**
   * Creates plugin's options pane.
   * Default implementation returns an
   * empty panel.
   *
   *@see PluginImpl#getOptionsPane
   *@see PluginImpl#restoreOptions
   *@see PluginImpl#storeOptions
   *@see PluginImpl#updateOptionsPane
   */
  public JComponent createOptionsPane() {
    // Each call replaces the stored panel, and getOptionsPane() returns only the latest one.
    emptyOptionsPane = new JPanel();
    return emptyOptionsPane;
  }
  /**
   * This method examines an expression of some statement or declaration.
   * It is called from processExpression() method.
   * <p>
   * This implementation does nothing; derived classes should overwrite this method.
   * <br>
   *@param expr is expression to examine
   *@see PluginImpl#processExpression
   */
  protected void examineExpression (SciExpression expr) {}
  /**
   * This method returns the short name of a plugin.
   * <br>
   *
   *@return plugin's short name.
   */
  public String getAbbreviation() {
    return Utils.getClsName(this);
  }
  /**
   * By default all plugins are chosen, i.e. getDefaultChoice()
   * returns <b>true</b>.
   *
   *@return <b>true</b> if plugin should be chosen by default
   */
  public boolean getDefaultChoice() {return true;}
  /**
   * This method returns the name of the plugin's description file.
   *
   *@return description file name.
   */
  public abstract String getDescriptionFileName();
  /**
   * Returns group name for given plugin.
   * This implementation returns "undefined".
   *
   *@return group name
   *@see Plugin#getGroupName
   */
  public String getGroupName() {
    return "undefined";
  }
  /**
   * Gets plugin's options pane.
   *
   *@see PluginImpl#createOptionsPane
   */
  public JComponent getOptionsPane() {
    return emptyOptionsPane;
  }
  /**
   * Returns JDK Properties object that is associated with given plugin.
   *
   *@return properties object
   */
  protected abstract Properties getProperties();
  /**
   * This method returns the name of the plugin's properties file.
   * <br>
   * Default implementation returns an empty string.
   *
   *@return plugin's properties file name.
   */
  public String getPropertiesFileName() {
    return "";
  }
  /**
   * This methods gets plugin's properties.
   * It add prefix to property name to avoid duplication of names.
   * It does the same as Utils.getProperty(getProperties(), propName, defaultValue),
   * but adds prefix to property name (see method getPropertyPrefix()).
   *
   *@see PluginImpl#getPropertyPrefix
   *@see Utils#getProperty(Properties,String,int)
   */
  public int getProperty (String propName, int defaultValue) {
    return Utils.getProperty(getProperties(),
        getPropertyPrefix()+"."+propName, defaultValue);
  }
  /**
   * This methods gets plugin's properties.
   * It add prefix to property name to avoid duplication of names.
   * It does the same as getProperties().getProperty(propName, defaultValue),
   * but adds prefix to property name (see method getPropertyPrefix()).
   *
   *@see PluginImpl#getPropertyPrefix
   */
  public String getProperty (String propName, String defaultValue) {
    return getProperties().getProperty(
        getPropertyPrefix()+"."+propName, defaultValue);
  }
  /**
   * This methods gets plugin's properties.
   * It add prefix to property name to avoid duplication of names.
   * It does the same as Utils.getProperty(p, propName, defaultValue),
   * but adds prefix to property name (see method getPropertyPrefix()).
   *
   *@see PluginImpl#getPropertyPrefix
   */
  public boolean getProperty (String propName, boolean defaultValue) {
    return Utils.getProperty(getProperties(),
        getPropertyPrefix()+"."+propName, defaultValue);
  }
  /**
   * Returns prefix of properties names for given plugin.
   *
   *@return properties names prefix
   */
  protected abstract String getPropertyPrefix();
  /**
   * This method returns plugin's title.
   * Default implementation returns "Untitled".
   * <br>
   *
   *@return plugin's title.
   */
  public String getTitle() {return "Untitled";}
  /**
   * Returns true if object is contained in a ".class" file
   * and false otherwise.
   *
   *@return true if object does not contain java source
   */
  public static boolean isByteCode (SciObject obj) {
    if (obj==null)
      return false;
    SciFile file = obj.getContainingFile();
    if (file==null)
      return false;
    if (file.getName().endsWith(".class"))
      return true;
    return false;
  }
  /**
   * This plugin should return whether this plugin is currently chosen.
   * <br>
   *
   *@return true if plugin is currently chosen.
   */
  public boolean isChosen() {
    return chosen;
  }
  /**
   *
   *@return true if package is default package.
   */
  public static boolean isDefaultPkg (SciObject obj) {
    if (obj instanceof SciPackage) {
      SciPackage pkg = (SciPackage)obj;
      // A package counts as default only when there is exactly one project root and its qualified
      // name equals the package's.
      if (ChosenNodes.getProjectRoots().length==1 && ChosenNodes.getProjectRoots()[0].getQualifiedName().equals(pkg.getQualifiedName()))
        return true;
    }
    return false;
  }
  /**
   * Returns whether Whole project was chosen.
   *
   *@return true if whole project was chosen
   */
  public boolean isWholePrj() {return ChosenNodes.isWholePrj();}
  /**
   * Default implementation does nothing.
   */
  public void load() {}
  /**
   * This method is called before scanning of sci-model elements starts.
   * Default implementation does nothing and returns true.
   */
  public boolean prepare() {return true;}
  /**
   * Prints diagnostic messages to the CP messages window.
   *
   */
  public void printDiagnostics() {
    // Reading the current elements can itself throw, so every failure is caught and reported here
    // rather than propagated.
    try {
      Utils.winout("PLUGIN: "+getAbbreviation());

      if (currCls==null)
        Utils.winout("  currCls==null");
      else {
        Utils.winout("  currCls.getQualifiedName()="+currCls.getQualifiedName());
        Utils.winout("  currCls.isDeleted()="+currCls.isDeleted());
        Utils.winout("  currCls="+currCls);
      }

      if (currMbr==null)
        Utils.winout("  currMbr==null");
      else {
        Utils.winout("  currMbr.getName()="+currMbr.getName());
        Utils.winout("  currMbr.isDeleted()="+currMbr.isDeleted());
        Utils.winout("  currMbr="+currMbr);
      }
    }
    catch (Throwable innerThr) {
      Utils.winout("Error while trying to report error");
      Utils.winoutStackTrace(innerThr);
    }
  }
  /**
   * This method scans class object hirerarchy.
   *
   *@return true if object is class or anything else
   */
  protected boolean process (SciObject obj) {
    // Always returns true, whatever is skipped, so the caller's scan keeps going.
    if (!(obj instanceof SciClass))
      return true;
    if (((SciClass)obj).isDeleted())
      return true;
    if (!canProcessByteCode() && isByteCode(obj))
      return true;
    // Level and stop flag are reset for every class because an earlier traversal may have ended
    // early and left them unbalanced.
    tracer.level = 0; // reset iteration state
    stopIter = false;
    currCls = (SciClass)obj;
    currMbr = null;
    processClass(currCls);
    return true;
  }
  /**
   * This method examines an attribute object.
   *@param attr an attribute to examine
   */
  protected void processAttrib (SciAttribute attr) {
    if (tracer.trace)
      tracer.traceAttr(attr);
    processConceptVar(attr);
  }
  /**
   * This method scans class' attributes.
   *@param cls is class containing attributes to scan
   */
  protected void processAttribs (SciClass cls) {
    SciAttributeEnumeration attrs = cls.attributes();
    while (attrs.hasMoreElements()) {
      SciAttribute attr = attrs.nextSciAttribute();
      // Members with property 13 or marked deleted are skipped and never become currMbr.
      if (attr.hasProperty(13) || ((SciElement)attr).isDeleted())
        continue;
      // currMbr is set before the member is processed, so printDiagnostics can name the member
      // that failed.
      currMbr = attr;
      processAttrib(attr);
      if (stopIter)
        return;
    }
  }
  /**
   * This method examines a case statement in a switch.
   * @param cs is a case to process
   */
  protected void processCaseStmt (SciCaseStatement cs) {
    processExpression(cs.getExpression());
  }
  /**
   * This method processes a catch block.
   *
   *@param cs is a catch statement to process
   */
  protected void processCatchStmt (SciCatchBlockStatement cs) {
    processCodeBlock(((SciCompoundStatement)cs).getCodeBlock());
  }
  /**
   * This method examines given class (scans its members).
   *
   *@param cls is class to examine
   */
  protected void processClass (SciClass cls) {
    // Attributes are always scanned before operations, and a stop requested during attributes
    // skips operations entirely.
    if ((procGoal&PROC_ATTRS)!=0)
      processAttribs(cls);
    if (stopIter) return;
    if ((procGoal&PROC_OPERS)!=0)
      processOpers(cls);
  }
  /**
   * This method processes a code block.
   *
   *@param cb is a code block to process
   */
  protected void processCodeBlock (SciCodeBlock cb) {
    if (cb==null)
      return;
    SciStatementEnumeration stmts = cb.statements();
    while (stmts.hasMoreElements()) {
      processStatement(stmts.nextSciStatement());
      if (stopIter)
        return;
    }
  }
  /**
   * This method processes a compound statement.
   *
   *@param cs is a statement to process
   */
  protected void processCompStmt (SciCompoundStatement cs) {
    processCodeBlock(cs.getCodeBlock());
  }
  /**
   * This method processes a concept variable as member variable,
   *as operation parameter, or as a local variable.
   *
   *@param var is a variable to process (used in process parameters)
   */
  protected void processConceptVar (SciVariable var) {
    if (tracer.trace)
      tracer.traceVar("CVar", var);
    processInitValue(var.getInitialValue());
  }
  /**
   * This method processes a declaration statement.
   *
   *@param ds is a local variable declaration statement to process
   */
  protected void processDeclStmt (SciDeclarationStatement ds) {
    SciElementEnumeration elems = ds.elements();
    while (elems.hasMoreElements()) {
      SciElement elem = elems.nextSciElement();
      if (elem instanceof SciVariable) {
        processLocalVar((SciVariable)elem);
        if (stopIter)
          return;
      }
    }
  }
  /**
   * This method processes an expression statement.
   *
   *@param es is a statement to process
   */
  protected void processExprStmt (SciExpressionStatement es) {
    processExpression(es.getExpression());
  }
  /**
   * This method processes an expression.
   *
   *@param expr is an expression to process
   */
  protected void processExpression (SciExpression expr) {
    if (expr==null)
      return;
    // The level rises on entry and falls only on a normal exit; returning on stopIter leaves it
    // raised, and process() resets it for the next class.
    ++tracer.level;
    if (tracer.trace)
      tracer.traceExpr(expr);
    // The expression is examined before its operands, giving a preorder walk, and a stop request
    // there skips all operands.
    examineExpression(expr);
    if (stopIter)
      return;
    SciExpressionEnumeration exprs = expr.operands();
    while (exprs.hasMoreElements()) {
      processExpression(exprs.nextSciExpression());
      if (stopIter)
        return;
    }
    --tracer.level;
  }
  /**
   * This method processes if statement
   *
   *@param is is if statement to process
   */
  protected void processIfStmt (SciIfStatement is) {
    processExpression(is.getCondition());
    processCodeBlock(is.getThenCodeBlock());
    processCodeBlock(is.getElseCodeBlock());
  }
  /**
   * This method processes an initial value for member or local variable.
   *
   *@param expr is an expression to process
   */
  protected void processInitValue (SciExpression expr) {
    processExpression(expr);
  }
  /**
   * This method processes a local variable.
   *
   *@param var is an object to process
   */
  protected void processLocalVar (SciVariable var) {
    if (tracer.trace)
      tracer.traceVar("LVar", var);
    processConceptVar(var);
  }
  /**
   * This method processes a loop statement.
   *
   *@param ls is a statement to process
   */
  protected void processLoopStmt (SciLoopStatement ls) {
    // Each part may be null, since processStatement and processExpression both ignore null.
    processStatement(ls.getInitialization());
    processExpression(ls.getRepeatCondition());
    processStatement(ls.getIteration());
    processExpression(ls.getExitCondition());
    processCodeBlock(ls.getCodeBlock());
  }
  /**
   * This method examines an operation of the class.
   *
   *@param opr is an operation to examine
   */
  protected void processOper (SciOperation opr) {
    if (tracer.trace)
      tracer.traceOper(opr);
    // The body, parameters and throw list are taken through SciFunction, so every operation must
    // also be a SciFunction or the cast throws.
    SciParameterList pl = ((SciFunction)opr).getParameterList();
    SciParameterEnumeration params = pl.parameters();
    while (params.hasMoreElements()) {
      SciParameter param = params.nextSciParameter();
      // Parameter and throw-specifier loops do not check stopIter; a stop request is honoured only
      // once the body is reached.
      processParam(param);
    }
    SciThrowList tl = ((SciFunction)opr).getThrowList();
    SciThrowSpecifierEnumeration thrs = tl.throwSpecifiers();
    while (thrs.hasMoreElements()) {
      SciThrowSpecifier thr = thrs.nextSciThrowSpecifier();
      processThrowSpec(thr);
    }
    processCodeBlock(((SciFunction)opr).getBody());
  }
  /**
   * This method scans class' operations.
   *
   *@param cls is class containing operations to scan
   */
  protected void processOpers (SciClass cls) {
    SciOperationEnumeration oprs = cls.operations();
    while (oprs.hasMoreElements()) {
      SciOperation opr = oprs.nextSciOperation();
      if (opr.hasProperty(13) || ((SciElement)opr).isDeleted())
        continue;
      currMbr = opr;
      processOper(opr);
      if (stopIter)
        return;
    }
  }
  /**
   * This method processes a operation parameter.
   *
   *@param param is a parameter to process
   */
  protected void processParam (SciParameter param) {
    if (tracer.trace)
      tracer.traceVar("Param", param);
    processConceptVar(param);
  }
  /**
   * This method processes a return statement.
   *
   *@param rs is a statement to process
   */
  protected void processReturnStmt (SciReturnStatement rs) {
    processExpression(rs.getReturnExpression());
  }
  /**
   * This method processes a statement (common)
   *
   *@param stmt is a statement to process
   */
  protected void processStatement (SciStatement stmt) {
    if (stmt==null)
      return;
    ++tracer.level;
    if (tracer.trace)
      tracer.traceStmt(stmt);

    if (stmt instanceof SciCaseStatement)
      processCaseStmt((SciCaseStatement)stmt);

    // A compound statement may also match one of the branches below, so a single statement can be
    // dispatched twice.
    if (stmt instanceof SciCompoundStatement) {
      if (stmt instanceof SciCatchBlockStatement)
        processCatchStmt((SciCatchBlockStatement)stmt);
      else if (stmt instanceof SciSwitchStatement)
        processSwitchStmt((SciSwitchStatement)stmt);
      else
        processCompStmt(((SciCompoundStatement)stmt));
    }
    if (stmt instanceof SciDeclarationStatement)
      processDeclStmt(((SciDeclarationStatement)stmt));
    else if (stmt instanceof SciExpressionStatement)
      processExprStmt(((SciExpressionStatement)stmt));
    else if (stmt instanceof SciIfStatement)
      processIfStmt(((SciIfStatement)stmt));
    else if (stmt instanceof SciLoopStatement)
      processLoopStmt(((SciLoopStatement)stmt));
    else if (stmt instanceof SciReturnStatement)
      processReturnStmt(((SciReturnStatement)stmt));
    else if (stmt instanceof SciThrowStatement)
      processThrowStmt(((SciThrowStatement)stmt));
    else if (stmt instanceof SciTryStatement)
      processTryStmt(((SciTryStatement)stmt));

    // As in processExpression, the level is left raised when the walk stops.
    if (stopIter) return;
    --tracer.level;
  }
  /**
   * This method processes a switch statement.
   *
   *@param ss is a switch statement to process.
   */
  protected void processSwitchStmt (SciSwitchStatement ss) {
    processExpression(ss.getExpression());
    processCodeBlock(((SciCompoundStatement)ss).getCodeBlock());
  }
  /**
   * This method processes a throw specifier.
   *
   *@param thr is a throw specifier to process
   */
  protected void processThrowSpec (SciThrowSpecifier thr) {
    // Throw specifiers are visited but ignored here; a subclass must override this method to
    // inspect them.
    return;
  }
  /**
   * This method processes a throw statement.
   *
   *@param ts is a throw statement to process
   */
  protected void processThrowStmt (SciThrowStatement ts) {
    processExpression(ts.getExpression());
  }
  /**
   * This method processes a try statement.
   *
   *@param ts is a try statement to process
   */
  protected void processTryStmt (SciTryStatement ts) {
    processStatement(ts.getTryBlock());
    SciStatementEnumeration ctchs = ts.catchBlocks();
    while (ctchs.hasMoreElements()) {
      processStatement(ctchs.nextSciStatement());
      if (stopIter)
        return;
    }
    // The finally block is processed even after a stop request from the try block, because no
    // check comes before it.
    processStatement(ts.getFinallyBlock());
  }
  /**
   * This methods sets plugin's properties.
   * It add prefix to property name to avoid duplication of names.
   * It does the same as Utils.putProperty(p, propName, value),
   * but adds prefix to property name (see method getPropertyPrefix()).
   *
   *@see PluginImpl#getPropertyPrefix
   */
  public void putProperty (String propName, int value) {
    Utils.putProperty(getProperties(),
        getPropertyPrefix()+"."+propName, value);
  }
  /**
   * This methods sets plugin's properties.
   * It add prefix to property name to avoid duplication of names.
   * It does the same as getProperties().put(propName, value),
   * but adds prefix to property name (see method getPropertyPrefix()).
   *
   *@see PluginImpl#getPropertyPrefix
   */
  public void putProperty (String propName, String value) {
    getProperties().put(getPropertyPrefix()+"."+propName, value);
  }
  /**
   * This methods sets plugin's properties.
   * It add prefix to property name to avoid duplication of names.
   * It does the same as Utils.putProperty(p, propName, value),
   * but adds prefix to property name (see method getPropertyPrefix()).
   *
   *@see PluginImpl#getPropertyPrefix
   */
  public void putProperty (String propName, boolean value) {
    Utils.putProperty(getProperties(),
        getPropertyPrefix()+"."+propName, value);
  }
  /**
   * Restore plugin's options.
   * In the default implementation restores only chosen flag.
   */
  public void restoreOptions() {
    // The chosen flag defaults to true when no stored value exists.
    setChosen(getProperty("Chosen", true));
  }
  /**
   * Set chosen flag.
   *@param chosen is the choice
   */
  public void setChosen (boolean chosen) {
    this.chosen = chosen;
  }
  /**
   * Store plugin's options. Default implementation stores chosen flag.
   *
   *@return true if options was stored.
   */
  public boolean storeOptions() {
    putProperty("Chosen", isChosen());
    return true;
  }
  /**
   * Sets values of controls in options pane.
   * Default implementation does nothing.
   *
   *@see Plugin#updateOptionsPane
   */
  public void updateOptionsPane() {}
}
