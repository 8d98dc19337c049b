/*
 * Builds a static list of exception-handler providers once, at class load, holding one
 * ThreadExceptionHandler. Any failure while creating the iterator is rethrown as
 * ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ProviderRegistry {
   public static final List providers;

   static {
      Iterator iterator;
      try {
         iterator = Arrays.asList(new ExceptionHandlerInterface[]{new ThreadExceptionHandler()}).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
      IteratorSequence sequence = new IteratorSequence(iterator, (byte) 2);
      providers = CollectionUtils.toList(new SequenceWrapper(sequence));
   }
}
