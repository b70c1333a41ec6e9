/*
 * Text for answer limits, and a persisted flag that records whether an offline draft was saved.
 */
package com.elberex.tasks.providers

import android.content.Context
import com.elberex.learning_programs.R

class TasksStringProvider(private val context: Context) {
    /**
     * The day, week and month types get fixed English texts; any other value falls back to the
     * tasks_answers_limit_reached resource.
     */
    fun getRelativeDateReexecution(type: String) = when (type) {
        "day" -> "Available again tomorrow"
        "week" -> "Available again next week"
        "month" -> "Available again next month"
        else -> context.getString(R.string.tasks_answers_limit_reached)
    }
}

class OfflineDraftSaveProvider(context: Context) {
    private val preferences = context.getSharedPreferences("offline_draft", Context.MODE_PRIVATE)

    fun isDraftSaved() = preferences.getBoolean("is_draft_saved", false)

    /**
     * apply writes to disk in the background, but isDraftSaved sees the new value at once.
     */
    fun setIsDraftSaved(saved: Boolean) = preferences.edit().putBoolean("is_draft_saved", saved).apply()
}
