/* Stand-in for the rewards SDK's FlyyEditTextBackEvent (not served): an edit text of the SDK's own. */
package velnenix.com.flyy.helpers

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class FlyyEditTextBackEvent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs)
