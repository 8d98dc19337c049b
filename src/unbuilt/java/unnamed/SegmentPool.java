/*
 * Pools released BufferSegment objects for reuse, spread over buckets chosen by thread id. Each
 * bucket is an AtomicReference to a linked stack, and the head's limit carries the pooled byte
 * count. A thread claims a bucket by swapping in LOCK and releases it by storing the new head. If
 * another thread holds the bucket, recycle drops the segment and obtain allocates, so neither ever
 * waits.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

abstract class BufferSegmentPool {
   // Marker placed in a bucket while a thread is working on it.
   public static final BufferSegment LOCK;
   /**
    * Always a power of two, so masking with bucketCount - 1 picks a bucket: 4 processors give 7,
    * hence 4 buckets, and thread id 10 maps to 2.
    */
   public static final int bucketCount;
   public static final AtomicReference[] buckets;

   static {
      int index = 0;
      LOCK = new BufferSegment(new byte[0], 0, 0, false, false);
      int highestOneBit = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() << 1) - 1);
      bucketCount = highestOneBit;
      AtomicReference[] references = new AtomicReference[highestOneBit];

      for(; index < highestOneBit; index++) {
         references[index] = new AtomicReference<>();
      }

      buckets = references;
   }

   public static final void recycle(BufferSegment segment) {
      if (segment.next == null && segment.prev == null) {
         if (!segment.shared) {
            int index = (int)(Thread.currentThread().getId() & bucketCount - 1L);
            AtomicReference bucket = buckets[index];
            BufferSegment lock = LOCK;
            BufferSegment first = (BufferSegment)bucket.getAndSet(lock);
            // A LOCK result means another thread owns the bucket, so the segment is simply not
            // pooled.
            if (first != lock) {
               // The head's limit holds the byte count already pooled in this bucket.
               int pooled;
               if (first != null) {
                  pooled = first.limit;
               } else {
                  pooled = 0;
               }

               // Heads count 8192, 16384 and so on, so a bucket stops taking segments once it
               // holds eight.
               if (pooled >= 65536) {
                  bucket.set(first);
                  return;
               }

               segment.next = first;
               segment.pos = 0;
               pooled += 8192;
               segment.limit = pooled;
               bucket.set(segment);
               return;
            }
         }

         return;
      }

      // Only a segment unlinked on both sides may be pooled.
      Checks.fail("Failed requirement.");
   }

   public static final BufferSegment obtain() {
      int index = (int)(Thread.currentThread().getId() & bucketCount - 1L);
      AtomicReference bucket = buckets[index];
      BufferSegment lock = LOCK;
      BufferSegment first = (BufferSegment)bucket.getAndSet(lock);
      if (first == lock) {
         return new BufferSegment();
      }

      if (first == null) {
         // The claim must be undone by putting null back over LOCK.
         bucket.set(null);
         return new BufferSegment();
      }

      bucket.set(first.next);
      first.next = null;
      // limit held the pooled count, so it is cleared to hand back an empty segment; pos was
      // already zeroed in recycle.
      first.limit = 0;
      return first;
   }
}
