/*
 * Stand-in for the meeting host's callback result (com.belrozo.videobox.listener.CallbackResult).
 */
package com.belrozo.videobox.listener

enum class CallbackResult { SUCCESS, ERROR }
