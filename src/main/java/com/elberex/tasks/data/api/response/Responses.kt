/*
 * DTOs that Gson fills from snake-case JSON. Every reply wraps its payload in
 * BaseResponse.success, with an optional error code beside it.
 */
package com.elberex.tasks.data.api.response

import com.elberex.core.services.Pagination

class BaseResponse<T>(val success: T, val error: ErrorDto? = null)
class ErrorDto(val code: Int)

class MetaTasks(val pagination: Pagination)
class CategoriesDto(val categories: List<CategoryDto?>?, val meta: MetaTasks)
class CategoryDto(val id: Int, val name: String?, val order: Int?)
class TasksDto(val tasks: List<TaskDto>, val meta: MetaTasks)
class ImprovementCountDto(val count: Int?)

/**
 * Gson builds this class without running its constructor, so JSON keys that are absent leave 0 or
 * null whatever the Kotlin defaults say. The is flags arrive as ints, with 1 meaning set.
 */
class TaskDto(
    val id: Int, val categoryId: Int, val name: String?, val description: String?, val maxPoints: Int? = null,
    val answersLimitType: String? = null, private val isNew: Int = 0, private val isRating: Int = 0,
    private val isAnswersLimitReached: Int = 0
) {
    fun isNew() = isNew
    fun isRating() = isRating
    fun isAnswersLimitReached() = isAnswersLimitReached
}
