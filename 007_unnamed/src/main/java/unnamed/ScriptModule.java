package unnamed;

/**
 * A module (script) known to the script registry: its definition properties (getResult), its
 * run options, a changed flag, and running it against an IDE context.
 */
public interface ScriptModule {
    
    public boolean isApplicable(com.cyrenia.openapi.ide.IdeContext ic);        
    public ScriptEntry getResult(); 
    public Object getOption(String key) ;
    public void execute(com.cyrenia.openapi.ide.IdeContext ic);
    public boolean isChanged();
    public void setChanged(boolean changed);
    public void setOption(String key, Object option);
}
