package com.elberex.tasks

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ChildIdComponent
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsAnswersLimitReachedComponent
import com.elberex.core.data.IsGroupComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.OrderComponent
import com.elberex.core.data.PointsFromMaxPointsComponent
import com.elberex.core.data.TitleComponent
import com.elberex.tasks.data.api.response.CategoryDto
import com.elberex.tasks.data.api.response.TaskDto
import com.elberex.tasks.data.repository.TaskDraftRepository
import com.elberex.tasks.providers.OfflineDraftSaveProvider
import com.elberex.tasks.screens.process.TaskProcessActivity
import com.elberex.tasks.screens.tasks.TasksActivity
import com.elberex.tasks.screens.tasks.TasksInteractor
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TasksTest {
    private val server = TasksServerStub()
    private val assembly = BaseApp.getApplication().assembly

    @After
    fun stopServer() = server.stop()

    private fun waitUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    @Test
    fun categoriesAreReadFromEveryPage() = runBlocking {
        server.categories += listOf(CategoryDto(1, "Sales", 2), CategoryDto(2, null, null), CategoryDto(3, "Service", 1))
        val items = TasksInteractor().getCategories()
        assertEquals(listOf(1, 2, 3), items.map { it[IdComponent::class.java]?.value })
        assertEquals("", items[1][TitleComponent::class.java]?.value)
        assertEquals(0, items[1][OrderComponent::class.java]?.value)
        assertTrue(IsGroupComponent in items[2])
    }

    @Test
    fun tasksPageIsMappedWithDraftsLimitsAndPoints() = runBlocking {
        assembly.getInstance(TaskDraftRepository::class.java).saveDraft(10)
        server.tasks += listOf(
            TaskDto(10, 1, "Call", "<b>Call</b> a client", isNew = 1),
            TaskDto(11, 1, "Visit", "x", answersLimitType = "week", isAnswersLimitReached = 1),
            TaskDto(12, 2, "Elsewhere", null),
            TaskDto(13, 1, null, null, maxPoints = 5, isRating = 1))
        val (first, meta) = TasksInteractor().getTasksByPage(listOf(1), 1)
        assertEquals(2, meta.pagination.totalPages)
        assertEquals(1, first[0][ChildIdComponent::class.java]?.value)
        assertEquals("Call a client", first[0][DescriptionComponent::class.java]?.value)
        assertTrue(IsNewComponent in first[0])
        assertNull(first[1][ChildIdComponent::class.java])
        assertEquals("Available again next week", first[1][DescriptionComponent::class.java]?.value)
        assertTrue(IsAnswersLimitReachedComponent in first[1])
        val rating = TasksInteractor().getTasksByPage(listOf(1), 2).first.single()
        assertEquals(13, rating[IdComponent::class.java]?.value)
        assertEquals(5, rating[PointsFromMaxPointsComponent::class.java]?.maxPoints)
    }

    @Test
    fun improvementCountIsZeroWhenTheServerIsDown() = runBlocking {
        server.improvementCount = 4
        assertEquals(4, TasksInteractor().getImprovementWidget())
        server.stop()
        assertEquals(0, TasksInteractor().getImprovementWidget())
    }

    @Test
    fun screenListsEveryPageThatTheServerServes() {
        server.improvementCount = 3
        server.categories += CategoryDto(1, "Sales", 1)
        server.tasks += listOf(TaskDto(10, 1, "Call", "<i>a client</i>"), TaskDto(11, 1, "Visit", null), TaskDto(12, 1, "Report", null))
        val activity = Robolectric.buildActivity(TasksActivity::class.java).setup().get()
        val list = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        waitUntil { list.adapter.count == 4 }
        val shown = (0 until 4).map { list.adapter.getItem(it) }
        println("${activity.title}: $shown")
        assertEquals(listOf("Sales", "Call\na client", "Visit", "Report"), shown)
        assertEquals("Improvements: 3", activity.title)
    }

    @Test
    fun loadErrorShowsNetworkErrorUnlessADraftWasSaved() {
        server.stop()
        val drafts = assembly.getInstance(OfflineDraftSaveProvider::class.java)
        drafts.setIsDraftSaved(true)
        Robolectric.buildActivity(TasksActivity::class.java).setup()
        waitUntil { !drafts.isDraftSaved() }
        assertEquals(0, ShadowToast.shownToastCount())
        val list = Robolectric.buildActivity(TasksActivity::class.java).setup().get()
            .findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        waitUntil { ShadowToast.getTextOfLatestToast() == "No connection to the server" }
        assertEquals(0, list.adapter.count)
    }

    @Test
    fun answerMarksAndClearsTheField() {
        server.tasks += TaskDto(5, 1, "Call", null)
        val intent = Intent().putExtra(TaskProcessActivity.EXTRA_TASK_ID, 5).putExtra(TaskProcessActivity.EXTRA_FIELD_ID, 7)
        val activity = Robolectric.buildActivity(TaskProcessActivity::class.java, intent).setup().get()
        val field = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as EditText
        fun answer(value: String) {
            field.setText(value)
            field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        answer("42")
        waitUntil { field.error != null }
        assertEquals("The field is not available", ShadowToast.getTextOfLatestToast())
        server.taskFields[5] = setOf(7)
        answer("43")
        waitUntil { field.error == null }
        server.taskFields.clear()
        answer("44")
        waitUntil { field.error != null }
        answer("")
        waitUntil { field.error == null }
        assertEquals(2, ShadowToast.shownToastCount())

        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        answer("45")
        waitUntil { assembly.getInstance(OfflineDraftSaveProvider::class.java).isDraftSaved() }
        assertFalse(TasksInteractor().isOnline())
        assertEquals(listOf(5), runBlocking { TasksInteractor().getDraftList() }.map { it.taskId })
    }
}
