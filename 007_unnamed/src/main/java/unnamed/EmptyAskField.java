/*
 * A field with no content: it matches no blueprint, has no type or initializer, and ignores
 * initializer and note text, leaving the rest to NullElementBase.
 */
package unnamed;

import com.cyrenia.together.service.ask.AskField;

public class EmptyAskField extends NullElementBase implements AskField {
    @Override
    public BlueprintMatch getMatchedBlueprint(String bpref) {
        return null;
    }
    
    @Override
    public TypeRef getTypeRef() {
        return null;
    }
    
    @Override
    public Initializer getInitializer() {
        return null;
    }
   
    @Override
    public void setInitializer(String initializerText) {
    }

    public void setNoteText(String text) {
    }
}
