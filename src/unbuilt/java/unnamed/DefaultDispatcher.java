/*
 * Provides the single shared dispatcher, shown as Dispatchers.Default. It runs every dispatched
 * block on one Scheduler built from SchedulerConfig's pool sizes, keep-alive time and name.
 */
package unnamed;

public final class DefaultDispatcher extends CloseableBase {
   public static final DefaultDispatcher INSTANCE;
   public Scheduler scheduler;

   static {
      int corePoolSize = SchedulerConfig.CORE_POOL_SIZE;
      int maxPoolSize = SchedulerConfig.MAX_POOL_SIZE;
      long keepAliveNanos = SchedulerConfig.IDLE_KEEP_ALIVE_NANOS;
      String schedulerName = SchedulerConfig.SCHEDULER_NAME;
      DefaultDispatcher dispatcher = new DefaultDispatcher();
      dispatcher.scheduler = new Scheduler(corePoolSize, maxPoolSize, keepAliveNanos, schedulerName);
      INSTANCE = dispatcher;
   }

   @Override
   public void dispatch(CoroutineContext context, Runnable block) {
      this.scheduler.submit(block, false);
   }

   @Override
   public ContinuationDispatcher limitedParallelism(int parallelism) {
      DiffUtils.checkParallelism(parallelism);
      // checkParallelism is called on the argument first. A request for at least CORE_POOL_SIZE
      // returns this dispatcher itself, e.g. any value at or above that size, while smaller values
      // go to the base implementation.
      return (ContinuationDispatcher)(parallelism >= SchedulerConfig.CORE_POOL_SIZE ? this : super.limitedParallelism(parallelism));
   }

   @Override
   public void close() {
      throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
   }

   @Override
   public String toString() {
      return "Dispatchers.Default";
   }
}
