/*
 * Loads the data for the task list screen and turns network responses into ComponentData for the
 * presenter. Categories are fetched across every page by a PaginationRequestExecutor. Tasks are
 * fetched one page at a time, along with their page meta. Each task is matched with a locally
 * stored draft by task id, so tasks that have a draft carry its id. The services are taken from
 * the application's assembly when the interactor is built.
 */
package com.elberex.tasks.screens.tasks

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ChildIdComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsAnswersLimitReachedComponent
import com.elberex.core.data.IsGroupComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.OrderComponent
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.data.PointsFromMaxPointsComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeLimitComponent
import com.elberex.core.services.PaginationRequestExecutor
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.toHtml
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.data.api.response.CategoryDto
import com.elberex.tasks.data.api.response.MetaTasks
import com.elberex.tasks.data.api.response.TaskDto
import com.elberex.tasks.data.model.DraftModel
import com.elberex.tasks.data.repository.TaskDraftRepository
import com.elberex.tasks.providers.TasksStringProvider
import com.elberex.tasks.services.TasksApiService

class TasksInteractor : Interactor() {

    /**
     * Exposed publicly, unlike the network provider and the draft repository.
     */
    val tasksApiService: TasksApiService =
        BaseApp.getApplication().assembly.getInstance(TasksApiService::class.java)
    private val networkStateProvider: NetworkStateProvider =
        BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)
    val stringProvider: TasksStringProvider =
        BaseApp.getApplication().assembly.getInstance(TasksStringProvider::class.java)
    private val draftRepository: TaskDraftRepository =
        BaseApp.getApplication().assembly.getInstance(
            TaskDraftRepository::class.java
        )

    fun isOnline(): Boolean {
        return networkStateProvider.isConnected()
    }

    suspend fun getCategories(): List<ComponentData> {
        // The executor calls executeRequest page by page and relies on the pagination field set
        // here to know how many pages there are.
        val paginationRequestExecutor = object : PaginationRequestExecutor<CategoryDto>() {
            override suspend fun executeRequest(page: Int): List<CategoryDto?>? {
                tasksApiService.getCategories(page).success?.let {
                    pagination = it.meta.pagination
                    return it.categories
                }
                // A response with no success body returns null for that page.
                return null

            }
        }

        // Each category becomes a group item carrying an id, title and order, with a missing name
        // mapped to "" and a missing order mapped to 0.
        return paginationRequestExecutor.run().map(this::mapCategoryToComponentData)
    }


    suspend fun getTasksByPage(
        categoryIds: List<Int>,
        page: Int
    ): Pair<List<ComponentData>, MetaTasks> {
        val tasksResponse = tasksApiService.getTasksByPage(categoryIds.toTypedArray(), page)
        // Drafts are keyed by taskId, so if two drafts share a task the later one in the list is
        // used.
        val draftsMap = draftRepository.getDraftsList().associateBy { it.taskId }

        // Reads success without a null check, so a page with no success body throws to the caller
        // instead of returning an empty list.
        return tasksResponse.success
            .tasks
            .map { mapTaskToComponentData(it, draftsMap[it.id]) }
            .let { it to tasksResponse.success.meta }
    }

    suspend fun getImprovementWidget(): Int {
        return try {
            // A missing count and any request failure both give 0, so the widget value never
            // throws.
            tasksApiService.getImprovementCount().success.count ?: 0
        } catch (e: Throwable) {
            e.printStackTrace()
            0
        }

    }

    private fun mapCategoryToComponentData(item: CategoryDto): ComponentData {
        return ComponentData {
            this += IdComponent(item.id)
            this += TitleComponent(item.name ?: "")
            this += OrderComponent(item.order ?: 0)
            this += IsGroupComponent
        }
    }

    private fun mapTaskToComponentData(item: TaskDto, draft: DraftModel?): ComponentData {
        return ComponentData {
            this += IdComponent(item.id)
            this += ParentIdComponent(item.categoryId)
            this += TitleComponent(item.name ?: "")

            // ChildIdComponent holds the draft id, which marks tasks that already have a saved
            // draft.
            draft?.let { this += ChildIdComponent(it.draftId) }
            this += DescriptionComponent(
                if (item.isAnswersLimitReached() == 1) {
                    stringProvider.getRelativeDateReexecution(
                        item.answersLimitType ?: ""
                    )
                } else {
                    // HTML in the description is converted to its displayed text, and a null
                    // description becomes "".
                    item.description?.toHtml()?.toString() ?: ""
                }
            )

            if (item.isNew() == 1) {
                this += IsNewComponent
            }

            // Rated tasks start with 0 points out of maxPoints, and a missing maximum counts as 0.
            if (item.isRating() == 1) {
                +PointsFromMaxPointsComponent(0, item.maxPoints ?: 0)
            }

            if (item.isAnswersLimitReached() == 1) {
                this += IsAnswersLimitReachedComponent
            }
            // The limit type is attached whenever it is present, whether or not the limit has been
            // reached.
            item.answersLimitType?.let { this += TypeLimitComponent(it) }
        }
    }

    suspend fun getDraftList(): List<DraftModel> {
        return draftRepository.getDraftsList()
    }
}
