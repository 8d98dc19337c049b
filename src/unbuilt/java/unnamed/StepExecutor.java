/*
 * A single process step, plus one shared ExecutorHandle created at first use with the default
 * ImageSize.
 */
package unnamed;

public interface StepExecutor {

    Object process(ExecutorRequest target);

    ExecutorHandle instance = createInstance();

    static ExecutorHandle createInstance() {
        ImageSize size = ImageSize.DEFAULT;
        return new ExecutorHandle(size);
    }
    
}
