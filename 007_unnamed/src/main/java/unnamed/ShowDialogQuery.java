package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;

/**
 * The query "IsShowVcsDialog()": whether the version control dialog can be shown, that is, a
 * version control system is set up and valid for the project.
 */
public class ShowDialogQuery extends BooleanQuery {

    public Object execute(Context context) {
        VcsSupport vcs = SourceControlSettings.getInstance();
        return (vcs != null && vcs.isValid()) ? Boolean.TRUE : Boolean.FALSE;
    }

    public String toString() {
        return "IsShowVcsDialog()";
    }
}
