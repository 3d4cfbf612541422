/*
 * Declares an empty singleton object with no members.
 */
package com.cybetro.utils.utils.views

object YToolbarUtils
