package com.elberex.learningprograms.data.db.tables

import com.elberex.core.data.db.IdTable
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class LearningProgram(@DatabaseField var name: String? = null) : IdTable()

@DatabaseTable class InteractionOfflineStatistic : IdTable()
@DatabaseTable class LearningItemStatisticTable : IdTable()
@DatabaseTable class LearningItemTable : IdTable()
@DatabaseTable class LearningNodeTable : IdTable()
@DatabaseTable class LearningProgramMaterial : IdTable()
@DatabaseTable class LearningProgramMaterialStatistic : IdTable()
@DatabaseTable class LearningProgramSection : IdTable()
@DatabaseTable class LearningProgramStatistic : IdTable()
@DatabaseTable class LearningProgramTestAttempt : IdTable()
@DatabaseTable class LearningProgramsIsNewBean : IdTable()
@DatabaseTable class LongreadPageOfflineStatistic : IdTable()
@DatabaseTable class LongreadPageStatistic : IdTable()
@DatabaseTable class MaterialCheckedBean : IdTable()
@DatabaseTable class MaterialScormStatistic : IdTable()
@DatabaseTable class ProgramMaterialLongreadLastPageWatch : IdTable()
@DatabaseTable class ProgramMaterialLongreadPage : IdTable()
@DatabaseTable class ProgramMaterialOfflineStatistic : IdTable()
@DatabaseTable class ProgramMaterialQuestionSection : IdTable()
@DatabaseTable class ProgramMaterialTestQuestion : IdTable()
@DatabaseTable class ProgramMaterialVideoSettings : IdTable()
@DatabaseTable class ProgramOfflineReview : IdTable()
@DatabaseTable class ProgramReview : IdTable()
