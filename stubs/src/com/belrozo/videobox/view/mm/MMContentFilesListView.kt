/*
 * Stand-in for the meeting host's files list (com.belrozo.videobox.view.mm.MMContentFilesListView): its file menu's row
 * (label, action: 1 delete, 5 share, 6 copy link; the file it acts on).
 */
package com.belrozo.videobox.view.mm

class MMContentFilesListView {
    class MenuItem(val label: String, val action: Int) {
        var fileWebId: String? = null
        override fun toString(): String = label
    }
}
