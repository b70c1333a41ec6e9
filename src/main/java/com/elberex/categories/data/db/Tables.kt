package com.elberex.categories.data.db

import com.elberex.core.data.db.IdTable
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable class CategoryTable : IdTable()
@DatabaseTable class TagTable : IdTable()
