/*
 * One handler serves every path. The last path segment picks categories, count or tasks, and any
 * other path is read as a field answer, which returns an error code for an unknown task, an
 * unregistered field or a reached limit.
 */
package com.elberex.tasks

import com.elberex.core.services.Pagination
import com.elberex.tasks.data.api.response.*
import com.google.gson.*
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** Stand-in for the tasks server: serves what it is given, in pages of two, on localhost:18080 (api_url). */
class TasksServerStub {
    val categories = ArrayList<CategoryDto>()
    val tasks = ArrayList<TaskDto>()
    val taskFields = HashMap<Int, Set<Int>>()
    var improvementCount = 0
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    private val server = HttpServer.create(InetSocketAddress("localhost", 18080), 0)

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.split("/")
            val query = exchange.requestURI.query.orEmpty().split("&").map { it.split("=") }
            val page = query.find { it[0] == "page" }?.get(1)?.toInt() ?: 1
            val shown = tasks.filter { task -> query.any { it[0] == "category_ids[]" && it[1] == "${task.categoryId}" } }
            val response = when (path.last()) {
                "categories" -> paged(categories, page).let { BaseResponse(CategoriesDto(it.first, it.second)) }
                "count" -> BaseResponse(ImprovementCountDto(improvementCount))
                "tasks" -> paged(shown, page).let { BaseResponse(TasksDto(it.first, it.second)) }
                else -> answer(path[2].toInt(), path[4].toInt())
            }
            val body = gson.toJson(response).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    private fun answer(taskId: Int, fieldId: Int): BaseResponse<Int?> {
        val task = tasks.find { it.id == taskId }
        val code = when {
            task == null -> 19001
            fieldId !in taskFields[taskId].orEmpty() -> 19002
            task.isAnswersLimitReached() == 1 -> 19009
            else -> return BaseResponse(1)
        }
        return BaseResponse(null, ErrorDto(code))
    }

    private fun <T> paged(items: List<T>, page: Int) = items.drop(page * 2 - 2).take(2) to MetaTasks(Pagination((items.size + 1) / 2))

    fun stop() = server.stop(0)
}
