package com.elberex.tasks.screens.tasks

import android.app.Activity
import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.services.OnLoadPageFinishCallback
import com.elberex.learning_programs.R
import com.elberex.tasks.providers.OfflineDraftSaveProvider

class TasksActivity : Activity(), TasksView, OnLoadPageFinishCallback {
    private lateinit var presenter: TasksPresenter
    private lateinit var adapter: ArrayAdapter<String>
    private var page = 1
    private var canLoadMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        setContentView(ListView(this).also {
            it.adapter = adapter
            it.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

                override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {
                    if (canLoadMore && first + visible >= total) {
                        canLoadMore = false
                        presenter.loadPage(++page, this@TasksActivity)
                    }
                }
            })
        })
        val offlineDraftSaveProvider = BaseApp.getApplication().assembly.getInstance(OfflineDraftSaveProvider::class.java)
        presenter = TasksPresenter(this, TasksInteractor(), offlineDraftSaveProvider)
        presenter.loadPage(page, this)
    }

    override fun setData(items: List<ComponentData>) {
        adapter.clear()
        adapter.addAll(items.map {
            "${it[TitleComponent::class.java]?.value}\n${it[DescriptionComponent::class.java]?.value ?: ""}".trim()
        })
    }

    override fun showImprovementCount(count: Int) {
        title = getString(R.string.tasks_improvements, count)
    }

    override fun showNetworkError() = Toast.makeText(this, R.string.tasks_network_error, Toast.LENGTH_LONG).show()

    override fun onLoadPageSuccess(hasMore: Boolean) {
        canLoadMore = hasMore
    }

    override fun onLoadPageError() {
        canLoadMore = false
    }
}
