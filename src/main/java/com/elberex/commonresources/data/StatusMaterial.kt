/*
 * The material statuses that StatusStringProvider implementations turn into text.
 */
package com.elberex.commonresources.data

enum class StatusMaterial { SUCCESS, FAILURE, ASSIGNED, WARNING, IN_PROGRESS }
