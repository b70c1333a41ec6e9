/*
 * ORMLite row recording that a task has an offline draft; the database generates draftId.
 */
package com.elberex.tasks.data.model

import com.j256.ormlite.field.DatabaseField

class DraftModel(
    @DatabaseField var taskId: Int = 0,
    @DatabaseField(generatedId = true) var draftId: Int = 0
)
