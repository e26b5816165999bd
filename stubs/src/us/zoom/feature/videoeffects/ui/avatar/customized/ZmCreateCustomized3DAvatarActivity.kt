/*
 * Stand-in for the meeting host's avatar maker (us.zoom.feature.videoeffects.ui.avatar.customized.ZmCreateCustomized3DAvatarActivity):
 * shows which avatar it opened to edit (its type and index).
 */
package us.zoom.feature.videoeffects.ui.avatar.customized

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import us.zoom.uicommon.activity.ZMActivity

class ZmCreateCustomized3DAvatarActivity : ZMActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            id = us.zoom.videomeetings.R.id.zm_video_effects_avatar_maker
            text = getString(us.zoom.videomeetings.R.string.zm_video_effects_avatar_maker,
                intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_INDEX, 0))
        })
    }

    companion object {
        const val EXTRA_TYPE = "avatarType"
        const val EXTRA_INDEX = "avatarIndex"

        @JvmStatic
        fun start(context: Context, avatarId: Int, avatarType: Int) {
            context.startActivity(Intent(context, ZmCreateCustomized3DAvatarActivity::class.java)
                .putExtra(EXTRA_INDEX, avatarId).putExtra(EXTRA_TYPE, avatarType))
        }
    }
}
