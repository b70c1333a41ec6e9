/*
 * Two ORMLite table classes whose only column is IdTable's integer primary key.
 */
package com.elberex.categories.data.db

import com.elberex.core.data.db.IdTable

class CategoryTable : IdTable()
class TagTable : IdTable()
