/*
 * Base for class scopes in the source model. It gives default answers for extends and implements:
 * no relations, empty texts, and setters that return false. It lists fields and methods through
 * SyntaxTreeUtil and leaves adding and removing fields and methods to subclasses. addImplements
 * and removeImplements forward to newRelation and removeRelation, which subclasses can override,
 * while the extends counterparts do nothing here.
 */
package unnamed;

import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

/**
 * Every constructor, copyTo and touch take a new timestamp from AskImpl.getTimestamp, so
 * getTimestamp changes whenever the class scope is created, copied or touched.
 */
public abstract class Model extends ClassDeclarationBase implements ClassScope {
    /**
     * Stamp read by getTimestamp; this class sets it only through initTimestamp.
     */
    public long timestamp;

    public Model() {
        this.initTimestamp();
    }

    public Model(Scope parent, int index) {
        super(parent, index);
        this.initTimestamp();
    }

    /**
     * The reference copies its content into this object first, and the stamp is taken afterwards,
     * so the object ends with a stamp of its own.
     */
    public Model(AskScopeReference reference) {
        reference.copyInto(this);
        this.initTimestamp();
    }

    /** The class built from the parser's symbol, in its place (see LocalScope(LocalScope)). */
    public Model(LocalScope symbol) {
        super(symbol);
        this.initTimestamp();
    }

    public Named addExtends(Flaggable modifiers, boolean flag, String name) {
        return null;
    }

    public abstract AskField addField(Flaggable modifiers, boolean flag, String name);

    public Named addImplements(Flaggable modifiers, boolean flag, String name) {
        return this.newRelation(modifiers, flag, name);
    }

    public Named newRelation(Flaggable modifiers, boolean flag, String name) {
        return null;
    }

    public abstract Declaration addMethodDeclaration(Flaggable modifiers, boolean flag, String name);

    public void buildClassName() {
    }

    /**
     * The copy gets a fresh stamp after the base copy, so it never keeps this object's stamp.
     */
    public Object copyTo(Model copy) {
        super.copyTo(copy);
        copy.initTimestamp();
        return copy;
    }

    public Enumeration extendsClasses() {
        return EmptyEnumeration2.getEmpty();
    }

    public Enumeration getDeclaredFields() {
        return SyntaxTreeUtil.enumerateFields(this, true);
    }

    /**
     * Only the word class and the name, e.g. "class Foo", with no modifiers or relations;
     * interfaces also get "class ".
     */
    public String getDeclarationString() {
        StringBuffer text = new StringBuffer("class ");
        text.append(this.getName());
        return text.toString();
    }

    public String getExtendsText() {
        return "";
    }

    public String getImplementsText() {
        return "";
    }

    /**
     * null here, where the extends and implements texts are empty strings.
     */
    public String getParametersText() {
        return null;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public Enumeration implementsClasses() {
        return EmptyEnumeration2.getEmpty();
    }

    public boolean isInterface() {
        return Modifiers.isInterface(this.getKind());
    }

    public Enumeration getDeclaredMethods() {
        return SyntaxTreeUtil.enumerateOperations(this, true);
    }

    /**
     * The stamp is renewed before the base touch runs.
     */
    public void touch() {
        this.initTimestamp();
        super.touch();
    }

    /**
     * Prints the qualified name and the scope's token text to standard output, between begin and
     * end lines.
     */
    public void dump() {
        StringBuffer text = new StringBuffer("AskClass (");
        text.append(this.getFQName());
        text.append(") begin:");
        System.out.println(text.toString());
        System.out.println(this.tokens.getText());
        System.out.println("AskClass end.");
    }

    public void removeExtends(Named relation) {
    }

    public abstract void removeField(AskField field);

    public void removeImplements(Named relation) {
        this.removeRelation(relation);
    }

    public void removeRelation(Named relation) {
    }

    public abstract void removeMethod(AskFunction method);

    /**
     * Both setters return false and leave the scope unchanged.
     */
    public boolean setExtendsText(String text) {
        return false;
    }

    public boolean setImplementsText(String text) {
        return false;
    }

    private final void initTimestamp() {
        this.timestamp = AskImpl.getTimestamp();
    }
}
