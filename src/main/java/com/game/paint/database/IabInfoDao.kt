/*
 * Stores purchase records in iab_info, one row per sku id. IabInfoDaoImpl runs the read as
 * read-only work and the insert and delete as write transactions through performBlocking. Each row
 * maps to IabInfo by position, in the same column order the insert adapter binds.
 */
package com.game.paint.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.game.paint.database.entity.IabInfo

/**
 * Purchases the store reported (iab_info, one row per sku).
 */
interface IabInfoDao {

    fun getAll(): List<IabInfo>

    fun insert(info: IabInfo)

    fun deleteById(skuId: String): Int
}

/**
 * Room DAO over iab_info, in the form Room generates.
 */
class IabInfoDaoImpl(private val __db: RoomDatabase) : IabInfoDao {

    /**
     * OR REPLACE on sku_id means a newer record for the same product, for example a changed
     * purchase state, replaces the stored one.
     */
    private val __insertAdapterOfIabInfo = object : EntityInsertAdapter<IabInfo>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `iab_info` (`sku_id`,`purchase_token`,`auto_renewing`,`purchase_state`,`order_id`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: IabInfo) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.purchaseToken)
            // autoRenewing and purchaseState are Ints stored as integers and read back with toInt.
            statement.bindLong(3, entity.autoRenewing.toLong())
            statement.bindLong(4, entity.purchaseState.toLong())
            statement.bindText(5, entity.orderId)
        }
    }

    /**
     * There is no ORDER BY, so row order is whatever SQLite returns, and an empty table gives an
     * empty list.
     */
    override fun getAll(): List<IabInfo> = performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM iab_info")
        try {
            val _cId = getColumnIndexOrThrow(_stmt, "sku_id")
            val _cToken = getColumnIndexOrThrow(_stmt, "purchase_token")
            val _cRenew = getColumnIndexOrThrow(_stmt, "auto_renewing")
            val _cState = getColumnIndexOrThrow(_stmt, "purchase_state")
            val _cOrder = getColumnIndexOrThrow(_stmt, "order_id")
            val _result = mutableListOf<IabInfo>()
            while (_stmt.step()) {
                _result.add(
                    IabInfo(
                        _stmt.getText(_cId),
                        _stmt.getText(_cToken),
                        _stmt.getLong(_cRenew).toInt(),
                        _stmt.getLong(_cState).toInt(),
                        _stmt.getText(_cOrder)
                    )
                )
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    override fun insert(info: IabInfo) {
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfIabInfo.insert(_connection, info)
        }
    }

    /**
     * Returns 1 when the sku had a row and 0 otherwise, read within the same transaction as the
     * delete.
     */
    override fun deleteById(skuId: String): Int = performBlocking(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM iab_info WHERE sku_id = ?")
        try {
            _stmt.bindText(1, skuId)
            _stmt.step()
            getTotalChangedRows(_connection)
        } finally {
            _stmt.close()
        }
    }
}
