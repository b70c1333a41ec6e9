package com.elberex.tasks.screens.tasks

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.services.OnLoadPageFinishCallback
import com.elberex.tasks.providers.OfflineDraftSaveProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

interface TasksView {
    fun setData(items: List<ComponentData>)
    fun showImprovementCount(count: Int)
    fun showNetworkError()
}

class TasksPresenter(
    val view: TasksView,
    private val interactor: TasksInteractor,
    val offlineDraftSaveProvider: OfflineDraftSaveProvider
) {
    private val scope = MainScope()
    private var categories = emptyList<ComponentData>()
    private val tasks = ArrayList<ComponentData>()

    /** Page 1 also loads the improvement count and the categories; each category is followed by its tasks. */
    fun loadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback) {
        scope.launch {
            try {
                if (page == 1) {
                    view.showImprovementCount(interactor.getImprovementWidget())
                    categories = interactor.getCategories()
                    tasks.clear()
                }
                val (items, meta) = interactor.getTasksByPage(categories.map { it.id() }, page)
                tasks += items
                view.setData(categories.flatMap { category ->
                    listOf(category) + tasks.filter { it[ParentIdComponent::class.java]?.value == category.id() }
                })
                onLoadCallback.onLoadPageSuccess(page < meta.pagination.totalPages)
            } catch (e: Throwable) {
                handleLoadPageError(e, onLoadCallback)
            }
        }
    }

    private fun ComponentData.id() = this[IdComponent::class.java]?.value ?: 0
}
