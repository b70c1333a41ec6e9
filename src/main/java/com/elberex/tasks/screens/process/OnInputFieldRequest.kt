/*
 * Handles one edited input field of a task. An empty value sends no request and only drops an
 * existing error mark. A non-empty value is sent through the interactor on the IO dispatcher, and
 * the response sets or clears the item's error mark. The view is refreshed only when that mark
 * actually changed.
 */
package com.elberex.tasks.screens.process

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsErrorComponent
import com.elberex.core.data.IsSelectedComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TaskProcessPresenter.onInputFieldRequest(
    value: String,
    item: ComponentData,
    taskId: Int,
    fieldId: Int
) {
    try {
        // Clearing a field is treated as valid, so any earlier error is removed without asking the
        // server.
        if (value.isEmpty()) {
            if (item.contains(IsErrorComponent)) {
                item -= IsErrorComponent
                view.refreshItem(item)
            }
            return
        }

        val response = withContext(Dispatchers.IO) {
            interactor.inputResponse(taskId, fieldId, value)
        }

        val hadError = item.contains(IsErrorComponent)

        // The error block below runs afterwards, so a response carrying both success == 1 and an
        // error still leaves the item marked as failed.
        if (response.success == 1) {
            item -= IsErrorComponent
        }

        response.error?.let { error ->
            when(error.code){
                19001 ->  view.showTaskNotAvailableToast()
                19002 ->   view.showFieldNotAvailableToast()
                19009 ->   view.showLimitReachedToast()
            }
            item += IsErrorComponent
        }

        // Refresh the item only when its error state has changed
        if(hadError != item.contains(IsErrorComponent)){
            item += IsSelectedComponent
            view.refreshItem(item)
        }

    } catch (e: Throwable) {
        // Any failure, including a failed request, is only logged, so the item and the view stay
        // as they were.
        e.printStackTrace()
    }
}
