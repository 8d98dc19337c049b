/*
 * Applies an Initializer to the current value under a lock during initialization. It writes the
 * new value to the channel and holder only when Equality.areEqual reports a change, and throws
 * IllegalStateException once the init flag is set.
 */
package unnamed

class DataUpdater(
    val lock: DataLock,
    val initFlag: BooleanFlag,
    val dataHolder: DialogHolder,
    val channel: ChannelHolder,
) {
    suspend fun updateData(
        f: Initializer,
    ): Any? {
        val f1 = lock
        val h2 = initFlag
        val g = dataHolder
        val h1 = channel
        f1.lock()
        try {
            if (h2.value) {
                throw IllegalStateException("InitializerApi.updateData should not be called after initialization is complete.")
            }
            val k = f.run(g.value)
            if (!Equality.areEqual(k, g.value)) {
                h1.write(k, false)
                g.value = k
            }
            return g.value
        } finally {
            f1.unlock(null)
        }
    }
}
