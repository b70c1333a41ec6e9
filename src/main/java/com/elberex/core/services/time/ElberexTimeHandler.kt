package com.elberex.core.services.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ElberexTimeHandler {
    /** The moment that many seconds after the epoch, in the device's time zone. */
    fun getDateWithInTimeWeekDayAndSeparator(seconds: Int): String =
        SimpleDateFormat("EEE, dd.MM.yyyy | HH:mm", Locale.getDefault()).format(Date(seconds * 1000L))
}
