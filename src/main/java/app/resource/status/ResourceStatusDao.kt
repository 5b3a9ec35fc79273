package app.resource.status

import androidx.lifecycle.LiveData
import com.game.paint.database.entity.ResourceState

/**
 * Access to the resource_status table (one row per picture: texts, preview addresses, resource
 * status, collect flag, list key). ResourceStatusDaoImpl holds the SQL; the two transaction
 * methods run the default bodies below inside one write transaction.
 */
interface ResourceStatusDao {

    fun insertAll(entities: List<@JvmSuppressWildcards ResourceState>)

    fun deleteById(id: String): Int

    fun updateCollect(taskId: String, isCollect: Int, subScript: Int, collectTime: Long): Int

    fun observeById(id: String): LiveData<ResourceState?>

    fun deleteAll()

    fun getAllSortedByCollectTime(): List<ResourceState>

    fun getAllSortedByCreatedAt(): List<ResourceState>

    fun insertAndReturnRowId(resourceState: ResourceState): Long

    /**
     * Stores [resourceState]. A stored row of the same id takes over its fields but keeps its own
     * list key and designer name. Returns the row id.
     */
    fun saveInTransaction(resourceState: ResourceState): Long {
        val stored = findByIdOnly(resourceState.id) ?: return insertAndReturnRowId(resourceState)
        stored.copyFrom(resourceState)
        return insertAndReturnRowId(stored)
    }

    /**
     * Sets the collect flag of row [id] (collect time now, or 0 when cleared). Returns the row id,
     * or -1 when there is no such row.
     */
    fun updateByIdInTransaction(id: String, flag: Boolean): Long {
        val stored = findByIdOnly(id) ?: return -1L
        stored.if_collect = if (flag) 1L else 0L
        stored.collect_time = if (flag) System.currentTimeMillis() else 0L
        return insertAndReturnRowId(stored)
    }

    fun updateCollectTimeById(taskId: String, isCollect: Int, collectTime: Long): Int

    fun getByStatusOnly(status: String): List<ResourceState>

    fun findByIdOnly(id: String): ResourceState?

    fun getByCollectStateOnly(isCollect: Int): List<ResourceState>

    fun updateStatusById(taskId: String, status: String): Int

    fun updateListKeyById(taskId: String, listKey: String): Int
}
