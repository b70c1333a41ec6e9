/*
 * A single-field answer screen. Pressing Done sends the text, plus the task_id and field_id intent
 * extras, to the presenter. The presenter checks connectivity in a main-thread coroutine: online,
 * it passes the answer to onInputFieldRequest; offline, the interactor stores a draft row and sets
 * the saved-draft flag. Results come back through the view as toasts or an error mark on the
 * field.
 */
package com.elberex.tasks.screens.process

import android.app.Activity
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.*
import com.elberex.core.app.BaseApp
import com.elberex.core.data.*
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.learning_programs.R
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.data.repository.TaskDraftRepository
import com.elberex.tasks.providers.OfflineDraftSaveProvider
import com.elberex.tasks.services.TasksApiService
import kotlinx.coroutines.*

interface TaskProcessView {
    fun refreshItem(item: ComponentData)
    fun showTaskNotAvailableToast()
    fun showFieldNotAvailableToast()
    fun showLimitReachedToast()
}

class TaskProcessInteractor : Interactor() {
    /**
     * Read when the interactor is constructed, so BaseApp.onCreate must already have built the
     * Assembly.
     */
    private val assembly = BaseApp.getApplication().assembly

    suspend fun inputResponse(taskId: Int, fieldId: Int, value: String) =
        assembly.getInstance(TasksApiService::class.java).inputResponse(taskId, fieldId, value)

    fun isOnline() = assembly.getInstance(NetworkStateProvider::class.java).isConnected()

    /**
     * The draft row is written before the flag, so whenever the flag is true a draft row already
     * exists.
     */
    fun saveDraft(taskId: Int) {
        assembly.getInstance(TaskDraftRepository::class.java).saveDraft(taskId)
        assembly.getInstance(OfflineDraftSaveProvider::class.java).setIsDraftSaved(true)
    }
}

class TaskProcessPresenter(val view: TaskProcessView, val interactor: TaskProcessInteractor) {
    fun onInputField(value: String, item: ComponentData, taskId: Int, fieldId: Int) {
        // Each Done press launches its own coroutine on the main dispatcher, so the connectivity
        // check and the offline database write both run on the main thread.
        MainScope().launch {
            if (interactor.isOnline()) onInputFieldRequest(value, item, taskId, fieldId) else interactor.saveDraft(taskId)
        }
    }
}

class TaskProcessActivity : Activity(), TaskProcessView {
    private lateinit var field: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = TaskProcessPresenter(this, TaskProcessInteractor())
        // One item shared by every answer sent from this screen, and read back in refreshItem.
        val item = ComponentData()
        field = EditText(this)
        field.imeOptions = EditorInfo.IME_ACTION_DONE
        // Missing extras default to 0. Returning false leaves the editor action unconsumed, so the
        // system's default Done handling still runs.
        field.setOnEditorActionListener { _, _, _ ->
            presenter.onInputField(field.text.toString(), item, intent.getIntExtra("task_id", 0), intent.getIntExtra("field_id", 0))
            false
        }
        setContentView(field)
    }

    override fun refreshItem(item: ComponentData) {
        // Shows the wrong-answer text while the item carries IsErrorComponent, and clears the mark
        // otherwise.
        field.error = if (IsErrorComponent in item) getString(R.string.tasks_wrong_answer) else null
    }

    override fun showTaskNotAvailableToast() = toast(R.string.tasks_task_not_available)

    override fun showFieldNotAvailableToast() = toast(R.string.tasks_field_not_available)

    override fun showLimitReachedToast() = toast(R.string.tasks_answers_limit_reached)

    /**
     * Takes a string resource id, not text.
     */
    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}
