package unnamed;

import com.cyrenia.together.service.ask.AskField;

/**
 * Field declaration interface.
 */
public interface FieldDeclaration2
        extends AskField, AskLocalMethod
{

}
