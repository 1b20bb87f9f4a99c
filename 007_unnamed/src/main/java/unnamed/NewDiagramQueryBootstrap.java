package unnamed;

public class NewDiagramQueryBootstrap 
{

    /**
     * Creating an instance registers the new-diagram query functions.
     */
    public NewDiagramQueryBootstrap()
    {
        NewDiagramQuery.registerFunctions();
    }
}
