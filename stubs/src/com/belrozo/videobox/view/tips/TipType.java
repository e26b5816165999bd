/*
 * Stand-in for the meeting host's tip kinds (com.belrozo.videobox.view.tips.TipType): a tip's name is its tag.
 */
package com.belrozo.videobox.view.tips;

public enum TipType {
    TIP_WAITING_MORE
}
