package di.modules

// Bindings of AppModule2 whose classes are not in the build yet; kept out of it
// (build/excluded.txt). A later issue moves a binding back when its class comes.

import app.ui.view.NumberUtils
import attachments.MessageAttachmentHelper
import attachments.MessageAttachmentHelperImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

class AppModule2(val application: Application) {

    @Provides
    @Singleton
    fun provideMessageAttachmentHelper(messageAttachmentHelper: MessageAttachmentHelperImpl): MessageAttachmentHelper {
        return messageAttachmentHelper
    }

    @Provides
    @Singleton
    fun provideNumberUtils(numberUtils: NumberUtils): NumberUtils {
        return numberUtils
    }
}
