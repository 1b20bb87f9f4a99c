package unnamed;

/**
 * Project-level scripted operation with string-keyed options and a changed flag, run against an
 * IDE context.
 */
public interface ProjectContext {
    
    public boolean isApplicable(com.cyrenia.openapi.ide.IdeContext ic);        
    public ScriptResult getResult(); 
    public Object getOption(String key) ;
    public void execute(com.cyrenia.openapi.ide.IdeContext ic);
    public boolean isChanged();
    public void setChanged(boolean changed);
    public void setOption(String key, Object option);
}
