/*
 * Holds two booleans, first and second, that may not both be true.
 */
package unnamed;

public class FlagPair
{

    public static final c5 defaultFlags = new c5(false, false, -1);

    public final boolean first;
    public final boolean second;

    static
    {
        new FlagPair(true, false, -1);
        new FlagPair(false, true, 76);
        new FlagPair(false, true, 64);
    }

    public FlagPair(boolean first, boolean second, int accept)
    {
        this.first = first;
        this.second = second;
        // If both are true, the constructor calls ThrowHelpers.throwRequirementFailed, and the
        // throw null after it means the constructor never completes for that pair.
        if (first && second)
        {
            ThrowHelpers.throwRequirementFailed("Failed requirement.");
            throw null;
        }
    }
}
