/*
 * Contract for deriving a file name and an extension from an attachment string, plus a preview URL
 * that may be null.
 */
package app.mvp

interface AttachmentHelper {

    fun getFileName(attachment: String):String

    fun getFileExtension(attachment:String):String

    fun getPreviewUrl():String?

}
