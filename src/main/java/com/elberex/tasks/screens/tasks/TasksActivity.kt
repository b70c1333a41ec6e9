/*
 * An endlessly paged list of task categories followed by their tasks. On create, the activity asks
 * for page 1. For page 1, the presenter first shows the improvement count and replaces its items
 * with the categories. For every page, it then fetches tasks for the group categories, appends
 * them, pushes the whole list to the view and reports whether more pages remain. Scrolling to the
 * bottom asks for the next page only after the previous one succeeded.
 */
package com.elberex.tasks.screens.tasks

import android.app.ListActivity
import android.os.Bundle
import android.widget.*
import com.elberex.core.app.BaseApp
import com.elberex.core.data.*
import com.elberex.core.services.OnLoadPageFinishCallback
import com.elberex.learning_programs.R
import com.elberex.tasks.providers.OfflineDraftSaveProvider
import kotlinx.coroutines.*

interface TasksView {
    fun setData(items: List<ComponentData>)
    fun showImprovementCount(count: Int)
    fun showNetworkError()
}

class TasksPresenter(val view: TasksView, private val interactor: TasksInteractor, val offlineDraftSaveProvider: OfflineDraftSaveProvider) {
    /**
     * Holds categories plus every task page loaded so far; setData always receives this full list.
     */
    private var items = emptyList<ComponentData>()

    fun loadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback) {
        MainScope().launch {
            try {
                // Only page 1 reloads categories, so restarting at page 1 replaces everything
                // shown before.
                if (page == 1) {
                    view.showImprovementCount(interactor.getImprovementWidget())
                    items = interactor.getCategories()
                }
                // Only items marked IsGroupComponent act as categories; their ids become the task
                // filter, and any item without an IdComponent is dropped.
                val categories = items.filter { IsGroupComponent in it }
                val (tasks, meta) = interactor.getTasksByPage(categories.mapNotNull { it[IdComponent::class.java]?.value }, page)
                items += tasks
                view.setData(items)
                // With totalPages 2, page 1 reports true and page 2 reports false, which stops
                // further loading.
                onLoadCallback.onLoadPageSuccess(page < meta.pagination.totalPages)
            } catch (e: Throwable) {
                handleLoadPageError(e, onLoadCallback)
            }
        }
    }
}

class TasksActivity : ListActivity(), TasksView, OnLoadPageFinishCallback, AbsListView.OnScrollListener {
    private val adapter by lazy { ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) }
    /**
     * Lazy, so the Assembly is read on first use in onCreate, after the application is set up.
     */
    private val presenter by lazy {
        TasksPresenter(this, TasksInteractor(), BaseApp.getApplication().assembly.getInstance(OfflineDraftSaveProvider::class.java))
    }
    private var page = 1
    /**
     * Stays false until a page succeeds, which keeps onScroll from requesting pages before then.
     */
    private var canLoadMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listAdapter = adapter
        listView.setOnScrollListener(this)
        presenter.loadPage(page, this)
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {
        // Fires when the last visible row reaches the end; for example, first 4 plus visible 2
        // equals total 6. The flag is cleared first so repeated scroll callbacks cannot request
        // the same page twice, and page is incremented before the call.
        if (canLoadMore && first + visible >= total) {
            canLoadMore = false
            presenter.loadPage(++page, this)
        }
    }

    override fun setData(items: List<ComponentData>) {
        adapter.clear()
        // Each row is the title, a newline and the description, then trimmed. "Sales" with no
        // description becomes "Sales". A missing title component prints as the text null.
        adapter.addAll(items.map {
            "${it[TitleComponent::class.java]?.value}\n${it[DescriptionComponent::class.java]?.value.orEmpty()}".trim()
        })
    }

    override fun showImprovementCount(count: Int) {
        title = getString(R.string.tasks_improvements, count)
    }

    override fun showNetworkError() = Toast.makeText(this, R.string.tasks_network_error, Toast.LENGTH_LONG).show()

    /**
     * Re-enables scroll loading only when more pages exist.
     */
    override fun onLoadPageSuccess(hasMore: Boolean) {
        canLoadMore = hasMore
    }

    /**
     * After an error canLoadMore stays false, so scrolling loads no further pages.
     */
    override fun onLoadPageError() {}
}
