/*
 * Checks the names of packages, classes, interfaces, attributes, constants, operations, parameters
 * and local variables against Perl5 regular expressions, and reports each mismatch through
 * AuditViolations. createOptionsPane builds the text fields that hold the pattern sources, and it
 * must run first because the later methods use those fields. restoreOptions fills the fields from
 * stored properties or defaults and loads the package prefix set. prepare compiles the fields into
 * the shared Pattern fields. run then sends each SciObject to workPackage or workClass. workClass
 * walks attributes and operations, and it walks operation bodies through the mutually recursive
 * workCodeBlock and workStatement.
 */
package com.cyrenia.modules.qa.audit.NC;

import com.oroinc.text.regex.MalformedPatternException;
import com.oroinc.text.regex.Pattern;
import com.oroinc.text.regex.PatternCompiler;
import com.oroinc.text.regex.PatternMatcher;
import com.oroinc.text.regex.Perl5Compiler;
import com.oroinc.text.regex.Perl5Matcher;
import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.BooleanHolder;
import com.cyrenia.modules.qa.utils.PCheckBox;
import com.cyrenia.modules.qa.utils.PListEditor;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.modules.qa.utils.PropertiesAccessor;
import com.cyrenia.modules.qa.utils.TgUtils;
import com.cyrenia.modules.qa.utils.Utils;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciCompoundStatement;
import com.cyrenia.openapi.sci.SciDeclarationStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * <H3>This audit does the following:</H3>
<UL><LI>Package names are lower letters.</LI>
    <LI>Class names are written in Mixed Case and start with an upper letter.</LI>
    <LI>Interface names are written in Mixed Case and start with an upper letter.</LI>
    <LI>Attribute names follow Lowercase camelCase rule in their names.</LI>
    <LI>Constants are written in English upper letters.</LI>
    <LI>Operation names follow Lowercase camelCase rule in their names.</LI>
    <LI>Parameter names use lowercase word separation.
        The first word is written without capital.
    </LI>
    <LI>Variable names use lowercase word separation.
        The first word is written without capital.
    </LI>
</UL>
<P>The allowed Naming Style can be customized to specific needs by redefining
the following regular expressions, accordingly:
</P><UL>
    <LI><B><TT>Package</TT></B> : [a-z][a-z0-9]*
    </LI><LI><B><TT>Class</TT></B> : [A-Z][a-zA-Z0-9]*
    </LI><LI><B><TT>Interface</TT></B> : [A-Z][a-zA-Z0-9]*
    </LI><LI><B><TT>Attribute</TT></B> : [a-z][a-zA-Z0-9]*
    </LI><LI><B><TT>Constant</TT></B> : [A-Z][A-Z0-9_]*
    </LI><LI><B><TT>Operation</TT></B> : [a-z][a-zA-Z0-9]*
    </LI><LI><B><TT>Parameter</TT></B> : [a-z][a-z0-9]*
    </LI><LI><B><TT>Variable</TT></B> : [a-z][a-z0-9]*
</LI></UL>

Additionally you may want to activate the check box "Validate package prefixes",
which will compare the first part of each package qualified name to the list of
allowed prefixes.
 */

public class NC
extends AuditPluginImpl {

    //------------------------------------------------------------------- Fields

    private PatternCompiler compiler = new Perl5Compiler();
    /**
     * Shared by every chk method. Perl5Matcher.matches succeeds only when the whole name matches,
     * not a substring. For example, "myField" matches [a-z][a-zA-Z0-9]* but "my_field" does not,
     * because the underscore stops the match before the end.
     */
    private PatternMatcher  matcher  = new Perl5Matcher ();
    /**
     * These fields stay null until prepare compiles them from the text fields. Each chk method
     * reads exactly one of them, so none of the chk methods may run before a successful prepare.
     */
    private Pattern         patternPackage;
    private Pattern         patternClass;
    private Pattern         patternInterface;
    private Pattern         patternAttribute;
    private Pattern         patternConstant;
    private Pattern         patternOperation;
    private Pattern         patternParameter;
    private Pattern         patternVariable;

    /**
     * Holds the "Validate package prefixes" state. It starts false, and cbCheckPackagePrefs reads
     * and writes it under the property name CheckPackagePrefixes.
     */
    private BooleanHolder   checkPackagePrefs = new BooleanHolder (false);
    /**
     * The allowed first segments of qualified package names. restoreOptions refills it, the prefix
     * list editor edits it in place, and chkPackage reads it.
     */
    HashSet packagePrefs = new HashSet (250);
    /**
     * A semicolon-separated list of default prefixes such as com and org. restoreOptions splits it
     * into packagePrefs on every restore.
     */
    private static final String defaultPrefs =
"com;edu;gov;mil;net;org;ad;ae;af;ag;ai;al;am;an;ao;aq;ar;as;at;au;aw;az;" +
"ba;bb;bd;be;bf;bg;bh;bi;bj;bm;bn;bo;br;bs;bt;bv;bw;by;bz;ca;cc;cd;cf;" +
"cg;ch;ci;ck;cl;cm;cn;co;cr;cu;cv;cx;cy;cz;de;dj;dk;dm;do;dz;ec;ee;eg;" +
"eh;er;es;et;fi;fj;fk;fm;fo;fr;ga;gb;gd;ge;gf;gh;gi;gl;gm;gn;gp;gq;gr;" +
"gs;gt;gu;gw;gy;hk;hm;hn;hr;ht;hu;id;ie;il;in;io;iq;ir;is;it;jm;jo;jp;" +
"ke;kg;kh;ki;km;kn;kp;kr;kw;ky;kz;la;lb;lc;li;lk;lr;ls;lt;lu;lv;ly;ma;" +
"mc;md;mg;mh;mk;ml;mm;mn;mo;mp;mq;mr;ms;mt;mu;mv;mw;mx;my;mz;na;nc;ne;" +
"nf;ng;ni;nl;no;np;nr;nu;nz;om;pa;pe;pf;pg;ph;pk;pl;pm;pn;pr;ps;pt;pw;" +
"py;qa;re;ro;ru;rw;sa;sb;sc;sd;se;sg;sh;si;sj;sk;sl;sm;sn;so;sr;st;sv;" +
"sy;sz;tc;td;tf;tg;th;tj;tk;tm;tn;to;tp;tr;tt;tv;tw;tz;ua;ug;um;us;uy;" +
"uz;va;vc;ve;vg;vi;vn;vu;wf;ws;ye;yt;yu;za;zm;zw";

    // UI
    JPanel              panOptions;
    private JPanel      panMain;
    private JPanel      panPref;
    JTabbedPane         tabs;
    /**
     * Each label is paired with a text field whose text is the source of one regular expression.
     * prepare compiles that text, storeOptions saves it, and restoreOptions loads it.
     */
    private JLabel      lblPackage;
    private JTextField  edPackage;
    private JLabel      lblClass;
    private JTextField  edClass;
    private JLabel      lblInterface;
    private JTextField  edInterface;
    private JLabel      lblAttribute;
    private JTextField  edAttribute;
    private JLabel      lblConstant;
    private JTextField  edConstant;
    private JLabel      lblOperation;
    private JTextField  edOperation;
    private JLabel      lblParameter;
    private JTextField  edParameter;
    private JLabel      lblVariable;
    private JTextField  edVariable;
    /**
     * An empty label that serves only as a vertical filler in the General tab layout.
     */
    private JLabel      lblWeightedXY;

    private PCheckBox   cbCheckPackagePrefs;
    /**
     * Edits packagePrefs directly, reading and writing it as one ';'-separated property named
     * Prefixes.
     */
    private NCListEditor plPrefs;

    //------------------------------------------------------------------- Methods

    private void addAttributeViolation (SciAttribute attr) {
        // Each add method reports the offending element as both arguments, except the parameter
        // and variable methods, which pass the enclosing operation first.
        AuditViolations.add (this, attr, attr, "Nonstandard attribute name: " + attr.getName());
    }

    private void addClassViolation (SciClass cls) {
        AuditViolations.add (this, cls, cls, "Nonstandard class name: " + cls.getName());
    }

    private void addConstantViolation (SciAttribute cnst) {
        AuditViolations.add (this, cnst, cnst, "Nonstandard constant name: " + cnst.getName());
    }

    private void addInterfaceViolation (SciClass interf) {
        AuditViolations.add (this, interf, interf, "Nonstandard interface name: " + interf.getName());
    }

    private void addOperationViolation (SciOperation opr) {
        AuditViolations.add (this, opr, opr, "Nonstandard operation name: " + opr.getName());
    }

    private void addPackageViolation (SciPackage pkg) {
        AuditViolations.add (this, pkg, pkg, "Nonstandard package name: " + pkg.getName());
    }

    /**
     * The operation is passed as the first argument and the parameter as the second, so the
     * violation is tied to the operation that declares the parameter.
     */
    private void addParameterViolation (SciOperation opr, SciParameter param) {
        AuditViolations.add (this, opr, param, "Nonstandard parameter name: " + param.getName());
    }

    private void addVariableViolation (SciOperation opr, SciVariable var) {
        AuditViolations.add (this, opr, var, "Nonstandard variable name: " + var.getName());
    }

    /**
     * Each chk method returns true when the whole name matches its compiled pattern, and a false
     * result makes the caller add a violation.
     */
    private boolean chkAttribute (String name) {
        return matcher.matches (name, patternAttribute);
    }

    private boolean chkClass (String name) {
        return matcher.matches (name, patternClass);
    }

    private boolean chkConstant (String name) {
        return matcher.matches (name, patternConstant);
    }

    private boolean chkInterface (String name) {
        return matcher.matches (name, patternInterface);
    }

    private boolean chkOperation (String name) {
        return matcher.matches (name, patternOperation);
    }

    /**
     * Checks the package name against its pattern and, if enabled, the first
     * part of its qualified name against the allowed prefixes.
     */
    private boolean chkPackage (SciPackage pkg) {
        // The pattern is applied to the package's own name, while the prefix test below uses the
        // qualified name.
        if (!matcher.matches (pkg.getName(), patternPackage))
            return false;
        // The prefix test runs only when the checkbox is on and the set is not empty. An empty set
        // lets every package pass here.
        if (checkPackagePrefs.value) {
            if (packagePrefs.size() > 0) {
                String name = pkg.getQualifiedName();
                // For "com.cyrenia.modules", pos is 3 and "com" is looked up. A qualified name
                // without a dot is looked up whole.
                int pos = name.indexOf('.');
                return packagePrefs.contains(pos < 0 ? name : name.substring(0,pos));
            }
        }
        return true;
    }

    private boolean chkParameter (String name) {
        return matcher.matches (name, patternParameter);
    }

    private boolean chkVariable (String name) {
        return matcher.matches (name, patternVariable);
    }

    /**
     * Creates every control and the options panel. restoreOptions, prepare, storeOptions and
     * updateOptionsPane all dereference the fields set here, so this method has to be called
     * before any of them.
     */
    public JComponent createOptionsPane() {
        //------------------------------------------ Controls

        lblPackage   = new JLabel("Package:"  ,  SwingConstants.RIGHT);
        edPackage    = new JTextField("", 32 );

        lblClass     = new JLabel("Class:" ,  SwingConstants.RIGHT);
        edClass      = new JTextField("", 32);

        lblInterface = new JLabel("Interface:" ,  SwingConstants.RIGHT);
        edInterface  = new JTextField("", 32);

        lblAttribute = new JLabel("Attribute:" ,  SwingConstants.RIGHT);
        edAttribute  = new JTextField("", 32);

        lblConstant  = new JLabel("Constant:" ,  SwingConstants.RIGHT);
        edConstant   = new JTextField("", 32);

        lblOperation = new JLabel("Operation:" ,  SwingConstants.RIGHT);
        edOperation  = new JTextField("", 32);

        lblParameter = new JLabel("Parameter:" ,  SwingConstants.RIGHT);
        edParameter  = new JTextField("", 32);

        lblVariable  = new JLabel("Variable:" ,  SwingConstants.RIGHT);
        edVariable = new JTextField("", 32);

        lblWeightedXY = new JLabel ("", SwingConstants.LEFT);

        // The checkbox shares the checkPackagePrefs holder, so toggling it changes what chkPackage
        // sees without any further copying.
        cbCheckPackagePrefs = new PCheckBox ("Validate package prefixes",
        checkPackagePrefs,
        this, "CheckPackagePrefixes");

        // Passing packagePrefs itself, rather than a copy, means that edits in the Prefixes tab
        // are the values that chkPackage later tests.
        plPrefs = new NCListEditor (packagePrefs, this, "Prefixes", ';');

        //------------------------------------------ Layout

        panMain = new JPanel();
        panMain.setLayout(new GridBagLayout());

        // Labels take one grid cell with no horizontal weight, so all spare width goes to the text
        // fields.
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = GridBagConstraints.RELATIVE;
        labelConstraints.gridy = GridBagConstraints.RELATIVE;
        labelConstraints.gridheight = 1;
        labelConstraints.gridwidth = 1;
        labelConstraints.weightx = 0.0;
        labelConstraints.weighty = 0.0;
        labelConstraints.anchor = GridBagConstraints.CENTER;
        labelConstraints.fill = GridBagConstraints.HORIZONTAL;
        labelConstraints.insets = new Insets(0, 6, 0, 0);
        labelConstraints.ipadx = 0;
        labelConstraints.ipady = 0;

        GridBagConstraints editConstraints = new GridBagConstraints();
        editConstraints.gridx = GridBagConstraints.RELATIVE;
        editConstraints.gridy = GridBagConstraints.RELATIVE;
        editConstraints.gridheight = 1;
        // REMAINDER ends the grid row after each text field, so every label and field pair lands
        // on its own row.
        editConstraints.gridwidth = GridBagConstraints.REMAINDER;
        editConstraints.weightx = 1.0;
        editConstraints.weighty = 0.0;
        editConstraints.anchor = GridBagConstraints.CENTER;
        editConstraints.fill = GridBagConstraints.HORIZONTAL;
        editConstraints.insets = new Insets(8, 4, 0, 4);
        editConstraints.ipadx = 0;
        editConstraints.ipady = 0;

        panMain.add(lblPackage ,labelConstraints);
        panMain.add(edPackage, editConstraints);

        panMain.add(lblClass ,labelConstraints);
        panMain.add(edClass, editConstraints);

        panMain.add(lblInterface ,labelConstraints);
        panMain.add(edInterface, editConstraints);

        panMain.add(lblAttribute ,labelConstraints);
        panMain.add(edAttribute, editConstraints);

        panMain.add(lblConstant ,labelConstraints);
        panMain.add(edConstant, editConstraints);

        panMain.add(lblOperation ,labelConstraints);
        panMain.add(edOperation, editConstraints);

        panMain.add(lblParameter ,labelConstraints);
        panMain.add(edParameter, editConstraints);

        panMain.add(lblVariable ,labelConstraints);
        panMain.add(edVariable, editConstraints);

        // With weighty 1.0, the empty label absorbs all the extra vertical space, which keeps the
        // eight rows packed at the top of the tab.
        editConstraints.weighty = 1.0;
        editConstraints.insets = new Insets(0, 0, 0, 0);
        panMain.add(lblWeightedXY  ,editConstraints);

        panPref = new JPanel();
        panPref.setLayout (new BorderLayout ());
        panPref.add (cbCheckPackagePrefs, "North");
        panPref.add (plPrefs, "Center");
        panPref.setBorder (BorderFactory.createEmptyBorder (6, 6, 6, 6));

        tabs = new JTabbedPane ();
        tabs.addTab ("General", panMain);
        tabs.addTab ("Prefixes", panPref);

        //------------------------------------------ Finalize

        panOptions = new JPanel ();
        panOptions.setLayout (new BoxLayout (panOptions, BoxLayout.X_AXIS));
        panOptions.add (tabs);

        // Both listeners copy panOptions' bounds onto the tabbed pane, once when the panel is
        // resized and once when it gains an ancestor, so the tabs track the panel's size.
        panOptions.addComponentListener (new ComponentAdapter() {
            public void componentResized (ComponentEvent e) {
                Rectangle r = panOptions.getBounds();
                tabs.setBounds (r);
            }
        });
        panOptions.addAncestorListener (new AncestorListener () {
            public void ancestorAdded (AncestorEvent e) {
                Rectangle r = panOptions.getBounds();
                tabs.setBounds (r);
            }
            public void ancestorMoved (AncestorEvent event) {}
            public void ancestorRemoved (AncestorEvent event) {}
        });

        return panOptions;
    }

    public String getGroupName() {
        return "Naming Style";
    }

    /**
     * Returns null until createOptionsPane has run.
     */
    public JComponent getOptionsPane() {
        return panOptions;
    }

    public String getTitle() {
        return "Naming Conventions";
    }

    /**
     * Compilation stops at the first malformed pattern. Patterns compiled before that point keep
     * their new values and later ones keep their previous values, and returning false tells the
     * caller not to proceed with this audit.
     */
    public boolean prepare() {
        try {
            // Compile package name pattern.
            patternPackage    = compiler.compile (edPackage.getText());
            // Compile class name pattern.
            patternClass      = compiler.compile (edClass.getText());
            // Compile interface name pattern.
            patternInterface  = compiler.compile (edInterface.getText());
            // Compile class attribute pattern.
            patternAttribute  = compiler.compile (edAttribute.getText());
            // Compile constant name pattern.
            patternConstant   = compiler.compile (edConstant.getText());
            // Compile operation name pattern.
            patternOperation  = compiler.compile (edOperation.getText());
            // Compile parameter name pattern.
            patternParameter  = compiler.compile (edParameter.getText());
            // Compile variable name pattern.
            patternVariable   = compiler.compile (edVariable.getText());
        } catch (MalformedPatternException ex) {
            // The dialog text includes the exception, so the user sees which expression failed to
            // compile.
            TgUtils.showMsgDlg ("Bad pattern in naming conventions. " + ex);
            return false;
        }
        return true;
    }

    public void restoreOptions () {
        // Each field falls back to its built-in default expression when no property is stored
        // under that key.
        edPackage.setText   (getProperty ("Package", "[a-z][a-z0-9]*"));
        edClass.setText     (getProperty ("Class", "[A-Z][a-zA-Z0-9]*"));
        edInterface.setText (getProperty ("Interface", "[A-Z][a-zA-Z0-9]*"));
        edAttribute.setText (getProperty ("Attribute", "[a-z][a-zA-Z0-9]*"));
        edConstant.setText  (getProperty ("Constant", "[A-Z][A-Z0-9_]*"));
        edOperation.setText (getProperty ("Operation", "[a-z][a-zA-Z0-9]*"));
        edParameter.setText (getProperty ("Parameter", "[a-z][a-z0-9]*"));
        edVariable.setText  (getProperty ("Variable", "[a-z][a-z0-9]*"));

        cbCheckPackagePrefs.restoreOptions ();
        // The set is cleared and refilled with the defaults before plPrefs.restoreOptions runs, so
        // the list editor works on a set that already holds the default prefixes.
        packagePrefs.clear ();
        Utils.splitString (defaultPrefs, packagePrefs, ";");
        plPrefs.restoreOptions ();

        super.restoreOptions ();
    }

    /**
     * Classes that PluginImpl.isByteCode flags are skipped, and object types other than class and
     * package are ignored. The method returns true in every case.
     */
    public boolean run(SciObject obj) {
        if (obj instanceof SciClass) {
            if (PluginImpl.isByteCode (obj))
                return true;
            workClass ((SciClass)obj);
        } else if (obj instanceof SciPackage) {
            workPackage ((SciPackage)obj);
        }
        return true;
    }

    /**
     * Saves the raw text of each pattern field, whether or not it compiles, followed by the
     * checkbox and prefix list, and returns the result of the superclass's storeOptions.
     */
    public boolean storeOptions () {

        putProperty  ("Package",   edPackage   .getText ());
        putProperty  ("Class",     edClass     .getText ());
        putProperty  ("Interface", edInterface .getText ());
        putProperty  ("Attribute", edAttribute .getText ());
        putProperty  ("Constant",  edConstant  .getText ());
        putProperty  ("Operation", edOperation .getText ());
        putProperty  ("Parameter", edParameter .getText ());
        putProperty  ("Variable",  edVariable  .getText ());

        cbCheckPackagePrefs.storeOptions();
        plPrefs.storeOptions();
        return super.storeOptions();
    }

    /**
     * With an empty field, Math.max keeps the caret at 0. With "[a-z]" (length 5), the caret goes
     * to 4.
     */
    public void updateOptionsPane() {
        // place caret on the last character
        edPackage.setCaretPosition(Math.max(0, edPackage.getText().length() - 1));
    }

    private void workClass (SciClass cls) {
        // Exactly one of the interface or class patterns applies to each class, so a class gets at
        // most one name violation here.
        if (cls.hasProperty (8)) {
            // Class is interface.
            if (!chkInterface (cls.getName()))
                addInterfaceViolation (cls);
        } else {
            // Class is not an interface.
            if (!chkClass (cls.getName()))
                addClassViolation (cls);
        }

        // Check attributes of the class.
        SciAttributeEnumeration attrs = cls.attributes();
        while (attrs.hasMoreElements ()) {
            // Get next attribute in attrs enumeration.
            SciAttribute attr = attrs.nextSciAttribute();
            // Attributes with property 13 are skipped, with no check of either kind.
            if (attr.hasProperty (13))
                continue;
            // An attribute with property 6 but without property 5 is checked against neither the
            // constant pattern nor the attribute pattern.
            if (attr.hasProperty (6)) {
                // Only attributes that also have property 5 are checked as constants.
                if (attr.hasProperty (5) && !chkConstant (attr.getName()))
                    addConstantViolation (attr);
            }
            else
                if (!chkAttribute (attr.getName()))
                    addAttributeViolation (attr);

        }

        // Check operations of the class.
        SciOperationEnumeration oprs = cls.operations();
        while (oprs.hasMoreElements()) {
            // Get next operation in oprs enumeration.
            SciOperation opr = oprs.nextSciOperation();
            // Operations with property 13 are skipped entirely, including their parameters and
            // body.
            if (opr.hasProperty (13))
                continue;
            // Operations with property 9 are exempt from the name check.
            if (!opr.hasProperty (9))
                if (!chkOperation (opr.getName()))
                    addOperationViolation (opr);

            // Check parameters of the operation.
            SciParameterList pl = ((SciFunction)opr).getParameterList();
            // A null parameter list skips only the parameter checks, and the body is still walked
            // below.
            if (pl != null) {
                SciParameterEnumeration params = pl.parameters();
                while (params.hasMoreElements()) {
                    // Get next parameter in params enumeration.
                    SciParameter param = params.nextSciParameter();
                    if (!chkParameter (param.getName()))
                        addParameterViolation (opr, param);
                }
            }
            // Local variables are reported against this operation, however deeply they are nested
            // in the body.
            workCodeBlock (opr, ((SciFunction)opr).getBody());
        } // while
    }

    /**
     * A null block is a no-op, which lets workStatement pass missing then, else or loop blocks
     * without checking for them first.
     */
    private void workCodeBlock (SciOperation opr, SciCodeBlock cb) {
        if (cb == null)
            return;
        SciStatementEnumeration stmts = cb.statements();
        while (stmts.hasMoreElements())
            workStatement (opr, stmts.nextSciStatement());
    }

    /**
     * Only the package name is checked here, and the classes inside a package reach run as
     * separate objects.
     */
    private void workPackage (SciPackage pkg) {
        // Skip the <default> package.
        if (pkg.getName().equals ("<default>"))
            return;
        // Check name of the package.
        if (!chkPackage (pkg))
            addPackageViolation (pkg);
    }

    /**
     * Recurses through nested blocks. Statement types other than the four handled here contribute
     * nothing, and their contents are not visited.
     */
    private void workStatement (SciOperation opr, SciStatement stmt) {
        if (stmt == null)
            return;

        // At most two child blocks are collected, the then and else branches of an if, and both
        // are walked at the end for every statement kind.
        SciCodeBlock cb1 = null, cb2 = null;

        if (stmt instanceof SciCompoundStatement) {
            SciCompoundStatement cs = (SciCompoundStatement) stmt;
            cb1 = cs.getCodeBlock();
        } else if (stmt instanceof SciDeclarationStatement) {
            SciDeclarationStatement ds = (SciDeclarationStatement) stmt;
            SciElementEnumeration elems = ds.elements();
            while (elems.hasMoreElements()) {
                // Get next element of declaration
                SciElement elem = elems.nextSciElement();
                // Elements of a declaration that are not SciVariable instances are passed over
                // without a check.
                if (elem instanceof SciVariable) {
                    if (!chkVariable (elem.getName()))
                        addVariableViolation (opr, (SciVariable) elem);
                }
            }
        } else if (stmt instanceof SciIfStatement) {
            SciIfStatement is = (SciIfStatement) stmt;
            cb1 = is.getThenCodeBlock();
            cb2 = is.getElseCodeBlock();
        } else if (stmt instanceof SciLoopStatement) {
            SciLoopStatement ls = (SciLoopStatement) stmt;
            // The loop's initialization statement is walked as a statement, so variables declared
            // there are checked like any other declaration.
            workStatement (opr, ls.getInitialization());
            cb1 = ls.getCodeBlock();
        }

        // A block left null by the branches above is ignored by workCodeBlock.
        workCodeBlock (opr, cb1);
        workCodeBlock (opr, cb2);
    }

    /**
     * A prefix list editor that keeps PListEditor's behaviour and overrides only the check on new
     * values.
     */
    static class NCListEditor
    extends PListEditor {
        public NCListEditor (Collection values, PropertiesAccessor propertiesAccessor, String propName, char separator) {
            super (values, propertiesAccessor, propName, separator);
        }

        /**
         * Answers true for every string, so this check never rejects a candidate prefix.
         */
        protected boolean checkNewValue (String newValue) {
            return true;
        }

    }
}
