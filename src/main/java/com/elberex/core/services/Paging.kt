/*
 * Collects items from every page of a paged request into one list, dropping null entries.
 */
package com.elberex.core.services

class Pagination(val totalPages: Int)

abstract class PaginationRequestExecutor<T> {
    var pagination: Pagination? = null

    abstract suspend fun executeRequest(page: Int): List<T?>?

    suspend fun run(): List<T> {
        val items = ArrayList<T>()
        var page = 1
        // Page 1 is always requested; the loop stops once page reaches totalPages. With totalPages
        // 3, pages 1, 2 and 3 are fetched; with pagination null, only page 1.
        do executeRequest(page)?.filterNotNullTo(items)
        while (page++ < (pagination?.totalPages ?: 0))
        return items
    }
}

interface OnLoadPageFinishCallback {
    fun onLoadPageSuccess(hasMore: Boolean)
    fun onLoadPageError()
}
