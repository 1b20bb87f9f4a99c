package unnamed;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameterList;

/**
 * Goes between an operation and the signature text sequence diagrams show for it
 * ("name(parameters)"): from an operation it gives the signature in the language's presentable
 * form; from a signature typed for a class it builds a detached operation of the class's
 * language (not yet pasted into the class), or gives null when the text is no valid signature.
 */
public class OperationNameBuilder {
    public SciOperation operation;
    public String signature;
    public SciClass owner;

    public OperationNameBuilder(SciOperation operation) {
        this.operation = operation;
        this.owner = operation.getContainingClass();
    }

    public OperationNameBuilder(String signature, SciClass owner) {
        this.signature = signature;
        this.owner = owner;
    }

    /** The operation's signature as the language presents it. */
    public String getSignature() {
        if (operation == null) {
            return signature;
        }
        String language = ((SciObject) operation).getLanguage();
        return SciModelAccess.getModel().getLanguageHelper(language)
                .convertMemberSignatureToPresentableForm(operation.getSignature(), owner);
    }

    /** The operation named by the signature text, built once; null when the text is not valid. */
    public SciOperation getOperation() {
        if (operation != null || signature == null || owner == null) {
            return operation;
        }
        String text = signature.trim();
        int open = text.indexOf('(');
        int close = text.lastIndexOf(')');
        String name = open < 0 ? text : text.substring(0, open).trim();
        if (name.length() == 0 || (open >= 0 && close < open)) {
            return null;
        }
        SciOperation built = SciModelAccess.getModel().getFactory(((SciObject) owner).getLanguage()).newOperation();
        if (!built.canSetName(name)) {
            return null;
        }
        built.setName(name);
        if (open >= 0) {
            String parameters = text.substring(open + 1, close).trim();
            SciParameterList list = built.getParameterList();
            if (!list.canSetText(parameters)) {
                return null;
            }
            list.setText(parameters);
        }
        operation = built;
        return operation;
    }
}
