package com.elberex.tasks.screens.process

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.data.repository.TaskDraftRepository
import com.elberex.tasks.providers.OfflineDraftSaveProvider
import com.elberex.tasks.services.TasksApiService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

interface TaskProcessView {
    fun refreshItem(item: ComponentData)
    fun showTaskNotAvailableToast()
    fun showFieldNotAvailableToast()
    fun showLimitReachedToast()
}

class TaskProcessInteractor : Interactor() {
    private val assembly = BaseApp.getApplication().assembly
    private val tasksApiService = assembly.getInstance(TasksApiService::class.java)
    private val networkStateProvider = assembly.getInstance(NetworkStateProvider::class.java)
    private val draftRepository = assembly.getInstance(TaskDraftRepository::class.java)

    suspend fun inputResponse(taskId: Int, fieldId: Int, value: String) = tasksApiService.inputResponse(taskId, fieldId, value)

    fun isOnline() = networkStateProvider.isConnected()

    fun saveDraft(taskId: Int) = draftRepository.saveDraft(taskId)
}

class TaskProcessPresenter(
    val view: TaskProcessView,
    val interactor: TaskProcessInteractor,
    private val offlineDraftSaveProvider: OfflineDraftSaveProvider
) {
    private val scope = MainScope()

    /** Online the answer goes to the server; offline it is kept as a draft of the task. */
    fun onInputField(value: String, item: ComponentData, taskId: Int, fieldId: Int) {
        scope.launch {
            if (interactor.isOnline()) {
                onInputFieldRequest(value, item, taskId, fieldId)
            } else {
                interactor.saveDraft(taskId)
                offlineDraftSaveProvider.setIsDraftSaved(true)
            }
        }
    }
}
