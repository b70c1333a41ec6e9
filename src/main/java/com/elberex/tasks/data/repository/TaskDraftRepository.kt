/*
 * A separate tasks_module database at version 1, holding only the draft table. Drafts are appended
 * and read back in bulk.
 */
package com.elberex.tasks.data.repository

import android.content.Context
import com.elberex.core.data.db.BaseDaoProvider
import com.elberex.tasks.data.model.DraftModel
import com.j256.ormlite.dao.Dao

class TaskDraftRepository(context: Context) : BaseDaoProvider(context, "tasks_module", null, 1) {
    private val dao get() = getDao<Dao<DraftModel, Int>, DraftModel>(DraftModel::class.java)

    override fun getTables(): Array<Class<*>> = arrayOf(DraftModel::class.java)

    fun getDraftsList(): List<DraftModel> = dao.queryForAll()

    /**
     * Inserts a new row on every call, so the same taskId can appear in several drafts.
     */
    fun saveDraft(taskId: Int) = dao.create(DraftModel(taskId))
}
