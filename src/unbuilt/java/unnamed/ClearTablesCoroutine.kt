package unnamed

/** Deletes every row of each given table. */
class ClearTablesCoroutine(private val tableNames: Array<String>) {
    /**
     * Clears each table in array order. An empty array runs no statement.
     */
    suspend fun invokeSuspend(repository: ForwardingRepository) {
        for (tableName in tableNames) {
            val query = "DELETE FROM `$tableName`"
            repository.execute(query)
        }
    }
}
