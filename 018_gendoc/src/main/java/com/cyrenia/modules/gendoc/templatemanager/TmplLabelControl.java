package com.cyrenia.modules.gendoc.templatemanager;

import java.io.IOException;

/**
 * A template control holding a fixed caption text, read and written under the CAPTION tag.
 */
public class TmplLabelControl extends TmplTextControl {

	private String m_caption;

	public TmplLabelControl (TmplControlContainer owner) {
		super(owner);

		m_caption = new String();
	}

	/**
	 * Clone constructor.
	 * @param source	LabelControl to clone.
	 */
	TmplLabelControl (TmplLabelControl source) {
		super(source);

		// Copies the caption so the clone has its own string; the rest is copied by the
		// TmplTextControl clone constructor.
		m_caption = new String(source.m_caption);
	}

	/**
	 * Clones the control.
	 * @return A reference to the newly created clone.
	 */
	public TmplControl cloneControl () {
		return new TmplLabelControl(this);
	}

	/**
	 * @return Returns the caption of the control.
	 */
	public String getCaption () {
		return m_caption;
	}

	/**
	 * Reads a tag from a template file.
	 * @param reader					Data structure that reads the template.
	 * @return 							True if the data was succesfully parsed.
	 */
	boolean parseTag (TmplReader reader) throws ReadTemplateException, IOException {
		String lexeme = reader.currentLexeme();

		if (lexeme.equals("CAPTION")) {
			m_caption = reader.parseStringValue();
			return true;
		} else {
			return super.parseTag(reader);
		}
	}

	/**
	 * Sets the caption of the control.
	 * @param caption	New caption value.
	 */
	public void setCaption (String caption) {
		m_caption = caption;
	}

	/**
	 * Returns the string used to identify this kind of control in the template file
	 * @return String with the template tag used to identify the control.
	 */
	String startingLexeme() {
		return "<LABEL_CTRL>";
	}

	/**
	 * Returns a string with the location of the object within the template structure.
	 * Used for displaying diagnostic messages.
	 * @return trace string
	 */
	public String traceLocation () {
		// Adds this control's line in front of the owner's trace, so the output reads from the
		// innermost item to the outermost.
		return "at Label Control\n" + m_owner.traceLocation();
	}

	/** 
	 * Writes the contents of the control, including its caption, to the template file.
	 * @param writer					Data structure that writes the tags.
	 */
	void writeTags (TmplWriter writer) {
		super.writeTags(writer);

		// The caption is always written, even when empty, unlike the optional tags in section
		// classes.
		writer.writeStringValue(m_caption, "CAPTION");
	}
}
