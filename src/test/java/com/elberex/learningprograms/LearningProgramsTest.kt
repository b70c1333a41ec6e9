package com.elberex.learningprograms

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.learning_programs.R
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.ui.DetailedDeadlineStringProvider
import com.j256.ormlite.dao.Dao
import java.util.TimeZone
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LearningProgramsTest {
    private val app = BaseApp.getApplication()

    @Test
    fun databaseHoldsEveryTableAndFindsProgramNames() {
        val provider = app.assembly.getInstance(LearnProgramsDaoProvider::class.java)
        assertEquals(49, provider.readableDatabase.version)
        assertEquals(25, provider.getTables().toSet().size)
        provider.getTables().forEach { assertTrue(provider.getDao<Dao<Any, *>, Any>(it as Class<Any>).isTableExists) }
        provider.getDao<Dao<LearningProgram, *>, LearningProgram>(LearningProgram::class.java)
            .create(LearningProgram("Sales").apply { id = 7 })
        assertEquals("Sales", provider.getLearningProgramName(7))
        assertNull(provider.getLearningProgramName(8))
    }

    @Test
    fun deadlineTextColorsOnlyTheLabel() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val provider = DetailedDeadlineStringProvider(app, ElberexTimeHandler())
        val failed = provider.getText(StatusMaterial.FAILURE, 1_000_000) as Spanned
        assertEquals("Not passed Mon, 12.01.1970 | 13:46", failed.toString())
        val span = failed.getSpans(0, 99, ForegroundColorSpan::class.java).single()
        assertEquals(app.getColor(R.color.wrong), span.foregroundColor)
        assertEquals(10, failed.getSpanEnd(span))
        val assigned = provider.getText(StatusMaterial.ASSIGNED, 0) as Spanned
        assertEquals("Pass by Thu, 01.01.1970 | 00:00", assigned.toString())
        assertEquals(0, assigned.getSpans(0, 99, Any::class.java).size)
        assertEquals("", provider.getText(StatusMaterial.IN_PROGRESS, 0))
    }
}
