/*
 * ORMLite table classes for the learning programs database. Only LearningProgram adds a column, a
 * nullable name; the others carry just IdTable's caller-assigned integer key.
 */
package com.elberex.learningprograms.data.db.tables

import com.elberex.core.data.db.IdTable
import com.j256.ormlite.field.DatabaseField

/**
 * Because every constructor parameter has a default, Kotlin also generates the no-argument
 * constructor ORMLite uses to build rows it reads.
 */
class LearningProgram(@DatabaseField var name: String? = null) : IdTable()

/**
 * Each of these declares no fields of its own, so its table holds only the id column.
 */
class InteractionOfflineStatistic : IdTable()
class LearningItemStatisticTable : IdTable()
class LearningItemTable : IdTable()
class LearningNodeTable : IdTable()
class LearningProgramMaterial : IdTable()
class LearningProgramMaterialStatistic : IdTable()
class LearningProgramSection : IdTable()
class LearningProgramStatistic : IdTable()
class LearningProgramTestAttempt : IdTable()
class LearningProgramsIsNewBean : IdTable()
class LongreadPageOfflineStatistic : IdTable()
class LongreadPageStatistic : IdTable()
class MaterialCheckedBean : IdTable()
class MaterialScormStatistic : IdTable()
class ProgramMaterialLongreadLastPageWatch : IdTable()
class ProgramMaterialLongreadPage : IdTable()
class ProgramMaterialOfflineStatistic : IdTable()
class ProgramMaterialQuestionSection : IdTable()
class ProgramMaterialTestQuestion : IdTable()
class ProgramMaterialVideoSettings : IdTable()
class ProgramOfflineReview : IdTable()
class ProgramReview : IdTable()
