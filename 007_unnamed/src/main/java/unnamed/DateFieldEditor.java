/*
 * Edits a date property through three text fields (month, day, year) and keeps them in step with a
 * PropertyModel both ways. Typing fires document events that parse the fields, check the date,
 * mark the model correct or not, and write the date back as a US short-format string. Model events
 * refill the fields, recolour them or change whether they can be edited. The updating flag
 * brackets each write so that the echo from the other side is ignored. The panel is built lazily
 * on first request; the model listener is added in the constructor and removed in dispose.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DateFieldEditor implements InspectorPropertyView, PropertyChangeListener, DocumentListener {
    public PropertyModel model;
    public JTextField dayField;
    public JTextField monthField;
    public JTextField yearField;
    public JPanel panel;
    /**
     * Holds the empty-as-null setting and is read and written only through isEmptyAsNull and
     * setEmptyAsNull; the constructor sets it to true.
     */
    public boolean correct;
    // set while the editor itself writes to the model or the fields, so the resulting events are ignored
    public volatile boolean updating = false;

    public DateFieldEditor(PropertyModel propertymodel) {
        model = propertymodel;
        getModel().addListener(this);
        setEmptyAsNull(true);
    }

    /**
     * Attribute changes leave the text unchanged, so there is nothing to reparse.
     */
    public void changedUpdate(DocumentEvent documentevent) {
    }

    /**
     * Only the first call builds anything, so both component getters return the same panel; later
     * calls return at once.
     */
    public void buildPanel() {
        if (panel != null)
            return;
        // FlowLayout alignment 0 is LEFT, with no gaps between components.
        panel = new JPanel(new FlowLayout(0, 0, 0));
        panel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        monthField = new JTextField(3);
        dayField = new JTextField(3);
        yearField = new JTextField(5);
        monthField.getDocument().addDocumentListener(this);
        dayField.getDocument().addDocumentListener(this);
        yearField.getDocument().addDocumentListener(this);
        panel.add(monthField);
        panel.add(new JLabel("/ "));
        panel.add(dayField);
        panel.add(new JLabel("/ "));
        panel.add(yearField);
        if (getModel() != null) {
            // A null model value becomes the string "null", which fails the date parse, so
            // commitValue writes nothing back.
            commitValue(String.valueOf(getModel().getValue()));
            // populateFields below may set correct again; because panel is already assigned, the
            // resulting "correct" event recolours the fields once more.
            setErrorHighlight(getModel().isCorrect());
            if (getModel().getDisplayValue() != null)
                populateFields(getModel().getDisplayValue().toString());
            // A disabled model is shown the same way as a read-only one.
            setReadOnly(getModel().isReadOnly() || !getModel().isEnabled());
        }
    }

    public void dispose() {
        getModel().removeListener(this);
    }

    public Component getEditorComponent2() {
        buildPanel();
        return panel;
    }

    public Component getLabelComponent() {
        buildPanel();
        return panel;
    }

    public PropertyModel getModel() {
        return model;
    }

    public boolean isEmptyAsNull() {
        return correct;
    }

    public void insertUpdate(DocumentEvent documentevent) {
        // Runs on every edit in any of the three fields. While any field is empty or non-numeric,
        // for example halfway through typing, the model is marked incorrect and its value is left
        // unchanged.
        if (isUpdatingModel())
            return;
        int i = 0;
        int j = 1;
        int k = 0;
        try {
            i = Integer.parseInt(dayField.getText());
            j = Integer.parseInt(monthField.getText());
            k = Integer.parseInt(yearField.getText());
        } catch(NumberFormatException numberformatexception) {
            getModel().setCorrect(false);
            return;
        }
        // Calendar is lenient, so day 32 rolls into the next month rather than failing. The
        // fields are read back and compared, so a rolled date is marked incorrect.
        Calendar calendar = Calendar.getInstance(Locale.US);
        // Calendar field 5 is DAY_OF_MONTH, 2 is MONTH and 1 is YEAR. MONTH is zero based, so a
        // typed 12 is stored as 11 and compared as 11 below.
        calendar.set(5, i);
        calendar.set(2, j - 1);
        calendar.set(1, k);
        boolean valid = calendar.get(5) == i && calendar.get(2) == j - 1 && calendar.get(1) == k;
        // Style 3 is DateFormat.SHORT. The same US short format is used by isValidDate,
        // commitValue and populateFields, so a string written here parses back there.
        DateFormat dateformat = DateFormat.getDateInstance(3, Locale.US);
        getModel().setCorrect(valid && isValidDate(dateformat.format(calendar.getTime())));
        // Only a date that passes the read-back check reaches the model; an incorrect entry keeps
        // the previous value.
        if (valid)
            commitValue(dateformat.format(calendar.getTime()));
    }

    /**
     * Returns true when parsing succeeds from the start of the string; DateFormat.parse(String)
     * may leave trailing text unread.
     */
    public boolean isValidDate(String s) {
        try {
            DateFormat.getDateInstance(3, Locale.US).parse(s);
            return true;
        } catch (ParseException parseexception) {
            return false;
        }
    }

    public boolean isUpdatingModel() {
        return updating;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // Dispatches on the property name; any name other than the five below is ignored.
        String propertyName = propertychangeevent.getPropertyName();
        propertychangeevent.getOldValue();
        Object newValue = propertychangeevent.getNewValue();
        // Until the panel is built there are no fields; buildPanel reads the model's state then.
        if (panel == null)
            return;
        if ("value".equals(propertyName)) {
            // Skips the echo of commitValue's own setValue, which would otherwise rewrite the
            // fields while the user is typing.
            if (isUpdatingModel())
                return;
            populateFields(newValue.toString());
        } else
        if ("correct".equals(propertyName))
            setErrorHighlight(((Boolean) newValue).booleanValue());
        else
        if ("readOnly".equals(propertyName))
            setReadOnly(((Boolean) newValue).booleanValue());
        else
        if ("enabled".equals(propertyName))
            setReadOnly(!((Boolean) newValue).booleanValue());
        else
        if ("lookAndFeel".equals(propertyName))
            refreshLookAndFeel();
    }

    /**
     * The same parse and check as insertUpdate.
     */
    public void removeUpdate(DocumentEvent documentevent) {
        insertUpdate(documentevent);
    }

    public void setErrorHighlight(boolean valid) {
        // Queued with invokeLater so the colour change runs on the event dispatch thread, whatever
        // thread raised the model event; false paints the fields red and true paints them black.
        if (!valid)
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    dayField.setForeground(Color.red);
                    monthField.setForeground(Color.red);
                    yearField.setForeground(Color.red);
                }
            });
        else
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    dayField.setForeground(Color.black);
                    monthField.setForeground(Color.black);
                    yearField.setForeground(Color.black);
                }
            });
    }

    /**
     * Changes editability directly, not queued. It is reached only after the fields exist, from
     * buildPanel or from propertyChange once its panel check has passed.
     */
    public void setReadOnly(boolean readOnly) {
        dayField.setEditable(!readOnly);
        monthField.setEditable(!readOnly);
        yearField.setEditable(!readOnly);
    }

    public void setEmptyAsNull(boolean emptyAsNull) {
        correct = emptyAsNull;
    }

    /**
     * Writes only strings that parse as US short dates. updating is raised around setValue so that
     * propertyChange ignores the value event that follows.
     */
    public void commitValue(String s) {
        updating = true;
        if (isValidDate(s))
            getModel().setValue((Object) s);
        updating = false;
    }

    private void refreshLookAndFeel() {
        if (panel != null) {
            panel.updateUI();
            monthField.updateUI();
            dayField.updateUI();
            yearField.updateUI();
        }
    }

    /**
     * An unparsable string marks the model incorrect and leaves the fields as they are. Otherwise
     * the date is split into day, one-based month and year texts.
     */
    public void populateFields(String s) {
        if (!isValidDate(s)) {
            getModel().setCorrect(false);
            return;
        }
        getModel().setCorrect(true);
        try {
            Date date = DateFormat.getDateInstance(3, Locale.US).parse(s);
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.setTime(date);
            String day = String.valueOf(calendar.get(5));
            String month = String.valueOf(calendar.get(2) + 1);
            String year = String.valueOf(calendar.get(1));
            // Each setText fires remove and insert document events. With updating raised,
            // insertUpdate returns at once instead of parsing a half-filled set of fields, such as
            // a new day next to the old month.
            updating = true;
            dayField.setText(day);
            monthField.setText(month);
            yearField.setText(year);
            updating = false;
        } catch (ParseException x) {}
    }
}
