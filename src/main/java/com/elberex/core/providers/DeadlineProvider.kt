/*
 * Contract for rendering a material status together with a deadline as display text.
 */
package com.elberex.core.providers

import com.elberex.commonresources.data.StatusMaterial

class DeadlineProvider {
    interface StatusStringProvider {
        fun getText(status: StatusMaterial, deadline: Int): CharSequence
    }
}
