/*
 * Abstract rule: tests whether a context applies, then resolves it to tl values.
 */
package unnamed;

public abstract class RuleSource {
    public abstract boolean accepts(RuleContext ruleContext);

    public abstract tl[] resolve(RuleContext ruleContext);
}
