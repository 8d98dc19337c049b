/*
 * Runs a database task, asking for a transaction only when flagA is set and the database is closed
 * or not already in one.
 */
package unnamed

suspend fun syncCheck(
    database: DatabaseBase,
    task: DbTask,
    flagA: Boolean,
    flagB: Boolean,
): Any? {
    val useTransaction = (!database.isOpen() || !database.isInTransaction()) && flagA
    return database.perform(flagB, RoomSyncTask(null, task, database, useTransaction, flagB))
}
