/*
 * Audits Java source and reports uses of classes whose package fails the allowed and banned
 * package patterns. processClass checks a class's extends list and, once per top-level file, its
 * imports, while processConceptVar, processOper and examineExpression check variable types, return
 * types, new expressions and references. Each check is gated by one of five boolean switches,
 * which, like the two pattern lists, are edited in the tabbed pane built by createOptionsPane.
 * prepare must succeed before run: it compiles the lists into patterns and clears the static set
 * of files whose imports were already checked.
 */
package com.cyrenia.modules.qa.audit.AIPR;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.BooleanHolder;
import com.cyrenia.modules.qa.utils.PCheckBox;
import com.cyrenia.modules.qa.utils.PListEditor;
import com.cyrenia.modules.qa.utils.PackagePattern;
import com.cyrenia.modules.qa.utils.PackagePatterns;
import com.cyrenia.modules.qa.utils.PropertiesAccessor;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciJavaImportList;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciJavaImportEnumeration;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Avoid Implementation Packages Referencing
 */
public class AIPR extends AuditPluginImpl {
    /**
     * Qualified names of files whose imports have been checked; static, so it is shared by every
     * instance of this plugin and is emptied only in prepare.
     */
    private static HashSet processedFiles = new HashSet();
    /**
     * Raw allowed and banned pattern strings, edited by plAllowed and plBanned and handed to
     * patterns.prepare; an empty allowed list makes prepare fail.
     */
    private Vector    vAllowed      = new Vector();
    private Vector    vBanned       = new Vector();
    /**
     * Compiled from vAllowed and vBanned in prepare; check returning false for a package name is
     * what each check reports as a violation.
     */
    private PackagePatterns patterns = new PackagePatterns();

    /**
     * Switches bound to the check boxes under the property names given in createOptionsPane; every
     * check except referencing variables starts enabled.
     */
    private BooleanHolder    imports         = new BooleanHolder(true);
    private BooleanHolder    declarations    = new BooleanHolder(true);
    private BooleanHolder    statics         = new BooleanHolder(true);
    private BooleanHolder    creation        = new BooleanHolder(true);
    private BooleanHolder    referencing     = new BooleanHolder(false);

    //各パラメーター・オプション用
    JPanel            panOptions;
    /**
     * Created only in createOptionsPane, so restoreOptions and storeOptions need that pane built
     * first.
     */
    private PPPListEditor    plAllowed;
    private PPPListEditor    plBanned;
    private PCheckBox        chkImports;
    private PCheckBox          chkDeclarations;
    private PCheckBox      chkStatics;
    private PCheckBox      chkCreation;
    private PCheckBox      chkReferencing;
    JTabbedPane       tabs;
    private JPanel    paneOpts;
    private JPanel     paneAllowed;
    private JPanel     paneBanned;

    /**
     * バイトコードを対象としない
     */
    @Override
    public boolean canProcessByteCode() { return false; }

    /**
     * importsの確認
     * @param cls クラス
     */
    private void checkImports(SciClass cls) {
        // Only a class with no containing class triggers the import check, since nested classes
        // share their file's imports.
        if (cls.getContainingClass() == null) {
            SciFile file = cls.getContainingFile();
            if (!processedFiles.contains(file.getQualifiedName())) {
                workImports(file);
            }
            // The file name is recorded after the check, so later classes in the same file skip
            // it.
            processedFiles.add(file.getQualifiedName());
        }
    }

    /**
     * Inheritancesのチェック
     * @param cls クラス
     */
    private void checkInheritances(SciClass cls) {
        // Only the extends list is examined here; each entry is resolved to its referenced element
        // and the entry is skipped unless that element is a class.
        SciInheritanceList extendsList = cls.getExtendsList();
        SciInheritanceEnumeration extendsEnum = extendsList.inheritances();

        while (extendsEnum.hasMoreElements()) {
            SciInheritance inh = extendsEnum.nextSciInheritance();
            SciElement el = ((SciReference)inh).getReferencedElement();
            if (el instanceof SciClass) {
                SciPackage pkg = ((SciClass)el).getContainingPackage();
                String s = pkg.getQualifiedName();
                if (!patterns.check(s)) {
                    // The violation is charged to the class being processed, at the inheritance
                    // entry.
                    AuditViolations.add(this, currCls, inh);
                }
            }
        }
    }

    /**
     * オプションパネルを生成
     * @return JPanel
     */
    @Override
    public JComponent createOptionsPane() {
        // Builds the option widgets, binding each editor and check box to its backing list or
        // switch and its property name.
        panOptions = new JPanel();

        // ';' is the separator the editors use for the stored property value.
        plAllowed    = new PPPListEditor(vAllowed, this, "Allowed", ';');
        plBanned     = new PPPListEditor(vBanned,  this, "Banned",  ';');
        chkImports         = new PCheckBox("Imports",                imports,    this, "Imports");
        chkDeclarations    = new PCheckBox("Declarations",           declarations,        this, "Declarations");
        chkStatics         = new PCheckBox("Static member access",   statics,   this, "Statics");
        chkCreation        = new PCheckBox("New operation",          creation,  this, "Creation");
        chkReferencing          = new PCheckBox("Referencing variables",  referencing,       this, "Referencing");
        // A left inset of 6 indents the check boxes inside the "Check" tab.
        chkImports.setBorder      (BorderFactory.createEmptyBorder(0, 6, 0, 0));
        chkDeclarations.setBorder (BorderFactory.createEmptyBorder(0, 6, 0, 0));
        chkStatics.setBorder      (BorderFactory.createEmptyBorder(0, 6, 0, 0));
        chkCreation.setBorder     (BorderFactory.createEmptyBorder(0, 6, 0, 0));
        chkReferencing.setBorder       (BorderFactory.createEmptyBorder(0, 6, 0, 0));
        paneOpts = new JPanel();
        paneOpts.setLayout(new BoxLayout(paneOpts, BoxLayout.Y_AXIS));
        paneOpts.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        paneOpts.add(Box.createVerticalStrut(6));
        paneOpts.add(chkImports);
        paneOpts.add(chkDeclarations);
        paneOpts.add(chkStatics);
        paneOpts.add(chkCreation);
        paneOpts.add(chkReferencing);
        paneAllowed = new JPanel();
        paneAllowed.setLayout(new BoxLayout(paneAllowed, BoxLayout.X_AXIS));
        paneAllowed.add(plAllowed);
        paneBanned = new JPanel();
        paneBanned.setLayout(new BoxLayout(paneBanned, BoxLayout.X_AXIS));
        paneBanned.add(plBanned);
        tabs = new JTabbedPane();
        tabs.addTab("Check", paneOpts);
        tabs.addTab("Allowed",   paneAllowed);
        tabs.addTab("Banned",    paneBanned);
        panOptions.setLayout(new BoxLayout(panOptions, BoxLayout.X_AXIS));
        panOptions.add(tabs);
        // Keeps the tabbed pane the same size as the options panel whenever the panel is resized.
        panOptions.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                Rectangle r = panOptions.getBounds();
                tabs.setBounds(r);
            }
        });
        return panOptions;
    }

    /**
     * 式(生成・参照)の確認
     * @param expr SciExpression
     */
    @Override
    protected void examineExpression(SciExpression expr) {
        // Returns at once when none of the three expression checks is enabled.
        if (!statics.getValue() && !creation.getValue() && !referencing.getValue())
            return;
        // 20: new式
        if (creation.getValue() && expr.getKind() == 20) {
            // Checks the type produced by the new expression; returning here keeps that expression
            // from also being examined as a reference. With creation off, kind 20 falls through to
            // the kind 16 test and returns.
            if (!verifyType(expr.getType()))
                AuditViolations.add(this, currCls, expr);
            return;
        }
        // 16: 参照式
        if (expr.getKind() != 16)
            return;
        // The kind 16 test above ensures this cast matches the expression.
        SciReferenceExpression re = (SciReferenceExpression)expr;
        SciElement refEl = re.getReferencedElement();
        if (refEl == null)
            return;

        // A variable reference is judged by the variable's declared type, and only when
        // referencing variables is enabled.
        if (refEl instanceof SciVariable) {
            if (referencing.getValue() && !verifyType(((SciVariable)refEl).getType()))
                AuditViolations.add(this, currCls, expr);
        } else if (refEl instanceof SciClass) {
            // A class named directly under a parent expression of kind 20 or 21 falls under the
            // creation switch; any other class reference, such as the Foo in Foo.bar, falls under
            // the statics switch.
            boolean newInstance = false;
            SciExpression parent = expr.getParent();
            if (parent != null) {
                int kind = parent.getKind();
                if (kind == 21 ||kind == 20)
                    newInstance = true;
            }

            if (newInstance) {
                if (creation.getValue())
                    verifyClassPackage((SciClass)refEl, expr);
            } else if (statics.getValue())
                verifyClassPackage((SciClass)refEl, expr);
        }
    }

    /**
     * groupの名前を返す
     * @return String
     */
    @Override
    public String  getGroupName() {
        return "Coding Style";
    }

    /**
     * optionsPaneを取得
     * @return JComponent
     */
    @Override
    public JComponent getOptionsPane() {
        return panOptions;
    }

    /**
     * titleを返す
     * @return String
     */
    @Override
    public String getTitle() {
        return "Avoid Implementation Packages Referencing";
    }

    /**
     * 準備
     * @return boolean
     */
    public boolean prepare() {
        // Clearing the set lets every run recheck imports. Returns false, after showing a dialog,
        // when the allowed list is empty or the patterns reject the lists.
        processedFiles.clear();
        if (vAllowed.size() == 0) {
            TgUtils.showMsgDlg("Allowed list must be not empty");
            return false;
        }

        try { patterns.prepare(vAllowed, vBanned); }
        catch (IllegalArgumentException ex) {
            TgUtils.showMsgDlg(ex.getMessage());
            return false;
        }
        return true;
    }

    @Override
    protected void processClass(SciClass cls) {
        // Class-level checks run before the base class's own processing of the class.
        if (declarations.getValue()) {
            checkInheritances(cls);
        }
        if (imports.getValue()) {
            checkImports(cls);
        }
        super.processClass(cls);
    }

    @Override
    protected void processConceptVar(SciVariable var) {
        // A variable whose declared type is disallowed is reported with its declaration text as
        // the message detail.
        if (declarations.getValue() && !verifyType(var.getType()))
            AuditViolations.add(this, currCls, var, getTitle(),
                ((SciElement)var).getDeclarationText());
        super.processConceptVar(var);
    }

    @Override
    protected void processOper(SciOperation opr) {
        if (declarations.getValue()) {
            // The return type is read through a SciFunction cast; a null type passes verifyType,
            // so getText below is reached only for a type that exists.
            SciType type = ((SciFunction)opr).getReturnType();
            if (!verifyType(type)) {
                // Builds a short signature such as "Foo bar(...)" for the report, which is charged
                // to the operation itself.
                String s = type.getText() + " " + opr.getName() + "(...)";
                AuditViolations.add(this, opr, opr, getTitle(), s);
            }
        }
        super.processOper(opr);
    }

    @Override
    public void restoreOptions() {
        // Seeds the allowed list with the single pattern "*" before the editors restore their
        // stored values.
        vAllowed.removeAllElements();
        vAllowed.add("*");
        plAllowed.restoreOptions();
        plBanned.restoreOptions();
        chkImports.restoreOptions();
        chkDeclarations.restoreOptions();
        chkStatics.restoreOptions();
        chkCreation.restoreOptions();
        chkReferencing.restoreOptions();
        super.restoreOptions();
    }

    /**
     * 対象の実行
     * @param obj SciObject
     * @return boolean
     */
    public boolean run(SciObject obj) {
        // Sets procGoal to 3 and processes the object; the result is always true.
        procGoal = 3;
        process(obj);
        return true;
    }

    @Override
    public boolean storeOptions() {
        // Each allowed entry must be a valid package pattern before anything is stored; the first
        // bad one shows a dialog and stops.
        for (int i=0; i < plAllowed.getCount(); i++) {
            String s = plAllowed.getStringAt(i);
            if (!PackagePattern.isCorrect(s)) {
                TgUtils.showMsgDlg("Incorrect package pattern: '" + s + "'");
                return false;
            }
        }
        // Evaluation stops at the first store that fails.
        return plAllowed.storeOptions() && plBanned.storeOptions() &&
               chkImports.storeOptions() && chkDeclarations.storeOptions() &&
               chkStatics.storeOptions() && chkCreation.storeOptions() &&
               chkReferencing.storeOptions() && super.storeOptions();
    }

    /**
     * パッケージの検証
     * @param cls クラス
     * @param violator SciObject
     */
    private void verifyClassPackage(SciClass cls, SciObject violator) {
        // Reports the violator when the class's containing package fails the patterns.
        SciPackage pkg = cls.getContainingPackage();
        String s = pkg.getQualifiedName();
        if (!patterns.check(s))
            AuditViolations.add(this, currCls, violator);
    }

    /**
     * 型の検証
     * @param type 型
     * @return 許可されていればtrue
     */
    private boolean verifyType(SciType type) {
        // A null type passes. Generic arguments are cut at the first '<', so "java.util.Map<K,V>"
        // becomes "java.util.Map".
        if (type != null) {
            String s = type.getCanonicalText();
            int lt = s.indexOf('<');
            if (lt >= 0)
                s = s.substring(0, lt);
            // The package is whatever comes before the last dot of the canonical text without its
            // generic arguments. For "java.util.List" that is "java.util".
            int pos = s.lastIndexOf('.');
            // Text with no dot, such as "int", has no package part and passes without a pattern
            // check.
            if (pos >= 0) {
                s = s.substring(0, pos);
                if (!patterns.check(s))
                    return false;
            }
        }
        return true;
    }

    /**
     * importsの検査
     * @param file SciFile
     */
    private void workImports(SciFile file) {
        // A file without an import list has nothing to check.
        SciJavaImportList il = file.getJavaImportList();
        if (il == null)
            return;

        SciJavaImportEnumeration imports = il.imports();
        while (imports.hasMoreElements()) {
            SciJavaImport imp = imports.nextSciJavaImport();
            String s = imp.getImportText();
            // The last segment is dropped, so "java.util.List" and "java.util.*" both yield
            // "java.util"; text with no dot, or with a dot only in front, is checked whole.
            int pos = s.lastIndexOf('.');
            if (pos > 0)
                s = s.substring(0, pos);
            if (!patterns.check(s))
                AuditViolations.add(this, currCls, imp);
        }
    }

    /**
     * List editor for pattern lists that accepts a new entry only if PackagePattern.isCorrect
     * accepts it, and otherwise shows a dialog.
     */
    static class PPPListEditor extends PListEditor {
        public PPPListEditor(Vector values, PropertiesAccessor propertiesAccessor, String propName, char separator) {
            super(values, propertiesAccessor, propName, separator);
        }

        protected boolean checkNewValue(String newValue) {
            if (PackagePattern.isCorrect(newValue))
                return true;
            TgUtils.showMsgDlg("Incorrect package pattern: '" + newValue + "'");
            return false;
        }

        /**
         * Adds nothing to the base initialisation.
         */
        protected void init() {
            super.init();
        }
    };
}
