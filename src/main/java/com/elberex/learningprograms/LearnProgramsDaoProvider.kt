/*
 * Acts as the database helper for the learning-programs module. It passes BaseDaoProvider a module
 * name and fixed constructor values, and reports the entity classes this store manages. It also
 * offers a single lookup that turns a learning-program id into that program's name. Callers get
 * null both when no program row has that id and when the query throws an SQLException.
 */
package com.elberex.learningprograms

import android.content.Context
import com.elberex.categories.data.db.CategoryTable
import com.elberex.categories.data.db.TagTable
import com.elberex.core.data.db.BaseDaoProvider
import com.elberex.learningprograms.data.db.tables.InteractionOfflineStatistic
import com.elberex.learningprograms.data.db.tables.LearningItemStatisticTable
import com.elberex.learningprograms.data.db.tables.LearningItemTable
import com.elberex.learningprograms.data.db.tables.LearningNodeTable
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterialStatistic
import com.elberex.learningprograms.data.db.tables.LearningProgramSection
import com.elberex.learningprograms.data.db.tables.LearningProgramStatistic
import com.elberex.learningprograms.data.db.tables.LearningProgramTestAttempt
import com.elberex.learningprograms.data.db.tables.LearningProgramsIsNewBean
import com.elberex.learningprograms.data.db.tables.LongreadPageOfflineStatistic
import com.elberex.learningprograms.data.db.tables.LongreadPageStatistic
import com.elberex.learningprograms.data.db.tables.MaterialCheckedBean
import com.elberex.learningprograms.data.db.tables.MaterialScormStatistic
import com.elberex.learningprograms.data.db.tables.ProgramMaterialLongreadLastPageWatch
import com.elberex.learningprograms.data.db.tables.ProgramMaterialLongreadPage
import com.elberex.learningprograms.data.db.tables.ProgramMaterialOfflineStatistic
import com.elberex.learningprograms.data.db.tables.ProgramMaterialQuestionSection
import com.elberex.learningprograms.data.db.tables.ProgramMaterialTestQuestion
import com.elberex.learningprograms.data.db.tables.ProgramMaterialVideoSettings
import com.elberex.learningprograms.data.db.tables.ProgramOfflineReview
import com.elberex.learningprograms.data.db.tables.ProgramReview
import com.elberex.screens.android.di.AppContext
import java.sql.SQLException
import javax.inject.Inject

class LearnProgramsDaoProvider @Inject constructor(@AppContext context: Context) : BaseDaoProvider(context, "learn_programs_module", null, 49) {
    /**
     * The category and tag table classes from the categories package appear next to the
     * learning-program entities, so this provider reports them as part of its own set. An entity
     * class left out of this array is not among the classes this provider hands to its base.
     */
    override fun getTables(): Array<Class<*>> {
        return arrayOf(LearningProgram::class.java,
                LearningProgramsIsNewBean::class.java,
                LearningProgramMaterial::class.java,
                ProgramMaterialOfflineStatistic::class.java,
                LearningProgramMaterialStatistic::class.java,
                MaterialScormStatistic::class.java,
                LearningProgramSection::class.java,
                ProgramMaterialTestQuestion::class.java,
                LearningProgramTestAttempt::class.java,
                ProgramMaterialVideoSettings::class.java,
                InteractionOfflineStatistic::class.java,
                MaterialCheckedBean::class.java,
                LearningProgramStatistic::class.java,
                ProgramMaterialQuestionSection::class.java,
                ProgramMaterialLongreadPage::class.java,
                ProgramReview::class.java,
                ProgramOfflineReview::class.java,
                LongreadPageStatistic::class.java,
                LongreadPageOfflineStatistic::class.java,
                CategoryTable::class.java,
                ProgramMaterialLongreadLastPageWatch::class.java,
                LearningItemTable::class.java,
                LearningNodeTable::class.java,
                LearningItemStatisticTable::class.java,
                TagTable::class.java)
    }

    /**
     * The result is null in two different cases, no matching row or a failed query, and a caller
     * cannot tell them apart.
     */
    fun getLearningProgramName(idLearnProgram: Int): String? {
        return try {
            // This is an ORMLite query on the "id" column. queryForFirst yields null when nothing
            // matches, and the safe call then turns that into a null name instead of throwing.
            getDao(LearningProgram::class.java).queryBuilder().where().eq("id", idLearnProgram).queryForFirst()?.name
        } catch (e: SQLException) {
            // The error is only printed and then swallowed. Callers see it as a missing name.
            e.printStackTrace()
            null
        }
    }
}
