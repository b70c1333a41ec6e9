package com.elberex.tasks.providers

import android.content.Context
import com.elberex.learning_programs.R

class TasksStringProvider(private val context: Context) {
    fun getRelativeDateReexecution(type: String): String = context.getString(
        when (type) {
            "day" -> R.string.tasks_available_tomorrow
            "week" -> R.string.tasks_available_next_week
            "month" -> R.string.tasks_available_next_month
            else -> R.string.tasks_answers_limit_reached
        }
    )
}

/** Tells whether an answer was saved as a draft while offline. */
class OfflineDraftSaveProvider(context: Context) {
    private val preferences = context.getSharedPreferences("offline_draft", Context.MODE_PRIVATE)

    fun isDraftSaved() = preferences.getBoolean("is_draft_saved", false)

    fun setIsDraftSaved(saved: Boolean) = preferences.edit().putBoolean("is_draft_saved", saved).apply()
}
