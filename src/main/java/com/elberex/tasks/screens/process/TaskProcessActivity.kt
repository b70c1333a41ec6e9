package com.elberex.tasks.screens.process

import android.app.Activity
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsErrorComponent
import com.elberex.learning_programs.R
import com.elberex.tasks.providers.OfflineDraftSaveProvider

/** One input field of a task; the answer is sent when typing is done. */
class TaskProcessActivity : Activity(), TaskProcessView {
    private lateinit var field: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val offlineDraftSaveProvider = BaseApp.getApplication().assembly.getInstance(OfflineDraftSaveProvider::class.java)
        val presenter = TaskProcessPresenter(this, TaskProcessInteractor(), offlineDraftSaveProvider)
        val taskId = intent.getIntExtra(EXTRA_TASK_ID, 0)
        val fieldId = intent.getIntExtra(EXTRA_FIELD_ID, 0)
        val item = ComponentData()
        field = EditText(this)
        field.isSingleLine = true
        field.imeOptions = EditorInfo.IME_ACTION_DONE
        field.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) presenter.onInputField(field.text.toString(), item, taskId, fieldId)
            false
        }
        setContentView(field)
    }

    override fun refreshItem(item: ComponentData) {
        field.error = if (IsErrorComponent in item) getString(R.string.tasks_wrong_answer) else null
    }

    override fun showTaskNotAvailableToast() = toast(R.string.tasks_task_not_available)

    override fun showFieldNotAvailableToast() = toast(R.string.tasks_field_not_available)

    override fun showLimitReachedToast() = toast(R.string.tasks_answers_limit_reached)

    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_LONG).show()

    companion object {
        const val EXTRA_TASK_ID = "task_id"
        const val EXTRA_FIELD_ID = "field_id"
    }
}
