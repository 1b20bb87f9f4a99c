/*
 * A do-nothing GdiInplaceEdit shared through one static instance. It never edits anything, returns
 * null for its element, editor and properties, and ignores start, cancel and hide requests.
 * showInplaceEditor and stopEditing still return true, so a caller checking those results sees
 * success.
 */
package unnamed;

import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.gdi.GdiInplaceEdit;
import com.cyrenia.together.service.gdi.TwlElementEditor;

import java.awt.Component;
import java.util.Dictionary;

public class NullInplaceEdit implements GdiInplaceEdit {

    /**
     * The constructor is private, so this instance and getInstance are the only way to obtain the
     * object.
     */
    public static GdiInplaceEdit INSTANCE = new NullInplaceEdit();

    private NullInplaceEdit()
    {
    }

    public void cancelEditing()
    {
    }

    public TwlElement getEditingElement()
    {
        return null;
    }

    public Dictionary getInplaceProperties(TwlElement twlElement)
    {
        return null;
    }

    public static GdiInplaceEdit getInstance()
    {
        return INSTANCE;
    }

    public TwlElementEditor getTwlElementEditor()
    {
        return null;
    }

    public void hideInplaceEditor(Component component)
    {
    }

    public boolean isEditing()
    {
        return false;
    }

    public void setTwlElementEditor(TwlElementEditor twlElementEditor)
    {
    }

    public boolean showInplaceEditor(Component component,
        TwlElement twlElement)
    {
        // Returns true even though nothing is shown.
        return true;
    }

    public void startEditing(TwlElement twlElement)
    {
    }

    public boolean stopEditing()
    {
        // True because there is never a pending edit that could fail to finish.
        return true;
    }
}
