/*
 * Parses an HTML string into styled Spanned text using the legacy parsing mode.
 */
package com.elberex.core

import android.text.Html
import android.text.Spanned

fun String.toHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
