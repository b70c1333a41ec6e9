/*
 * Builds the deadline label for a material's status. A localized status phrase comes first, then a
 * space, then the deadline date formatted by ElberexTimeHandler. Only the phrase is tinted, and
 * the tint depends on the status. It implements DeadlineProvider.StatusStringProvider.
 */
package com.elberex.learningprograms.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.elberex.commonresources.data.StatusMaterial
import com.elberex.core.providers.DeadlineProvider
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.learning_programs.R

class DetailedDeadlineStringProvider(private val context: Context,
                                     private val timeHandler: ElberexTimeHandler) : DeadlineProvider.StatusStringProvider {

    override fun getText(status: StatusMaterial, deadline: Int): CharSequence {
        // ASSIGNED and WARNING share one format string filled with an empty argument. The trim
        // removes the whitespace that the empty slot leaves behind. The else branch returns ""
        // from getText itself, so any other status gets no date and no colour.
        val statusText = when (status) {
            StatusMaterial.SUCCESS -> context.getString(R.string.common_passed_in_the_deadline_text)
            StatusMaterial.FAILURE -> context.getString(R.string.common_not_passed_in_the_deadline_text)
            StatusMaterial.ASSIGNED -> {
                String.format(context.getString(R.string.common_pass_by_date_text), "")
            }
            StatusMaterial.WARNING -> {
                String.format(context.getString(R.string.common_pass_by_date_text), "")
            }
            else -> return ""
        }.trim()
        // ASSIGNED has no colour here, so its phrase keeps the view's default text colour.
        val color = when (status) {
            StatusMaterial.SUCCESS -> ContextCompat.getColor(context, R.color.correct)
            StatusMaterial.FAILURE -> ContextCompat.getColor(context, R.color.wrong)
            StatusMaterial.WARNING -> ContextCompat.getColor(context, R.color.not_started)
            else -> null
        }

        val builder = SpannableStringBuilder(statusText + " " + timeHandler.getDateWithInTimeWeekDayAndSeparator(deadline))

        // The span covers indices 0 until statusText.length. For a 6-character phrase, only
        // indices 0 to 5 are coloured, and the space and date stay uncoloured. Because the span is
        // EXCLUSIVE_INCLUSIVE, text inserted later exactly at the phrase end would also take the
        // colour.
        color?.let {
            builder.setSpan(ForegroundColorSpan(color), 0, statusText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        return builder
    }
}
