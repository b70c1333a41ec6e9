/*
 * Robolectric tests that run the real app against a local HTTP stub, covering the database tables,
 * deadline text, the paged tasks list, error handling while a draft is pending, and answering
 * online or offline. Network results are delivered on background threads, so the tests pump the
 * main looper until an expected state appears.
 */
package com.elberex

import android.content.Intent
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.core.app.BaseApp
import com.elberex.core.data.*
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearnProgramsDaoProvider
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.ui.DetailedDeadlineStringProvider
import com.elberex.tasks.TasksServerStub
import com.elberex.tasks.data.api.response.*
import com.elberex.tasks.data.repository.TaskDraftRepository
import com.elberex.tasks.providers.OfflineDraftSaveProvider
import com.elberex.tasks.screens.process.TaskProcessActivity
import com.elberex.tasks.screens.tasks.*
import com.j256.ormlite.dao.Dao
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class AppTest {
    // JUnit makes a new instance per test, so each test starts its own stub on the fixed port, and
    // the @After stop frees the port for the next test.
    private val server = TasksServerStub()
    private val app = BaseApp.getApplication()
    private val offlineDraft = app.assembly.getInstance(OfflineDraftSaveProvider::class.java)

    @After
    fun stopServer() = server.stop()

    // Up to 200 rounds: run main-looper tasks 20 ms ahead, check the condition, then sleep 20 ms
    // so server threads can answer. The test fails if the condition never holds.
    private fun waitUntil(done: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper(20)
            if (done()) return
            Thread.sleep(20)
        }
        fail()
    }

    @Test
    fun databaseHoldsEveryTableAndFindsProgramNames() {
        val provider = app.assembly.getInstance(LearnProgramsDaoProvider::class.java)
        // Counts the listed tables whose DAO reports an existing table, and expects 25.
        assertEquals(25, provider.getTables().count { provider.getDao<Dao<Any, *>, Any>(it as Class<Any>).isTableExists })
        // The id is set by hand because IdTable keys are not generated.
        provider.getDao<Dao<LearningProgram, *>, LearningProgram>(LearningProgram::class.java).create(LearningProgram("Sales").apply { id = 7 })
        assertEquals("Sales", provider.getLearningProgramName(7))
        // An id with no row gives a null name.
        assertNull(provider.getLearningProgramName(8))
    }

    @Test
    fun deadlineTextColorsOnlyTheLabel() {
        // UTC makes second 0 format as Thu, 01.01.1970 | 00:00.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val provider = DetailedDeadlineStringProvider(app, ElberexTimeHandler())
        val failed = provider.getText(StatusMaterial.FAILURE, 1_000_000) as Spanned
        // Exactly one colour span is expected, ending at character 10, so only the leading label
        // is coloured.
        val span = failed.getSpans(0, 99, ForegroundColorSpan::class.java).single()
        assertEquals(app.getColor(R.color.wrong), span.foregroundColor)
        assertEquals(10, failed.getSpanEnd(span))
        val assigned = provider.getText(StatusMaterial.ASSIGNED, 0) as Spanned
        assertEquals("Pass by Thu, 01.01.1970 | 00:00", assigned.toString())
        assertEquals(0, assigned.getSpans(0, 99, Any::class.java).size)
        // IN_PROGRESS is expected to give empty text.
        assertEquals("", provider.getText(StatusMaterial.IN_PROGRESS, 0))
    }

    @Test
    fun screenListsCategoriesAndTasksOfEveryPage() {
        server.improvementCount = 3
        // The stub serves pages of two, so the three categories span two pages.
        server.categories += listOf(CategoryDto(1, "Sales", 1), CategoryDto(2, null, null), CategoryDto(3, "Service", 2))
        // The expected rows show the italic description without its tags. The three tasks span two
        // pages, so Report arrives only with task page 2, which the scroll listener requests.
        server.tasks += listOf(TaskDto(10, 1, "Call", "<i>a client</i>"), TaskDto(11, 3, "Visit", null), TaskDto(12, 1, "Report", null))
        val activity = buildActivity(TasksActivity::class.java).setup().get()
        waitUntil { activity.listView.count == 6 }
        val shown = (0 until 6).map { activity.listView.adapter.getItem(it) }
        // Only logs the title and rows; it asserts nothing.
        println("${activity.title}: $shown")
        assertEquals(listOf("Sales", "", "Service", "Call\na client", "Visit", "Report"), shown)
        assertEquals("Improvements: 3", activity.title)
    }

    @Test
    fun tasksAreMappedWithDraftsAndLimits() = runBlocking {
        app.assembly.getInstance(TaskDraftRepository::class.java).saveDraft(10)
        server.tasks += TaskDto(10, 1, "Call", "<b>Call</b> him", isNew = 1)
        // Positional arguments give a null name, description "x", maxPoints 5 and limit type
        // "week". Because the limit is reached, the description is expected to be replaced by the
        // week limit text.
        server.tasks += TaskDto(11, 1, null, "x", 5, "week", isRating = 1, isAnswersLimitReached = 1)
        // first takes the list out of the returned pair, and its first two items are destructured.
        val (call, visit) = TasksInteractor().getTasksByPage(listOf(1), 1).first
        assertEquals(1, call[ChildIdComponent::class.java]?.value)
        assertEquals("Call him", call[DescriptionComponent::class.java]?.value)
        assertEquals("Available again next week", visit[DescriptionComponent::class.java]?.value)
        assertTrue(IsNewComponent in call && IsAnswersLimitReachedComponent in visit)
        assertEquals(5, visit[PointsFromMaxPointsComponent::class.java]?.maxPoints)
    }

    @Test
    fun loadErrorShowsNetworkErrorUnlessADraftWasSaved() {
        // With the stub stopped, every request fails.
        server.stop()
        offlineDraft.setIsDraftSaved(true)
        // With a draft pending, the first failed load is expected to clear the flag and show no
        // toast. The second activity then shows the network error toast.
        buildActivity(TasksActivity::class.java).setup()
        waitUntil { !offlineDraft.isDraftSaved() }
        assertEquals(0, ShadowToast.shownToastCount())
        val activity = buildActivity(TasksActivity::class.java).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() == "No connection to the server" }
        assertEquals("Improvements: 0", activity.title)
    }

    @Test
    fun answerMarksTheFieldOrBecomesADraftOffline() {
        server.tasks += TaskDto(5, 1, "Call", null)
        val intent = Intent().putExtra("task_id", 5).putExtra("field_id", 7)
        // Child 0 of the content view is the EditText the activity set as its content.
        val field = buildActivity(TaskProcessActivity::class.java, intent).setup().get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as EditText
        fun answer(value: String, marked: Boolean) {
            field.setText(value)
            field.onEditorAction(EditorInfo.IME_ACTION_DONE)
            // Waits until the field's error mark matches the expected state.
            waitUntil { (field.error != null) == marked }
        }
        // Field 7 is not yet registered for task 5, so the answer is rejected, the field is marked
        // and the field-not-available toast appears. Once the field is registered, the next answer
        // clears the mark. Clearing the registration marks it again, and an empty answer is
        // expected to clear it.
        answer("42", true)
        assertEquals("The field is not available", ShadowToast.getTextOfLatestToast())
        server.taskFields[5] = setOf(7)
        answer("43", false)
        server.taskFields.clear()
        answer("44", true)
        answer("", false)

        // With no active network, isConnected gives false, so the next answer becomes a draft
        // instead of a request.
        shadowOf(field.context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        answer("45", false)
        waitUntil { offlineDraft.isDraftSaved() }
        assertFalse(TasksInteractor().isOnline())
        // The saved draft list is expected to contain exactly task 5.
        assertEquals(listOf(5), runBlocking { TasksInteractor().getDraftList() }.map { it.taskId })
    }
}
