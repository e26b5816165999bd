/*
 * Opens the confirm fragment in two scenes and checks it against EncryptDataViewModel, whose
 * fields the tests both seed (backupKey) and read back (revoked, restored). open() has a host
 * ZMActivity show the fragment, then builds the SimpleActivity that call started, and all checks
 * run on that activity's views.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.shownTexts
import us.zoom.proguard.EncryptDataViewModel
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/** The voicemail-encryption confirm screen with its top bars, data list and backup-key entry. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZMEncryptDataConfirmTest {
    @get:Rule val standIn = StandIn()

    /**
     * The view model's state is shared across tests, so it is reset before each one.
     */
    @Before fun reset() = EncryptDataViewModel.reset()

    private fun open(scene: ZMEncryptDataConfirmFragment.Scene): SimpleActivity {
        val host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        ZMEncryptDataConfirmFragment.show(host, scene)
        // nextStartedActivity returns the intent that show() started from the host; building
        // SimpleActivity from that intent brings the screen up.
        return Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun tickingADeviceEnablesRevokeWhichRemovesIt() {
        val screen = open(ZMEncryptDataConfirmFragment.Scene.REVOKE)
        val list = screen.requireViewById<RecyclerView>(R.id.zm_encrypt_data_list)
        // A RecyclerView has no row views until it is measured and laid out; this pass binds the
        // rows so childCount and shownTexts can see them.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val revoke = screen.requireViewById<Button>(R.id.btnRevoke)
        assertFalse(revoke.isEnabled)
        assertTrue(shownTexts(list).contains("Key fingerprint: 7F3A 91C2 0B44 D8E1"))

        val desk = (0 until list.childCount).map { list.getChildAt(it) }
            .first { shownTexts(it).contains("Office desktop") }
        desk.performClick()
        assertTrue(revoke.isEnabled)
        revoke.performClick()

        // The view model records the ticked row's id, "desk", not its label.
        assertEquals(listOf("desk"), EncryptDataViewModel.revoked)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertFalse(shownTexts(list).contains("Office desktop"))
        assertTrue(shownTexts(list).contains("Tablet"))
    }

    @Test
    fun aBackupKeyRestoresOnlyWhenCompleteAndRight() {
        EncryptDataViewModel.backupKey = "ABCD1234EFGH5678ABCD1234EFGH5678"
        val screen = open(ZMEncryptDataConfirmFragment.Scene.DATA_LOST)
        val key = screen.requireViewById<BackupKeyEditText>(R.id.zm_encrypt_data_backup_key)
        val cells = (0 until key.childCount).map { key.getChildAt(it) }.filterIsInstance<EditText>()
        // Eight 4-character cells hold a 32-character key.
        assertEquals(8, cells.size)
        val confirm = screen.requireViewById<Button>(R.id.btnConfirm)

        cells[0].setText("AB-CD")  // a character other than a letter or digit refuses the whole input
        assertEquals("", key.allString)
        "ABCD1234EFGH5678ABCD1234EFGH567".chunked(4).forEachIndexed { i, part -> cells[i].setText(part) }
        confirm.performClick()  // 31 characters: not complete, nothing to restore from
        // chunked(4) on the 31 characters gives seven parts of 4 and a last one, "567", so the
        // last cell is short and nothing is restored.
        assertFalse(EncryptDataViewModel.restored)

        // Completing the last cell makes the joined key equal backupKey, so the next confirm
        // restores.
        cells[7].setText("5678")
        assertEquals(EncryptDataViewModel.backupKey, key.allString)
        confirm.performClick()
        assertTrue(EncryptDataViewModel.restored)
    }
}
