/*
 * Maps ResourceState objects to and from rows of the resource_status table in a Room database,
 * with one method per SQL statement. Every method except observeById runs its work through
 * performBlocking, which blocks the caller until done and wraps the statement in a transaction.
 * The two insert methods share one EntityInsertAdapter, whose bind step must list values in the
 * same order as its INSERT column list. Each read first finds column positions by name and then
 * fills the 32-argument ResourceState constructor, with the Owner value passed through
 * __ownerConverter in both directions.
 */
package app.resource.status

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.game.paint.data.Owner
import com.game.paint.database.entity.ResourceState
import converter.OwnerConverter
import kotlin.reflect.KClass

/**
 * Implements ResourceStatusDao against the single RoomDatabase given at construction. Statements
 * are prepared fresh on each call and closed in a finally block, so no statement outlives the
 * connection lent by performBlocking or the LiveData query. The suppressions cover the unchecked
 * casts and the leading-underscore local names used throughout.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class ResourceStatusDaoImpl(
  __db: RoomDatabase,
) : ResourceStatusDao {
  /**
   * Database that every method runs against. It is assigned exactly once in init from the
   * constructor parameter of the same name; because that parameter shadows the property, init has
   * to write through this.__db to reach the field.
   */
  private val __db: RoomDatabase

  /**
   * One OwnerConverter shared by bind and by all five read paths, so serialize and deserialize
   * must stay inverse to each other. Rows already on disk are always read back with the current
   * deserialize, whatever format they were written in.
   */
  private val __ownerConverter: OwnerConverter = OwnerConverter()

  /**
   * Created once in init and reused by insertAll and insertAndReturnRowId. It carries both the
   * INSERT text and the routine that fills its 32 placeholders from a ResourceState.
   */
  private val __insertAdapterOfResourceState: EntityInsertAdapter<ResourceState>

  /**
   * Field setup order matters only in that __db is set before any method runs. The adapter
   * captures __ownerConverter, which is already initialized because property initializers run
   * before this block.
   */
  init {
    // The right-hand __db is the constructor parameter, not the field, because the parameter
    // shadows the property inside init.
    this.__db = __db
    // Anonymous adapter subclass. Room calls createQuery for the SQL text and then bind once per
    // entity before each step.
    this.__insertAdapterOfResourceState = object : EntityInsertAdapter<ResourceState>() {
      // INSERT OR REPLACE makes a clash on any primary or unique key delete the existing row and
      // insert the new one instead of failing. Inserting a ResourceState whose key already exists
      // therefore overwrites every column, including ones the caller may have left at defaults.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `resource_status` (`task_id`,`task_title`,`task_preview`,`task_previewClean`,`task_previewSquare`,`task_previewFinish`,`task_finish`,`task_url`,`task_status`,`task_parent_theme_id`,`task_is_collect`,`task_collect_time`,`task_sub_script`,`task_sub_new`,`task_type`,`task_preview_animation`,`task_show_gray`,`task_unit_price`,`task_music`,`task_remove_watermark`,`task_created_at`,`task_likes`,`task_owner`,`task_ugc_reported`,`task_ugc_liked`,`task_ugc_own`,`task_blind`,`task_anim_url`,`task_designer_name`,`task_block`,`task_date`,`task_listKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indexes are 1-based and follow the column list in createQuery exactly: 1 is
      // task_id, 11 is task_is_collect, 23 is task_owner and 32 is task_listKey. Adding or moving
      // a column means editing both the list and every index after it, or values land in the wrong
      // columns without any error.
      protected override fun bind(statement: SQLiteStatement, entity: ResourceState) {
        // id, title and preview go straight to bindText with no null check because bindText needs
        // a non-null String, so these fields cannot be null here. The same holds for date and
        // listKey at 31 and 32.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.preview)
        // Nullable text follows one pattern: a Kotlin null becomes SQL NULL through bindNull, and
        // anything else is bound as text. An empty string stays an empty string and is not turned
        // into NULL.
        val _tmpPreviewClean: String? = entity.previewClean
        if (_tmpPreviewClean == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPreviewClean)
        }
        val _tmpPreviewSquare: String? = entity.previewSquare
        if (_tmpPreviewSquare == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPreviewSquare)
        }
        val _tmpPreviewFinish: String? = entity.previewFinish
        if (_tmpPreviewFinish == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPreviewFinish)
        }
        // The local is read once into a val so the null check and the bind see the same value even
        // if the property's getter is not stable.
        val _tmpFinish: String? = entity.finish
        if (_tmpFinish == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpFinish)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpUrl)
        }
        val _tmpStatus: String? = entity.status
        if (_tmpStatus == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpStatus)
        }
        // parent_theme_id is bound as text, and the reads turn SQL NULL back into null for it.
        val _tmpParentThemeId: String? = entity.parent_theme_id
        if (_tmpParentThemeId == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpParentThemeId)
        }
        // if_collect and collect_time are nullable Longs. Null binds as SQL NULL, which the read
        // paths map back to null. The ORDER BY on task_collect_time and the task_is_collect filter
        // in the queries both treat those NULLs specially.
        val _tmpIfCollect: Long? = entity.if_collect
        if (_tmpIfCollect == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpIfCollect)
        }
        val _tmpCollectTime: Long? = entity.collect_time
        if (_tmpCollectTime == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCollectTime)
        }
        // These Int fields are widened to Long for bindLong, and the reads narrow them back with
        // toInt. Any Int survives that round trip unchanged, for example -5 is stored as -5 and
        // read back as -5.
        statement.bindLong(13, entity.sub_script.toLong())
        statement.bindLong(14, entity.subNew.toLong())
        statement.bindLong(15, entity.task_type.toLong())
        val _tmpPreviewAnimation: String? = entity.preview_animation
        if (_tmpPreviewAnimation == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpPreviewAnimation)
        }
        // show_gray and unitPrice are non-null Ints bound as integers, so neither column ever
        // receives NULL from this adapter.
        statement.bindLong(17, entity.show_gray.toLong())
        statement.bindLong(18, entity.unitPrice.toLong())
        val _tmpMusic: String? = entity.music
        if (_tmpMusic == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpMusic)
        }
        // Booleans are stored as 1 for true and 0 for false. The read paths accept any nonzero
        // integer as true, so the mapping stays consistent even if another writer stores a
        // different nonzero value.
        val _tmp: Int = if (entity.removeWatermark) 1 else 0
        statement.bindLong(20, _tmp.toLong())
        // created_at is already a non-null Long and is bound without conversion.
        // getAllSortedByCreatedAt orders by this column.
        statement.bindLong(21, entity.created_at)
        statement.bindLong(22, entity.likes.toLong())
        // The owner is read into a local and serialized before any null check happens.
        val _tmpOwner: Owner? = entity.owner
        // The NULL check below applies to the converter's output, not to entity.owner, so what
        // lands in column 23 depends only on what serialize returns for the given Owner.
        val _tmp_1: String? = __ownerConverter.serialize(_tmpOwner)
        if (_tmp_1 == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmp_1)
        }
        // The three ugc flags use the same 1 or 0 encoding as removeWatermark, at indexes 24, 25
        // and 26 in that order.
        val _tmp_2: Int = if (entity.ugcReported) 1 else 0
        statement.bindLong(24, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.ugcLiked) 1 else 0
        statement.bindLong(25, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.ugcOwn) 1 else 0
        statement.bindLong(26, _tmp_4.toLong())
        // blind is a non-null Int, widened like the other Int fields.
        statement.bindLong(27, entity.blind.toLong())
        // animUrl binds to the task_anim_url column at index 28; the property name and the column
        // name differ, so both must be renamed together.
        val _tmpAnimationUrl: String? = entity.animUrl
        if (_tmpAnimationUrl == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpAnimationUrl)
        }
        // designerName fills task_designer_name at index 29, using the same nullable-text pattern.
        val _tmpDesignerLabel: String? = entity.designerName
        if (_tmpDesignerLabel == null) {
          statement.bindNull(29)
        } else {
          statement.bindText(29, _tmpDesignerLabel)
        }
        // block and then date and listKey close the list; 32 binds in all, matching the 32
        // question marks in createQuery.
        statement.bindLong(30, entity.block.toLong())
        statement.bindText(31, entity.date)
        statement.bindText(32, entity.listKey)
      }
    }
  }

  /**
   * Inserts the whole list inside one write transaction, so if any entity fails, the rows inserted
   * before it in the same call are rolled back too. An empty list performs no inserts. Duplicates
   * within the list follow INSERT OR REPLACE, so the last one with a given key wins.
   */
  public override fun insertAll(entities: List<@JvmSuppressWildcards ResourceState>): Unit {
    // false marks the work as a write and true asks for a transaction; the adapter reuses one
    // prepared statement for every entity in the list.
    return performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfResourceState.insert(_connection, entities)
    }
  }

  /**
   * Deletes the row whose task_id equals id and returns how many rows were removed. The result is
   * 0 when no row matches, and an unmatched id is not an error.
   */
  public override fun deleteById(id: String): Int {
    // Parameterized delete; id is bound as text, so the comparison is a text equality on task_id.
    val _sql: String = "DELETE FROM resource_status WHERE task_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement whether step succeeds or throws, so a failed delete
      // does not leak the prepared statement.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // A DELETE returns no rows, so the boolean result of step is ignored; the work is done on
        // this single call.
        _stmt.step()
        // This must follow step on the same connection before any other write, because the
        // changed-row count reflects only the most recent statement. Its value becomes the Int
        // this method returns.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets collect state, collect time and sub_script together on the row for taskId and returns the
   * number of rows changed. A taskId with no row returns 0 and inserts nothing.
   */
  public override fun updateCollect(
    taskId: String,
    isCollect: Int,
    subScript: Int,
    collectTime: Long,
  ): Int {
    // Placeholder order is task_is_collect, task_collect_time, task_sub_script, task_id. This
    // differs from the parameter order, where subScript comes before collectTime, so the binds
    // below follow the SQL and not the signature.
    val _sql: String =
        "UPDATE resource_status SET task_is_collect = ?, task_collect_time = ?, task_sub_script = ? WHERE task_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // isCollect is widened to Long for the first placeholder.
        _stmt.bindLong(_argIndex, isCollect.toLong())
        _argIndex = 2
        // Index 2 takes collectTime and index 3 takes subScript. Swapping them would write the
        // timestamp into task_sub_script, and no type error would catch it, since both are bound
        // as Long.
        _stmt.bindLong(_argIndex, collectTime)
        _argIndex = 3
        _stmt.bindLong(_argIndex, subScript.toLong())
        _argIndex = 4
        // taskId fills the WHERE placeholder last, at index 4.
        _stmt.bindText(_argIndex, taskId)
        _stmt.step()
        // Reports the rows changed by this UPDATE, normally 1 for an existing id and 0 otherwise.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns LiveData that reruns the query whenever the invalidation tracker reports a write to
   * resource_status, including writes to other rows, and emits null while no row has the given id.
   * The query runs when the LiveData is observed, not when this method is called.
   */
  public override fun observeById(id: String): LiveData<ResourceState?> {
    val _sql: String = "SELECT * FROM resource_status WHERE task_id = ? "
    // The table array lists which tables trigger a refresh; the true argument runs each evaluation
    // inside a transaction. The lambda body is executed again on every refresh with a newly
    // prepared statement.
    return __db.invalidationTracker.createLiveData(arrayOf("resource_status"), true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Each column index is looked up by name once, before stepping, and getColumnIndexOrThrow
        // throws if the name is missing. Because the query uses SELECT *, any column rename in the
        // table must be mirrored in these lookups.
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleText: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanText: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareText: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishText: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishText: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusText: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGrayValue: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReportedValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwnValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimationUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerLabel: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlock: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateText: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyText: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        // Declared without a value and assigned on exactly one of the two branches below.
        val _result: ResourceState?
        if (_stmt.step()) {
          // id, title and preview are read with getText and no NULL check, matching their non-null
          // types in ResourceState.
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfTaskId)
          val _tmpTitleText: String
          _tmpTitleText = _stmt.getText(_columnIndexOfTitleText)
          val _tmpPreviewText: String
          _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          // Nullable text columns are checked with isNull first, so SQL NULL becomes Kotlin null
          // instead of being passed to getText.
          val _tmpPreviewCleanText: String?
          if (_stmt.isNull(_columnIndexOfPreviewCleanText)) {
            _tmpPreviewCleanText = null
          } else {
            _tmpPreviewCleanText = _stmt.getText(_columnIndexOfPreviewCleanText)
          }
          val _tmpPreviewSquareText: String?
          if (_stmt.isNull(_columnIndexOfPreviewSquareText)) {
            _tmpPreviewSquareText = null
          } else {
            _tmpPreviewSquareText = _stmt.getText(_columnIndexOfPreviewSquareText)
          }
          val _tmpPreviewFinishText: String?
          if (_stmt.isNull(_columnIndexOfPreviewFinishText)) {
            _tmpPreviewFinishText = null
          } else {
            _tmpPreviewFinishText = _stmt.getText(_columnIndexOfPreviewFinishText)
          }
          val _tmpFinishText: String?
          if (_stmt.isNull(_columnIndexOfFinishText)) {
            _tmpFinishText = null
          } else {
            _tmpFinishText = _stmt.getText(_columnIndexOfFinishText)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpStatusText: String?
          if (_stmt.isNull(_columnIndexOfStatusText)) {
            _tmpStatusText = null
          } else {
            _tmpStatusText = _stmt.getText(_columnIndexOfStatusText)
          }
          val _tmpParentThemeId: String?
          if (_stmt.isNull(_columnIndexOfParentThemeId)) {
            _tmpParentThemeId = null
          } else {
            _tmpParentThemeId = _stmt.getText(_columnIndexOfParentThemeId)
          }
          // task_is_collect is read as a nullable Long, so a NULL written by bind for a null
          // if_collect comes back as null rather than 0.
          val _tmpIfCollect: Long?
          if (_stmt.isNull(_columnIndexOfIfCollect)) {
            _tmpIfCollect = null
          } else {
            _tmpIfCollect = _stmt.getLong(_columnIndexOfIfCollect)
          }
          val _tmpCollectTime: Long?
          if (_stmt.isNull(_columnIndexOfCollectTime)) {
            _tmpCollectTime = null
          } else {
            _tmpCollectTime = _stmt.getLong(_columnIndexOfCollectTime)
          }
          val _tmpSubScriptValue: Int
          // getLong followed by toInt keeps only the low 32 bits. A stored 4294967297, which is
          // 2^32 plus 1, would read back as 1, while values written by bind through an Int
          // round-trip exactly.
          _tmpSubScriptValue = _stmt.getLong(_columnIndexOfSubScriptValue).toInt()
          val _tmpSubNewValue: Int
          _tmpSubNewValue = _stmt.getLong(_columnIndexOfSubNewValue).toInt()
          val _tmpTaskTypeValue: Int
          _tmpTaskTypeValue = _stmt.getLong(_columnIndexOfTaskTypeValue).toInt()
          val _tmpPreviewAnimation: String?
          if (_stmt.isNull(_columnIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null
          } else {
            _tmpPreviewAnimation = _stmt.getText(_columnIndexOfPreviewAnimation)
          }
          val _tmpShowGrayValue: Int
          _tmpShowGrayValue = _stmt.getLong(_columnIndexOfShowGrayValue).toInt()
          val _tmpUnitPrice: Int
          _tmpUnitPrice = _stmt.getLong(_columnIndexOfUnitPrice).toInt()
          val _tmpMusic: String?
          if (_stmt.isNull(_columnIndexOfMusic)) {
            _tmpMusic = null
          } else {
            _tmpMusic = _stmt.getText(_columnIndexOfMusic)
          }
          // Any nonzero stored integer reads as true: 1, 2 or -1 all give true, and only 0 gives
          // false.
          val _tmpIsRemoveWatermark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt()
          _tmpIsRemoveWatermark = _tmp != 0
          val _tmpCreatedAt: Long
          // task_created_at is read as a full Long with no narrowing, unlike the Int fields around
          // it.
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          // Owner is decoded in two steps: the raw text, or null for SQL NULL, is collected first
          // and then handed to deserialize.
          val _tmpOwner: Owner?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfOwner)
          }
          // Whatever deserialize returns for the text, or for null, becomes the owner field of the
          // rebuilt object.
          _tmpOwner = __ownerConverter.deserialize(_tmp_1)
          val _tmpIsUgcReportedValue: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUgcReportedValue).toInt()
          _tmpIsUgcReportedValue = _tmp_2 != 0
          val _tmpIsUgcLiked: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUgcLiked).toInt()
          _tmpIsUgcLiked = _tmp_3 != 0
          val _tmpIsUgcOwnValue: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsUgcOwnValue).toInt()
          _tmpIsUgcOwnValue = _tmp_4 != 0
          val _tmpBlind: Int
          _tmpBlind = _stmt.getLong(_columnIndexOfBlind).toInt()
          val _tmpAnimationUrl: String?
          if (_stmt.isNull(_columnIndexOfAnimationUrl)) {
            _tmpAnimationUrl = null
          } else {
            _tmpAnimationUrl = _stmt.getText(_columnIndexOfAnimationUrl)
          }
          val _tmpDesignerLabel: String?
          if (!_stmt.isNull(_columnIndexOfDesignerLabel)) {
            _tmpDesignerLabel = _stmt.getText(_columnIndexOfDesignerLabel)
          } else {
            _tmpDesignerLabel = null
          }
          val _tmpBlock: Int
          _tmpBlock = _stmt.getLong(_columnIndexOfBlock).toInt()
          // task_date and task_listKey are read as non-null text, matching the bindText calls at
          // indexes 31 and 32.
          val _tmpDateText: String
          _tmpDateText = _stmt.getText(_columnIndexOfDateText)
          val _tmpListKeyText: String
          _tmpListKeyText = _stmt.getText(_columnIndexOfListKeyText)
          // The constructor is called positionally with 32 arguments. Many neighbors share a type,
          // for example consecutive Strings, so reordering ResourceState's parameters would swap
          // values without a compile error unless this list is changed too.
          _result = ResourceState(_tmpId,_tmpTitleText,_tmpPreviewText,_tmpPreviewCleanText,_tmpPreviewSquareText,_tmpPreviewFinishText,_tmpFinishText,_tmpUrl,_tmpStatusText,_tmpParentThemeId,_tmpIfCollect,_tmpCollectTime,_tmpSubScriptValue,_tmpSubNewValue,_tmpTaskTypeValue,_tmpPreviewAnimation,_tmpShowGrayValue,_tmpUnitPrice,_tmpMusic,_tmpIsRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmpOwner,_tmpIsUgcReportedValue,_tmpIsUgcLiked,_tmpIsUgcOwnValue,_tmpBlind,_tmpAnimationUrl,_tmpDesignerLabel,_tmpBlock,_tmpDateText,_tmpListKeyText)
        } else {
          _result = null
        }
        // The block's last expression is the value the LiveData emits.
        _result
      } finally {
        // Closed in finally so each refresh releases its statement even when a column lookup
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in one write transaction and returns nothing. Unlike deleteById it does not
   * read the changed-row count, so callers cannot tell how many rows existed.
   */
  public override fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM resource_status"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step executes the unconditional DELETE; on an empty table it simply changes nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row, newest task_collect_time first. SQLite sorts NULL below every value, so
   * under DESC the rows with a null collect time come last, and rows with equal times have no
   * defined order among themselves.
   */
  public override fun getAllSortedByCollectTime(): List<ResourceState> {
    val _sql: String = "SELECT * FROM resource_status ORDER BY task_collect_time DESC"
    // The first true marks this as a read-only call and the second wraps it in a transaction, so
    // all rows come from one consistent snapshot.
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are resolved once per call rather than once per row; the loop below
        // reuses them for every step.
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleText: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanText: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareText: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishText: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishText: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusText: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGrayValue: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReportedValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwnValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimationUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerLabel: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlock: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateText: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyText: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        // Starts empty, so an empty table returns an empty list and never null.
        val _result: MutableList<ResourceState> = mutableListOf()
        // Each step advances to the next row until step returns false; one ResourceState is built
        // and appended per row, in query order.
        while (_stmt.step()) {
          val _item: ResourceState
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfTaskId)
          val _tmpTitleText: String
          _tmpTitleText = _stmt.getText(_columnIndexOfTitleText)
          val _tmpPreviewText: String
          _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          val _tmpPreviewCleanText: String?
          if (_stmt.isNull(_columnIndexOfPreviewCleanText)) {
            _tmpPreviewCleanText = null
          } else {
            _tmpPreviewCleanText = _stmt.getText(_columnIndexOfPreviewCleanText)
          }
          val _tmpPreviewSquareText: String?
          if (_stmt.isNull(_columnIndexOfPreviewSquareText)) {
            _tmpPreviewSquareText = null
          } else {
            _tmpPreviewSquareText = _stmt.getText(_columnIndexOfPreviewSquareText)
          }
          val _tmpPreviewFinishText: String?
          if (_stmt.isNull(_columnIndexOfPreviewFinishText)) {
            _tmpPreviewFinishText = null
          } else {
            _tmpPreviewFinishText = _stmt.getText(_columnIndexOfPreviewFinishText)
          }
          val _tmpFinishText: String?
          if (_stmt.isNull(_columnIndexOfFinishText)) {
            _tmpFinishText = null
          } else {
            _tmpFinishText = _stmt.getText(_columnIndexOfFinishText)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpStatusText: String?
          if (_stmt.isNull(_columnIndexOfStatusText)) {
            _tmpStatusText = null
          } else {
            _tmpStatusText = _stmt.getText(_columnIndexOfStatusText)
          }
          val _tmpParentThemeId: String?
          if (_stmt.isNull(_columnIndexOfParentThemeId)) {
            _tmpParentThemeId = null
          } else {
            _tmpParentThemeId = _stmt.getText(_columnIndexOfParentThemeId)
          }
          // A NULL in task_is_collect is kept as null here rather than read as 0.
          val _tmpIfCollect: Long?
          if (_stmt.isNull(_columnIndexOfIfCollect)) {
            _tmpIfCollect = null
          } else {
            _tmpIfCollect = _stmt.getLong(_columnIndexOfIfCollect)
          }
          val _tmpCollectTime: Long?
          if (_stmt.isNull(_columnIndexOfCollectTime)) {
            _tmpCollectTime = null
          } else {
            _tmpCollectTime = _stmt.getLong(_columnIndexOfCollectTime)
          }
          val _tmpSubScriptValue: Int
          _tmpSubScriptValue = _stmt.getLong(_columnIndexOfSubScriptValue).toInt()
          val _tmpSubNewValue: Int
          _tmpSubNewValue = _stmt.getLong(_columnIndexOfSubNewValue).toInt()
          val _tmpTaskTypeValue: Int
          _tmpTaskTypeValue = _stmt.getLong(_columnIndexOfTaskTypeValue).toInt()
          val _tmpPreviewAnimation: String?
          if (_stmt.isNull(_columnIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null
          } else {
            _tmpPreviewAnimation = _stmt.getText(_columnIndexOfPreviewAnimation)
          }
          val _tmpShowGrayValue: Int
          _tmpShowGrayValue = _stmt.getLong(_columnIndexOfShowGrayValue).toInt()
          val _tmpUnitPrice: Int
          _tmpUnitPrice = _stmt.getLong(_columnIndexOfUnitPrice).toInt()
          val _tmpMusic: String?
          if (_stmt.isNull(_columnIndexOfMusic)) {
            _tmpMusic = null
          } else {
            _tmpMusic = _stmt.getText(_columnIndexOfMusic)
          }
          val _tmpIsRemoveWatermark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt()
          _tmpIsRemoveWatermark = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpOwner: Owner?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfOwner)
          }
          // Same two-step owner decode as the single-row reads: text or null goes to deserialize.
          _tmpOwner = __ownerConverter.deserialize(_tmp_1)
          val _tmpIsUgcReportedValue: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUgcReportedValue).toInt()
          _tmpIsUgcReportedValue = _tmp_2 != 0
          val _tmpIsUgcLiked: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUgcLiked).toInt()
          _tmpIsUgcLiked = _tmp_3 != 0
          val _tmpIsUgcOwnValue: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsUgcOwnValue).toInt()
          _tmpIsUgcOwnValue = _tmp_4 != 0
          val _tmpBlind: Int
          _tmpBlind = _stmt.getLong(_columnIndexOfBlind).toInt()
          val _tmpAnimationUrl: String?
          if (_stmt.isNull(_columnIndexOfAnimationUrl)) {
            _tmpAnimationUrl = null
          } else {
            _tmpAnimationUrl = _stmt.getText(_columnIndexOfAnimationUrl)
          }
          val _tmpDesignerLabel: String?
          if (_stmt.isNull(_columnIndexOfDesignerLabel)) {
            _tmpDesignerLabel = null
          } else {
            _tmpDesignerLabel = _stmt.getText(_columnIndexOfDesignerLabel)
          }
          val _tmpBlock: Int
          _tmpBlock = _stmt.getLong(_columnIndexOfBlock).toInt()
          val _tmpDateText: String
          _tmpDateText = _stmt.getText(_columnIndexOfDateText)
          val _tmpListKeyText: String
          _tmpListKeyText = _stmt.getText(_columnIndexOfListKeyText)
          // Same positional 32-argument construction as in observeById; the two must change
          // together.
          _item = ResourceState(_tmpId,_tmpTitleText,_tmpPreviewText,_tmpPreviewCleanText,_tmpPreviewSquareText,_tmpPreviewFinishText,_tmpFinishText,_tmpUrl,_tmpStatusText,_tmpParentThemeId,_tmpIfCollect,_tmpCollectTime,_tmpSubScriptValue,_tmpSubNewValue,_tmpTaskTypeValue,_tmpPreviewAnimation,_tmpShowGrayValue,_tmpUnitPrice,_tmpMusic,_tmpIsRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmpOwner,_tmpIsUgcReportedValue,_tmpIsUgcLiked,_tmpIsUgcOwnValue,_tmpBlind,_tmpAnimationUrl,_tmpDesignerLabel,_tmpBlock,_tmpDateText,_tmpListKeyText)
          _result.add(_item)
        }
        // The mutable list is returned as List, in the order SQLite produced the rows.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row, newest task_created_at first. created_at is bound from a non-null Long, so
   * every row written through this adapter has a value to sort on; equal values have no defined
   * order.
   */
  public override fun getAllSortedByCreatedAt(): List<ResourceState> {
    val _sql: String = "SELECT * FROM resource_status ORDER BY task_created_at DESC"
    // Read-only and transactional, like the other list queries.
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleText: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanText: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareText: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishText: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishText: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusText: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGrayValue: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReportedValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwnValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimationUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerLabel: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlock: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateText: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyText: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        // An empty table gives an empty list.
        val _result: MutableList<ResourceState> = mutableListOf()
        while (_stmt.step()) {
          val _item: ResourceState
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfTaskId)
          val _tmpTitleText: String
          _tmpTitleText = _stmt.getText(_columnIndexOfTitleText)
          val _tmpPreviewText: String
          _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          val _tmpPreviewCleanText: String?
          if (_stmt.isNull(_columnIndexOfPreviewCleanText)) {
            _tmpPreviewCleanText = null
          } else {
            _tmpPreviewCleanText = _stmt.getText(_columnIndexOfPreviewCleanText)
          }
          val _tmpPreviewSquareText: String?
          if (_stmt.isNull(_columnIndexOfPreviewSquareText)) {
            _tmpPreviewSquareText = null
          } else {
            _tmpPreviewSquareText = _stmt.getText(_columnIndexOfPreviewSquareText)
          }
          val _tmpPreviewFinishText: String?
          if (_stmt.isNull(_columnIndexOfPreviewFinishText)) {
            _tmpPreviewFinishText = null
          } else {
            _tmpPreviewFinishText = _stmt.getText(_columnIndexOfPreviewFinishText)
          }
          val _tmpFinishText: String?
          if (_stmt.isNull(_columnIndexOfFinishText)) {
            _tmpFinishText = null
          } else {
            _tmpFinishText = _stmt.getText(_columnIndexOfFinishText)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpStatusText: String?
          if (_stmt.isNull(_columnIndexOfStatusText)) {
            _tmpStatusText = null
          } else {
            _tmpStatusText = _stmt.getText(_columnIndexOfStatusText)
          }
          val _tmpParentThemeId: String?
          if (_stmt.isNull(_columnIndexOfParentThemeId)) {
            _tmpParentThemeId = null
          } else {
            _tmpParentThemeId = _stmt.getText(_columnIndexOfParentThemeId)
          }
          val _tmpIfCollect: Long?
          if (_stmt.isNull(_columnIndexOfIfCollect)) {
            _tmpIfCollect = null
          } else {
            _tmpIfCollect = _stmt.getLong(_columnIndexOfIfCollect)
          }
          val _tmpCollectTime: Long?
          if (_stmt.isNull(_columnIndexOfCollectTime)) {
            _tmpCollectTime = null
          } else {
            _tmpCollectTime = _stmt.getLong(_columnIndexOfCollectTime)
          }
          val _tmpSubScriptValue: Int
          _tmpSubScriptValue = _stmt.getLong(_columnIndexOfSubScriptValue).toInt()
          val _tmpSubNewValue: Int
          _tmpSubNewValue = _stmt.getLong(_columnIndexOfSubNewValue).toInt()
          val _tmpTaskTypeValue: Int
          _tmpTaskTypeValue = _stmt.getLong(_columnIndexOfTaskTypeValue).toInt()
          val _tmpPreviewAnimation: String?
          if (_stmt.isNull(_columnIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null
          } else {
            _tmpPreviewAnimation = _stmt.getText(_columnIndexOfPreviewAnimation)
          }
          val _tmpShowGrayValue: Int
          _tmpShowGrayValue = _stmt.getLong(_columnIndexOfShowGrayValue).toInt()
          val _tmpUnitPrice: Int
          _tmpUnitPrice = _stmt.getLong(_columnIndexOfUnitPrice).toInt()
          val _tmpMusic: String?
          if (_stmt.isNull(_columnIndexOfMusic)) {
            _tmpMusic = null
          } else {
            _tmpMusic = _stmt.getText(_columnIndexOfMusic)
          }
          val _tmpIsRemoveWatermark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt()
          _tmpIsRemoveWatermark = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpOwner: Owner?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfOwner)
          }
          _tmpOwner = __ownerConverter.deserialize(_tmp_1)
          val _tmpIsUgcReportedValue: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUgcReportedValue).toInt()
          _tmpIsUgcReportedValue = _tmp_2 != 0
          val _tmpIsUgcLiked: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUgcLiked).toInt()
          _tmpIsUgcLiked = _tmp_3 != 0
          val _tmpIsUgcOwnValue: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsUgcOwnValue).toInt()
          _tmpIsUgcOwnValue = _tmp_4 != 0
          val _tmpBlind: Int
          _tmpBlind = _stmt.getLong(_columnIndexOfBlind).toInt()
          val _tmpAnimationUrl: String?
          if (_stmt.isNull(_columnIndexOfAnimationUrl)) {
            _tmpAnimationUrl = null
          } else {
            _tmpAnimationUrl = _stmt.getText(_columnIndexOfAnimationUrl)
          }
          val _tmpDesignerLabel: String?
          if (_stmt.isNull(_columnIndexOfDesignerLabel)) {
            _tmpDesignerLabel = null
          } else {
            _tmpDesignerLabel = _stmt.getText(_columnIndexOfDesignerLabel)
          }
          val _tmpBlock: Int
          _tmpBlock = _stmt.getLong(_columnIndexOfBlock).toInt()
          val _tmpDateText: String
          _tmpDateText = _stmt.getText(_columnIndexOfDateText)
          val _tmpListKeyText: String
          _tmpListKeyText = _stmt.getText(_columnIndexOfListKeyText)
          // Built positionally like the other read paths; argument 21 is the created-at value the
          // query sorted by.
          _item = ResourceState(_tmpId,_tmpTitleText,_tmpPreviewText,_tmpPreviewCleanText,_tmpPreviewSquareText,_tmpPreviewFinishText,_tmpFinishText,_tmpUrl,_tmpStatusText,_tmpParentThemeId,_tmpIfCollect,_tmpCollectTime,_tmpSubScriptValue,_tmpSubNewValue,_tmpTaskTypeValue,_tmpPreviewAnimation,_tmpShowGrayValue,_tmpUnitPrice,_tmpMusic,_tmpIsRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmpOwner,_tmpIsUgcReportedValue,_tmpIsUgcLiked,_tmpIsUgcOwnValue,_tmpBlind,_tmpAnimationUrl,_tmpDesignerLabel,_tmpBlock,_tmpDateText,_tmpListKeyText)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Inserts one row and returns the SQLite rowid of the row written. Because of INSERT OR REPLACE,
   * overwriting an existing key deletes the old row and inserts a new one, so the returned rowid
   * can differ from the old row's rowid.
   */
  public override fun insertAndReturnRowId(resourceState: ResourceState): Long =
      performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfResourceState.insertAndReturnId(_connection, resourceState)
  }

  // Runs the interface's default implementation inside a write transaction.
  public override fun saveInTransaction(resourceState: ResourceState): Long =
      performBlocking(__db, false, true) { _ ->
    super.saveInTransaction(resourceState)
  }

  // Runs the interface's default implementation inside a write transaction.
  public override fun updateByIdInTransaction(id: String, flag: Boolean): Long =
      performBlocking(__db, false, true) { _ ->
    super.updateByIdInTransaction(id, flag)
  }

  /**
   * Two-column form of updateCollect: it sets task_is_collect and task_collect_time on the row for
   * taskId but leaves task_sub_script unchanged. It returns the changed-row count, 0 when the id
   * is absent.
   */
  public override fun updateCollectTimeById(
    taskId: String,
    isCollect: Int,
    collectTime: Long,
  ): Int {
    // Placeholders run is_collect, collect_time, task_id, and the binds below use indexes 1 to 3
    // in that order.
    val _sql: String =
        "UPDATE resource_status SET task_is_collect = ?, task_collect_time = ? WHERE task_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, isCollect.toLong())
        _argIndex = 2
        // collectTime goes to index 2; isCollect was widened from Int to Long for index 1.
        _stmt.bindLong(_argIndex, collectTime)
        _argIndex = 3
        _stmt.bindText(_argIndex, taskId)
        _stmt.step()
        // The count read here covers only this UPDATE, because it is taken right after step on the
        // same connection.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns rows whose task_status equals status exactly, compared as text. Rows with a NULL
   * task_status never match, because SQL equality with NULL is never true. There is no ORDER BY,
   * so the order of the list is whatever SQLite returns.
   */
  public override fun getByStatusOnly(status: String): List<ResourceState> {
    val _sql: String = "SELECT * FROM resource_status WHERE task_status = ?"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder takes status as text.
        _stmt.bindText(_argIndex, status)
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleText: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanText: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareText: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishText: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishText: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusText: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGrayValue: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReportedValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwnValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimationUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerLabel: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlock: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateText: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyText: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        // No matching status gives an empty list, not null.
        val _result: MutableList<ResourceState> = mutableListOf()
        while (_stmt.step()) {
          val _item: ResourceState
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfTaskId)
          val _tmpTitleText: String
          _tmpTitleText = _stmt.getText(_columnIndexOfTitleText)
          val _tmpPreviewText: String
          _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          val _tmpPreviewCleanText: String?
          if (_stmt.isNull(_columnIndexOfPreviewCleanText)) {
            _tmpPreviewCleanText = null
          } else {
            _tmpPreviewCleanText = _stmt.getText(_columnIndexOfPreviewCleanText)
          }
          val _tmpPreviewSquareText: String?
          if (_stmt.isNull(_columnIndexOfPreviewSquareText)) {
            _tmpPreviewSquareText = null
          } else {
            _tmpPreviewSquareText = _stmt.getText(_columnIndexOfPreviewSquareText)
          }
          val _tmpPreviewFinishText: String?
          if (_stmt.isNull(_columnIndexOfPreviewFinishText)) {
            _tmpPreviewFinishText = null
          } else {
            _tmpPreviewFinishText = _stmt.getText(_columnIndexOfPreviewFinishText)
          }
          val _tmpFinishText: String?
          if (_stmt.isNull(_columnIndexOfFinishText)) {
            _tmpFinishText = null
          } else {
            _tmpFinishText = _stmt.getText(_columnIndexOfFinishText)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpStatusText: String?
          if (_stmt.isNull(_columnIndexOfStatusText)) {
            _tmpStatusText = null
          } else {
            _tmpStatusText = _stmt.getText(_columnIndexOfStatusText)
          }
          val _tmpParentThemeId: String?
          if (_stmt.isNull(_columnIndexOfParentThemeId)) {
            _tmpParentThemeId = null
          } else {
            _tmpParentThemeId = _stmt.getText(_columnIndexOfParentThemeId)
          }
          val _tmpIfCollect: Long?
          if (_stmt.isNull(_columnIndexOfIfCollect)) {
            _tmpIfCollect = null
          } else {
            _tmpIfCollect = _stmt.getLong(_columnIndexOfIfCollect)
          }
          val _tmpCollectTime: Long?
          if (_stmt.isNull(_columnIndexOfCollectTime)) {
            _tmpCollectTime = null
          } else {
            _tmpCollectTime = _stmt.getLong(_columnIndexOfCollectTime)
          }
          val _tmpSubScriptValue: Int
          _tmpSubScriptValue = _stmt.getLong(_columnIndexOfSubScriptValue).toInt()
          val _tmpSubNewValue: Int
          _tmpSubNewValue = _stmt.getLong(_columnIndexOfSubNewValue).toInt()
          val _tmpTaskTypeValue: Int
          _tmpTaskTypeValue = _stmt.getLong(_columnIndexOfTaskTypeValue).toInt()
          val _tmpPreviewAnimation: String?
          if (_stmt.isNull(_columnIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null
          } else {
            _tmpPreviewAnimation = _stmt.getText(_columnIndexOfPreviewAnimation)
          }
          val _tmpShowGrayValue: Int
          _tmpShowGrayValue = _stmt.getLong(_columnIndexOfShowGrayValue).toInt()
          val _tmpUnitPrice: Int
          _tmpUnitPrice = _stmt.getLong(_columnIndexOfUnitPrice).toInt()
          val _tmpMusic: String?
          if (_stmt.isNull(_columnIndexOfMusic)) {
            _tmpMusic = null
          } else {
            _tmpMusic = _stmt.getText(_columnIndexOfMusic)
          }
          val _tmpIsRemoveWatermark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt()
          _tmpIsRemoveWatermark = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpOwner: Owner?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfOwner)
          }
          _tmpOwner = __ownerConverter.deserialize(_tmp_1)
          val _tmpIsUgcReportedValue: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUgcReportedValue).toInt()
          _tmpIsUgcReportedValue = _tmp_2 != 0
          val _tmpIsUgcLiked: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUgcLiked).toInt()
          _tmpIsUgcLiked = _tmp_3 != 0
          val _tmpIsUgcOwnValue: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsUgcOwnValue).toInt()
          _tmpIsUgcOwnValue = _tmp_4 != 0
          val _tmpBlind: Int
          _tmpBlind = _stmt.getLong(_columnIndexOfBlind).toInt()
          val _tmpAnimationUrl: String?
          if (_stmt.isNull(_columnIndexOfAnimationUrl)) {
            _tmpAnimationUrl = null
          } else {
            _tmpAnimationUrl = _stmt.getText(_columnIndexOfAnimationUrl)
          }
          val _tmpDesignerLabel: String?
          if (_stmt.isNull(_columnIndexOfDesignerLabel)) {
            _tmpDesignerLabel = null
          } else {
            _tmpDesignerLabel = _stmt.getText(_columnIndexOfDesignerLabel)
          }
          val _tmpBlock: Int
          _tmpBlock = _stmt.getLong(_columnIndexOfBlock).toInt()
          val _tmpDateText: String
          _tmpDateText = _stmt.getText(_columnIndexOfDateText)
          val _tmpListKeyText: String
          _tmpListKeyText = _stmt.getText(_columnIndexOfListKeyText)
          // Argument 9 of the constructor is the status text, which for every row here equals the
          // bound status.
          _item = ResourceState(_tmpId,_tmpTitleText,_tmpPreviewText,_tmpPreviewCleanText,_tmpPreviewSquareText,_tmpPreviewFinishText,_tmpFinishText,_tmpUrl,_tmpStatusText,_tmpParentThemeId,_tmpIfCollect,_tmpCollectTime,_tmpSubScriptValue,_tmpSubNewValue,_tmpTaskTypeValue,_tmpPreviewAnimation,_tmpShowGrayValue,_tmpUnitPrice,_tmpMusic,_tmpIsRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmpOwner,_tmpIsUgcReportedValue,_tmpIsUgcLiked,_tmpIsUgcOwnValue,_tmpBlind,_tmpAnimationUrl,_tmpDesignerLabel,_tmpBlock,_tmpDateText,_tmpListKeyText)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot lookup by task_id that returns the first matching row, or null when there is none. It
   * reads the same columns as observeById but runs once inside a read-only transaction instead of
   * producing LiveData.
   */
  public override fun findByIdOnly(id: String): ResourceState? {
    val _sql: String = "SELECT * FROM resource_status WHERE task_id = ?"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // id is bound as text, so the match is an exact text comparison on task_id.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleText: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanText: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareText: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishText: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishText: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusText: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGrayValue: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReportedValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwnValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimationUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerLabel: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlock: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateText: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyText: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        // Declared here and assigned on exactly one of the two branches below.
        val _result: ResourceState?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfTaskId)
          val _tmpTitleText: String
          _tmpTitleText = _stmt.getText(_columnIndexOfTitleText)
          val _tmpPreviewText: String
          _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          val _tmpPreviewCleanText: String?
          if (_stmt.isNull(_columnIndexOfPreviewCleanText)) {
            _tmpPreviewCleanText = null
          } else {
            _tmpPreviewCleanText = _stmt.getText(_columnIndexOfPreviewCleanText)
          }
          val _tmpPreviewSquareText: String?
          if (_stmt.isNull(_columnIndexOfPreviewSquareText)) {
            _tmpPreviewSquareText = null
          } else {
            _tmpPreviewSquareText = _stmt.getText(_columnIndexOfPreviewSquareText)
          }
          val _tmpPreviewFinishText: String?
          if (_stmt.isNull(_columnIndexOfPreviewFinishText)) {
            _tmpPreviewFinishText = null
          } else {
            _tmpPreviewFinishText = _stmt.getText(_columnIndexOfPreviewFinishText)
          }
          val _tmpFinishText: String?
          if (_stmt.isNull(_columnIndexOfFinishText)) {
            _tmpFinishText = null
          } else {
            _tmpFinishText = _stmt.getText(_columnIndexOfFinishText)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpStatusText: String?
          if (_stmt.isNull(_columnIndexOfStatusText)) {
            _tmpStatusText = null
          } else {
            _tmpStatusText = _stmt.getText(_columnIndexOfStatusText)
          }
          val _tmpParentThemeId: String?
          if (_stmt.isNull(_columnIndexOfParentThemeId)) {
            _tmpParentThemeId = null
          } else {
            _tmpParentThemeId = _stmt.getText(_columnIndexOfParentThemeId)
          }
          val _tmpIfCollect: Long?
          if (_stmt.isNull(_columnIndexOfIfCollect)) {
            _tmpIfCollect = null
          } else {
            _tmpIfCollect = _stmt.getLong(_columnIndexOfIfCollect)
          }
          val _tmpCollectTime: Long?
          if (_stmt.isNull(_columnIndexOfCollectTime)) {
            _tmpCollectTime = null
          } else {
            _tmpCollectTime = _stmt.getLong(_columnIndexOfCollectTime)
          }
          val _tmpSubScriptValue: Int
          _tmpSubScriptValue = _stmt.getLong(_columnIndexOfSubScriptValue).toInt()
          val _tmpSubNewValue: Int
          _tmpSubNewValue = _stmt.getLong(_columnIndexOfSubNewValue).toInt()
          val _tmpTaskTypeValue: Int
          _tmpTaskTypeValue = _stmt.getLong(_columnIndexOfTaskTypeValue).toInt()
          val _tmpPreviewAnimation: String?
          if (_stmt.isNull(_columnIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null
          } else {
            _tmpPreviewAnimation = _stmt.getText(_columnIndexOfPreviewAnimation)
          }
          val _tmpShowGrayValue: Int
          _tmpShowGrayValue = _stmt.getLong(_columnIndexOfShowGrayValue).toInt()
          val _tmpUnitPrice: Int
          _tmpUnitPrice = _stmt.getLong(_columnIndexOfUnitPrice).toInt()
          val _tmpMusic: String?
          if (_stmt.isNull(_columnIndexOfMusic)) {
            _tmpMusic = null
          } else {
            _tmpMusic = _stmt.getText(_columnIndexOfMusic)
          }
          val _tmpIsRemoveWatermark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt()
          _tmpIsRemoveWatermark = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpOwner: Owner?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfOwner)
          }
          _tmpOwner = __ownerConverter.deserialize(_tmp_1)
          val _tmpIsUgcReportedValue: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUgcReportedValue).toInt()
          _tmpIsUgcReportedValue = _tmp_2 != 0
          val _tmpIsUgcLiked: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUgcLiked).toInt()
          _tmpIsUgcLiked = _tmp_3 != 0
          val _tmpIsUgcOwnValue: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsUgcOwnValue).toInt()
          _tmpIsUgcOwnValue = _tmp_4 != 0
          val _tmpBlind: Int
          _tmpBlind = _stmt.getLong(_columnIndexOfBlind).toInt()
          val _tmpAnimationUrl: String?
          if (_stmt.isNull(_columnIndexOfAnimationUrl)) {
            _tmpAnimationUrl = null
          } else {
            _tmpAnimationUrl = _stmt.getText(_columnIndexOfAnimationUrl)
          }
          val _tmpDesignerLabel: String?
          if (_stmt.isNull(_columnIndexOfDesignerLabel)) {
            _tmpDesignerLabel = null
          } else {
            _tmpDesignerLabel = _stmt.getText(_columnIndexOfDesignerLabel)
          }
          val _tmpBlock: Int
          _tmpBlock = _stmt.getLong(_columnIndexOfBlock).toInt()
          val _tmpDateText: String
          _tmpDateText = _stmt.getText(_columnIndexOfDateText)
          val _tmpListKeyText: String
          _tmpListKeyText = _stmt.getText(_columnIndexOfListKeyText)
          // Same 32 arguments in the same order as the list queries.
          _result = ResourceState(_tmpId,_tmpTitleText,_tmpPreviewText,_tmpPreviewCleanText,_tmpPreviewSquareText,_tmpPreviewFinishText,_tmpFinishText,_tmpUrl,_tmpStatusText,_tmpParentThemeId,_tmpIfCollect,_tmpCollectTime,_tmpSubScriptValue,_tmpSubNewValue,_tmpTaskTypeValue,_tmpPreviewAnimation,_tmpShowGrayValue,_tmpUnitPrice,_tmpMusic,_tmpIsRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmpOwner,_tmpIsUgcReportedValue,_tmpIsUgcLiked,_tmpIsUgcOwnValue,_tmpBlind,_tmpAnimationUrl,_tmpDesignerLabel,_tmpBlock,_tmpDateText,_tmpListKeyText)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns rows whose task_is_collect equals isCollect, newest task_collect_time first. A row
   * with NULL task_is_collect matches no value passed here, and under DESC any matching row with a
   * null collect time comes last.
   */
  public override fun getByCollectStateOnly(isCollect: Int): List<ResourceState> {
    val _sql: String =
        "SELECT * FROM resource_status WHERE task_is_collect = ? ORDER BY task_collect_time DESC"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // isCollect is widened to Long, so passing 1 matches rows stored as 1 and passing 0
        // matches rows stored as 0.
        _stmt.bindLong(_argIndex, isCollect.toLong())
        val _columnIndexOfTaskId: Int = getColumnIndexOrThrow(_stmt, "task_id")
        val _columnIndexOfTitleText: Int = getColumnIndexOrThrow(_stmt, "task_title")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "task_preview")
        val _columnIndexOfPreviewCleanText: Int = getColumnIndexOrThrow(_stmt, "task_previewClean")
        val _columnIndexOfPreviewSquareText: Int = getColumnIndexOrThrow(_stmt, "task_previewSquare")
        val _columnIndexOfPreviewFinishText: Int = getColumnIndexOrThrow(_stmt, "task_previewFinish")
        val _columnIndexOfFinishText: Int = getColumnIndexOrThrow(_stmt, "task_finish")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "task_url")
        val _columnIndexOfStatusText: Int = getColumnIndexOrThrow(_stmt, "task_status")
        val _columnIndexOfParentThemeId: Int = getColumnIndexOrThrow(_stmt, "task_parent_theme_id")
        val _columnIndexOfIfCollect: Int = getColumnIndexOrThrow(_stmt, "task_is_collect")
        val _columnIndexOfCollectTime: Int = getColumnIndexOrThrow(_stmt, "task_collect_time")
        val _columnIndexOfSubScriptValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_script")
        val _columnIndexOfSubNewValue: Int = getColumnIndexOrThrow(_stmt, "task_sub_new")
        val _columnIndexOfTaskTypeValue: Int = getColumnIndexOrThrow(_stmt, "task_type")
        val _columnIndexOfPreviewAnimation: Int = getColumnIndexOrThrow(_stmt, "task_preview_animation")
        val _columnIndexOfShowGrayValue: Int = getColumnIndexOrThrow(_stmt, "task_show_gray")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "task_unit_price")
        val _columnIndexOfMusic: Int = getColumnIndexOrThrow(_stmt, "task_music")
        val _columnIndexOfIsRemoveWatermark: Int = getColumnIndexOrThrow(_stmt, "task_remove_watermark")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "task_created_at")
        val _columnIndexOfLikes: Int = getColumnIndexOrThrow(_stmt, "task_likes")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "task_owner")
        val _columnIndexOfIsUgcReportedValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_reported")
        val _columnIndexOfIsUgcLiked: Int = getColumnIndexOrThrow(_stmt, "task_ugc_liked")
        val _columnIndexOfIsUgcOwnValue: Int = getColumnIndexOrThrow(_stmt, "task_ugc_own")
        val _columnIndexOfBlind: Int = getColumnIndexOrThrow(_stmt, "task_blind")
        val _columnIndexOfAnimationUrl: Int = getColumnIndexOrThrow(_stmt, "task_anim_url")
        val _columnIndexOfDesignerLabel: Int = getColumnIndexOrThrow(_stmt, "task_designer_name")
        val _columnIndexOfBlock: Int = getColumnIndexOrThrow(_stmt, "task_block")
        val _columnIndexOfDateText: Int = getColumnIndexOrThrow(_stmt, "task_date")
        val _columnIndexOfListKeyText: Int = getColumnIndexOrThrow(_stmt, "task_listKey")
        // No matching row gives an empty list.
        val _result: MutableList<ResourceState> = mutableListOf()
        while (_stmt.step()) {
          val _item: ResourceState
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfTaskId)
          val _tmpTitleText: String
          _tmpTitleText = _stmt.getText(_columnIndexOfTitleText)
          val _tmpPreviewText: String
          _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          val _tmpPreviewCleanText: String?
          if (_stmt.isNull(_columnIndexOfPreviewCleanText)) {
            _tmpPreviewCleanText = null
          } else {
            _tmpPreviewCleanText = _stmt.getText(_columnIndexOfPreviewCleanText)
          }
          val _tmpPreviewSquareText: String?
          if (_stmt.isNull(_columnIndexOfPreviewSquareText)) {
            _tmpPreviewSquareText = null
          } else {
            _tmpPreviewSquareText = _stmt.getText(_columnIndexOfPreviewSquareText)
          }
          val _tmpPreviewFinishText: String?
          if (_stmt.isNull(_columnIndexOfPreviewFinishText)) {
            _tmpPreviewFinishText = null
          } else {
            _tmpPreviewFinishText = _stmt.getText(_columnIndexOfPreviewFinishText)
          }
          val _tmpFinishText: String?
          if (_stmt.isNull(_columnIndexOfFinishText)) {
            _tmpFinishText = null
          } else {
            _tmpFinishText = _stmt.getText(_columnIndexOfFinishText)
          }
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          val _tmpStatusText: String?
          if (_stmt.isNull(_columnIndexOfStatusText)) {
            _tmpStatusText = null
          } else {
            _tmpStatusText = _stmt.getText(_columnIndexOfStatusText)
          }
          val _tmpParentThemeId: String?
          if (_stmt.isNull(_columnIndexOfParentThemeId)) {
            _tmpParentThemeId = null
          } else {
            _tmpParentThemeId = _stmt.getText(_columnIndexOfParentThemeId)
          }
          val _tmpIfCollect: Long?
          if (_stmt.isNull(_columnIndexOfIfCollect)) {
            _tmpIfCollect = null
          } else {
            _tmpIfCollect = _stmt.getLong(_columnIndexOfIfCollect)
          }
          val _tmpCollectTime: Long?
          if (_stmt.isNull(_columnIndexOfCollectTime)) {
            _tmpCollectTime = null
          } else {
            _tmpCollectTime = _stmt.getLong(_columnIndexOfCollectTime)
          }
          val _tmpSubScriptValue: Int
          _tmpSubScriptValue = _stmt.getLong(_columnIndexOfSubScriptValue).toInt()
          val _tmpSubNewValue: Int
          _tmpSubNewValue = _stmt.getLong(_columnIndexOfSubNewValue).toInt()
          val _tmpTaskTypeValue: Int
          _tmpTaskTypeValue = _stmt.getLong(_columnIndexOfTaskTypeValue).toInt()
          val _tmpPreviewAnimation: String?
          if (_stmt.isNull(_columnIndexOfPreviewAnimation)) {
            _tmpPreviewAnimation = null
          } else {
            _tmpPreviewAnimation = _stmt.getText(_columnIndexOfPreviewAnimation)
          }
          val _tmpShowGrayValue: Int
          _tmpShowGrayValue = _stmt.getLong(_columnIndexOfShowGrayValue).toInt()
          val _tmpUnitPrice: Int
          _tmpUnitPrice = _stmt.getLong(_columnIndexOfUnitPrice).toInt()
          val _tmpMusic: String?
          if (_stmt.isNull(_columnIndexOfMusic)) {
            _tmpMusic = null
          } else {
            _tmpMusic = _stmt.getText(_columnIndexOfMusic)
          }
          val _tmpIsRemoveWatermark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRemoveWatermark).toInt()
          _tmpIsRemoveWatermark = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLikes: Int
          _tmpLikes = _stmt.getLong(_columnIndexOfLikes).toInt()
          val _tmpOwner: Owner?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfOwner)
          }
          _tmpOwner = __ownerConverter.deserialize(_tmp_1)
          val _tmpIsUgcReportedValue: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUgcReportedValue).toInt()
          _tmpIsUgcReportedValue = _tmp_2 != 0
          val _tmpIsUgcLiked: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUgcLiked).toInt()
          _tmpIsUgcLiked = _tmp_3 != 0
          val _tmpIsUgcOwnValue: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsUgcOwnValue).toInt()
          _tmpIsUgcOwnValue = _tmp_4 != 0
          val _tmpBlind: Int
          _tmpBlind = _stmt.getLong(_columnIndexOfBlind).toInt()
          val _tmpAnimationUrl: String?
          if (_stmt.isNull(_columnIndexOfAnimationUrl)) {
            _tmpAnimationUrl = null
          } else {
            _tmpAnimationUrl = _stmt.getText(_columnIndexOfAnimationUrl)
          }
          val _tmpDesignerLabel: String?
          if (_stmt.isNull(_columnIndexOfDesignerLabel)) {
            _tmpDesignerLabel = null
          } else {
            _tmpDesignerLabel = _stmt.getText(_columnIndexOfDesignerLabel)
          }
          val _tmpBlock: Int
          _tmpBlock = _stmt.getLong(_columnIndexOfBlock).toInt()
          val _tmpDateText: String
          _tmpDateText = _stmt.getText(_columnIndexOfDateText)
          val _tmpListKeyText: String
          _tmpListKeyText = _stmt.getText(_columnIndexOfListKeyText)
          // Argument 11 of the constructor is the task_is_collect value, which for every row here
          // equals the bound isCollect.
          _item = ResourceState(_tmpId,_tmpTitleText,_tmpPreviewText,_tmpPreviewCleanText,_tmpPreviewSquareText,_tmpPreviewFinishText,_tmpFinishText,_tmpUrl,_tmpStatusText,_tmpParentThemeId,_tmpIfCollect,_tmpCollectTime,_tmpSubScriptValue,_tmpSubNewValue,_tmpTaskTypeValue,_tmpPreviewAnimation,_tmpShowGrayValue,_tmpUnitPrice,_tmpMusic,_tmpIsRemoveWatermark,_tmpCreatedAt,_tmpLikes,_tmpOwner,_tmpIsUgcReportedValue,_tmpIsUgcLiked,_tmpIsUgcOwnValue,_tmpBlind,_tmpAnimationUrl,_tmpDesignerLabel,_tmpBlock,_tmpDateText,_tmpListKeyText)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites task_status for the row with taskId and returns how many rows changed, 0 when no
   * row has that id. A row that already has the same status still counts as changed.
   */
  public override fun updateStatusById(taskId: String, status: String): Int {
    val _sql: String = "UPDATE resource_status SET task_status = ? WHERE task_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // status takes index 1 and taskId index 2, following the SET-then-WHERE order of the SQL
        // rather than the parameter order.
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindText(_argIndex, taskId)
        _stmt.step()
        // The count comes from the connection right after step, so it reflects this UPDATE only.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites task_listKey for the row with taskId and returns the changed-row count, 0 when the
   * id is absent. The argument order mirrors updateStatusById: the new value first, then the id.
   */
  public override fun updateListKeyById(taskId: String, listKey: String): Int {
    val _sql: String = "UPDATE resource_status SET task_listKey = ? WHERE task_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // listKey is bound as non-null text, which keeps task_listKey non-null, as the reads
        // require.
        _stmt.bindText(_argIndex, listKey)
        _argIndex = 2
        _stmt.bindText(_argIndex, taskId)
        _stmt.step()
        // Returns the rows changed by this statement only, taken on the same connection right
        // after step.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Holds a single static function; it is not used by any instance method shown here.
   */
  public companion object {
    /**
     * Returns an empty list, since the only converter this class uses, __ownerConverter, is
     * constructed directly in its field initializer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
