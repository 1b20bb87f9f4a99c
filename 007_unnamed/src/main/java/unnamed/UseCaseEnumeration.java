/*
 * Gives use cases from the enumeration passed to the constructor, each cast to UMLUseCase.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLUseCase;
import com.cyrenia.openapi.uml.enum_.UMLUseCaseEnumeration;

import java.util.Enumeration;

public class UseCaseEnumeration extends ClassifierIterator implements UMLUseCaseEnumeration {
    public UseCaseEnumeration(Enumeration rwi_useCases) {
        super(rwi_useCases);
    }

    public UMLUseCase nextUMLUseCase() {
        // A null elements field yields null; a non-use-case element throws ClassCastException.
        if (elements != null)
            return (UMLUseCase)elements.nextElement();
        else
            return null;
    }
}
