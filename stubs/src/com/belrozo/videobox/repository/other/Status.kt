/*
 * Stand-in for the meeting host's load status (com.belrozo.videobox.repository.other.Status).
 */
package com.belrozo.videobox.repository.other

enum class Status { LOADING, SUCCESS, ERROR }
