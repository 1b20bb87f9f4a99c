package com.cyrenia.modules.gendoc.templatemanager;

import java.io.IOException;

/**
 * Template image control.
 * <p>This class represents an image to be inserted on the generated document.
 * The image is either one of the intrinsic image types (see "setImageType"),
 * or a custom image given by a URL (see "setImageURL").
 */
public class TmplImageControl extends TmplControl {
    // Control tags
    private int m_imageType = 0;
    /**
     * Only meaningful when the image type is 0.
     */
    private String m_imageURL = new String();


    public TmplImageControl(TmplControlContainer owner) {
        super(owner);
    }

    TmplImageControl(TmplImageControl source) {
        super(source);
        m_imageType = source.m_imageType;
        m_imageURL = new String(source.m_imageURL);
    }

    public TmplControl cloneControl() {
        return new TmplImageControl(this);
    }

    /**
     * Returns image type, either 0 for custom image, or one of the intrinsic image types.
     */
    public int getImageType() {
        return m_imageType;
    }

    /**
     * Returns image URL; meaningful only if based on a custom image.
     */
    public String getImageURL() {
        return m_imageURL;
    }

    boolean parseTag(TmplReader reader) throws ReadTemplateException, IOException {
        String lexeme = reader.currentLexeme();
        if (lexeme.equals("IMAGE_TYPE")) {
            // Either tag order works, since the reader does not reset the type when it sees URL.
            m_imageType = reader.parseImageTypeValue();
            return true;
        }
        else if (lexeme.equals("URL")) {
            m_imageURL = reader.parseFilePathValue();
            return true;
        }
        return super.parseTag(reader);
    }

    /**
     * Sets image type, either 0 for custom image, or one of the intrinsic image types.
     */
    public void setImageType(int newImageType) {
        // Setting a non-zero type leaves the stored URL in place; it is just not written.
        m_imageType = newImageType;
    }

    /**
     * Sets image URL and switches the control to a custom image (type 0).
     */
    public void setImageURL(String newImageURL) {
        m_imageURL = newImageURL;
        m_imageType = 0;
    }

    String startingLexeme() {
        return "<IMAGE_CTRL>";
    }

    public String traceLocation() {
        return new StringBuffer(
                "at Image Control\n").append(m_owner.traceLocation()).toString();
    }

    void writeTags(TmplWriter writer) {
        super.writeTags(writer);
        writer.writeImageTypeValue(m_imageType, "IMAGE_TYPE");
        // The URL is saved only for custom images, so an intrinsic type reloads with an empty URL.
        if (m_imageType == 0) writer.writeFilePathValue(m_imageURL, "URL");
    }
}
