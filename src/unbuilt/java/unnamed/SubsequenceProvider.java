package unnamed;

/**
 * A sequence that can produce a derived sequence from an int argument.
 */
public interface SubsequenceProvider extends Sequence{
    public Sequence subsequence(int i);
}
