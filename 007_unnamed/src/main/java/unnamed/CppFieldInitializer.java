package unnamed;

import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

public class CppFieldInitializer extends FieldInitializer
{
    public Tagged owner;

    public CppFieldInitializer() {
    }

    public Object clone() {
        return copyTo(new CppFieldInitializer());
    }

    /**
     * Unparsed initializers list their type-94 tokens. Otherwise completions come from the
     * language code helper for the owning field's class, and any missing link in that chain
     * returns null.
     */
    public Enumeration getCompletions() {
        if (getExpression() == null) {
            return tokens.nodesOfType(94);
        }
        if (!(owner instanceof AskField)) {
            return null;
        }
        AskField field = (AskField) owner;
        ClassSymbol ownerClass = field.getOwnerClass();
        if (ownerClass == null) {
            return null;
        }
        Language l = InstanceHolder.getInstance().getLanguageByName(
                ownerClass.getShortName2());
        if (l == null) {
            return null;
        }
        CodeHelper cb = l.getCodeHelper();
        if (cb == null) {
            return null;
        }
        // The cast assumes every code helper returned here is an AskCodeHelperBase.
        AskCodeHelperBase codeHelper = (AskCodeHelperBase) cb;
        // The field's parsed initializer as the code helper builds it: its parts are the completions.
        CodeTreeNode node = codeHelper.createFieldNode(field);
        return node == null ? null : node.getChildren();
    }

    public Object copyTo(CppFieldInitializer copy2) {
        copy2.owner = owner;
        super.copyMemberTo(copy2);
        return copy2;
    }

    /**
     * Wraps the trimmed source as one identifier token at index 0; null or blank text gives null.
     */
    public CodeNode toExpression() {
        String source = toString();
        if (source == null) {
            return null;
        }
        source = source.trim();
        if (source.length() == 0) {
            return null;
        }
        ParseNode token = TextBlock.create(source.toCharArray(), 0,
                source.length());
        return new IndexedExpression(0, token);
    }

    public Tagged getOwner() {
        return owner;
    }

    public void setOwner(Tagged owner) {
        this.owner = owner;
    }

    /** Sets the expression from its source text. */
    public void setExpressionText(String text) {
        setText(text);
    }

}
