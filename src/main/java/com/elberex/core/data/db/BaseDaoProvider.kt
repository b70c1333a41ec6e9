/*
 * ORMLite SQLite helper that creates every table a subclass lists on first open. On any version
 * change it drops and recreates them all, so upgrades discard stored rows.
 */
package com.elberex.core.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

abstract class BaseDaoProvider(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) :
    OrmLiteSqliteOpenHelper(context, name, factory, version) {

    abstract fun getTables(): Array<Class<*>>

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        // getTables is called on each create and upgrade, so subclasses must return the full,
        // stable list every time.
        getTables().forEach { TableUtils.createTable(connectionSource, it) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        // ignoreErrors is true, so a table that does not exist yet does not stop the upgrade.
        getTables().forEach { TableUtils.dropTable<Any, Any>(connectionSource, it as Class<Any>, true) }
        onCreate(database, connectionSource)
    }
}

/**
 * Shared base for tables. The key is supplied by the caller rather than generated, so rows must
 * get their id set before create, and it defaults to 0.
 */
open class IdTable {
    @DatabaseField(id = true)
    var id = 0
}
