/*
 * Turns seconds into "m:ss", or "h:mm:ss" from an hour up; 3725.9 truncates to 62 minutes 5
 * seconds, giving "1:02:05".
 */
package app.format

import android.annotation.SuppressLint

object TimeFormatter {

    @SuppressLint("DefaultLocale")
    fun formatDuration(duration: Float): String{
        var minutes = (duration / 60).toInt()
        val seconds = (duration % 60).toInt()

        return if(minutes >= 60){

            val hours = minutes / 60

            minutes %= 60

            String.format("%d:%02d:%02d", hours, minutes, seconds)
        }else {
            String.format("%d:%02d", minutes, seconds)

        }
    }


}
