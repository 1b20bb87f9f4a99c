package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

/**
 * Performes the validation of the applyPattern command. Uses the model's canApplyPattern().
 * The result is always reported by throwing a ValidationException instead of returning a value.
 */
public class ApplyPatternValidationQuery extends RwiElementQuery {

    public Query ownerQuery, nameQuery;

    /**
     * Supplies the query to identify the owner and the name of the pattern and delegates to the super-constructor.
     */
    public ApplyPatternValidationQuery(Query ownerQuery, Query nameQuery) {
        super();
        this.ownerQuery = ownerQuery;
        this.nameQuery = nameQuery;
    }

    /**
     * Never returns normally; the outcome is the code of the thrown ValidationException. Code 1
     * means unusable input, 2 means canApplyPattern refused, and 3 means it allowed the pattern.
     */
    public Object execute(Context context) {
        // test properties
        String name = (String)nameQuery.execute(context);

        // The name is not null-checked here; canApplyPattern receives it as is.
        RwiElement rwiElement = null;
        RwiElementOwner elementOwner = (RwiElementOwner)ownerQuery.execute(context);

        if (elementOwner == null)
            throw new ValidationException(1);
        else
            rwiElement = elementOwner.getRwiElement();

        if (rwiElement == null)
            throw new ValidationException(1);

        // Every element is cast to RwiPropertyMap. Elements whose "$language" is "design" get code
        // 1 before the model is asked.
        if ("design".equals(((RwiPropertyMap)rwiElement).getProperty("$language")))
            throw new ValidationException(1);

        // check pattern application using RWI
        boolean canApply = RwiModelAccess.getModel().canApplyPattern(rwiElement, name);

        if (canApply) {
            throw new ValidationException(3);
        } else {
            throw new ValidationException(2);
        }
    }
}
