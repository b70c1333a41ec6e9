/*
 * Reports a failed page load to the callback, shows a network error unless a draft was saved, then
 * empties the list.
 */
package com.elberex.tasks.screens.tasks

import com.elberex.core.services.OnLoadPageFinishCallback

internal suspend fun TasksPresenter.handleLoadPageError(
    e: Throwable,
    onLoadCallback: OnLoadPageFinishCallback
) {
    e.printStackTrace()
    onLoadCallback.onLoadPageError()
    // The flag is reset here, so it suppresses only this one error message.
    if (offlineDraftSaveProvider.isDraftSaved()) {
        offlineDraftSaveProvider.setIsDraftSaved(false)
    } else {
        view.showNetworkError()
    }
    view.setData(emptyList())
}
