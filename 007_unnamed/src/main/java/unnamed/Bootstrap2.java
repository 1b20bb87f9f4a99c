package unnamed;

public class Bootstrap2 
{

    /**
     * Creating an instance registers the new-diagram query functions.
     */
    public Bootstrap2()
    {
        NewDiagramQuery.registerFunctions();
    }
}
