/*
 * Holds the locals and result of a suspended call into StepRunner.step, between resumptions.
 */
package unnamed;

public final class ResumableCall2 extends wd {
    public Lookup stateMachine;
    public byte flags;
    public int index;
    public String[] keys;
    public String key;
    public Object result;
    public int labelBits;
    public final StepRunner owner;

    public ResumableCall2(StepRunner stepRunner, wd continuation) {
        super(continuation);
        this.owner = stepRunner;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // step is re-entered with this frame after result is stored and the sign bit of labelBits
        // is set.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.step(null, 0, this);
    }
}
