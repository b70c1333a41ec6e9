/*
 * Formats Unix seconds as weekday, date and time in the default locale and time zone, widening to
 * Long before multiplying by 1000.
 */
package com.elberex.core.services.time

import java.text.SimpleDateFormat
import java.util.Date

class ElberexTimeHandler {
    fun getDateWithInTimeWeekDayAndSeparator(seconds: Int): String =
        SimpleDateFormat("EEE, dd.MM.yyyy | HH:mm").format(Date(seconds * 1000L))
}
