/*
 * A plain holder; both fields stay null until the producer sets them.
 */
package com.cybetro.pics

import java.util.Date

/**
 * A picked or captured picture: its local file path and, when the source knows it, the date it
 * was taken.
 */
class Result {
    var path: String? = null
    var date: Date? = null
}
