package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field editor whose input must pass a check (a whole number, a decimal number, ...): text
 * that passes is written to the model as typed, text that fails is only marked as incorrect.
 */
public class FormattedFieldView extends TextFieldPropertyView {
    public UnaryPredicate validator;

    public FormattedFieldView(FieldView model, UnaryPredicate validator) {
        super(model);
        this.validator = validator;
    }

    public DocumentListener createDocumentListener() {
        return new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                check();
            }

            public void insertUpdate(DocumentEvent e) {
                check();
            }

            public void removeUpdate(DocumentEvent e) {
                check();
            }
        };
    }

    private void check() {
        String text = getCurrentText();
        boolean correct = validator == null || validator.execute(text);
        setCorrect(correct);
        if (correct)
            commitText(this, text);
    }
}
