/*
 * Handles a media processor's upload callbacks for one attachment of one outgoing message and
 * reports each stage through the shared ChatManager. On success the online path is stored on the
 * attachment, the message is sent and the upload listener is told. On failure a failed copy of the
 * message is saved and announced instead. Progress is forwarded under the message id.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.android.util.FileCleaner
import chat.rocket.android.util.extensions.runOnStrategy
import chat.rocket.core.model.Message
import chat.rocket.core.model.attachment.Attachment
import com.lanvitor.android.sdk.chat.listener.UploadListener
import com.lanvitor.android.sdk.chat.model.AttachmentProgress
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum
import com.lanvitor.android.sdk.chat.utils.extensions.isAudioAttachment
import com.lanvitor.android.sdk.chat.utils.extensions.isImageAttachment
import com.lanvitor.android.sdk.media.core.listener.OnProcessorListener
import com.lanvitor.android.sdk.media.core.model.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 文件上传进度监听
 */
class UploadAttachmentListener(private val manager: ChatManager, private val attach: Attachment, private val message: Message) : OnProcessorListener {
    override fun onStart(mediaEntity: MediaEntity?) {
    }

    /**
     * Only audio and image attachments receive the online path. Any other kind is sent without it,
     * and a null entity sets the URL to null. Only images have their local file deleted.
     */
    override fun onSuccess(mediaEntity: MediaEntity?) {
        if (attach.isAudioAttachment()) {
            attach.audioUrl = mediaEntity?.onlinePath
        } else if (attach.isImageAttachment()) {
            attach.imageUrl = mediaEntity?.onlinePath
            mediaEntity?.localPath?.let {
                FileCleaner.deleteFile(it)
            }
        }
        manager.sendMessage(message)

        manager.uploadProgressListener?.onUploadSuccess(message.id)
    }

    override fun onFailed(error: String?) {
        // The copy carries the fail status. The original message passed in is left unchanged.
        val errorMessage = message.copy(status = MsgStatusEnum.fail.value)
        GlobalScope.launch(Dispatchers.Main) {
            manager.messagesRepository.saveMessage(errorMessage)
        }
        manager.strategy.runOnStrategy {
            manager.messageStatusListener?.onMessageStatusChange(errorMessage)
        }

        manager.uploadProgressListener?.onUploadFail(message.id)
    }

    override fun onProgress(progress: Int) {
        manager.uploadProgressListener?.onProgress(AttachmentProgress(message.id, progress))
    }
}
