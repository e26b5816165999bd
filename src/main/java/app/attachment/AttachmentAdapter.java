/*
 * Shows a list of attachments in a RecyclerView, each row with a display name, a file-type icon,
 * an upload-status marker, and a download icon that appears only when no local copy is found.
 * Tapping the row, the name or the download icon runs requestDownload, which checks storage
 * permission and then calls openAttachment. openAttachment opens a local path, opens an already
 * downloaded copy, or starts a download with a progress bar. The permission answer comes back
 * through handlePermissionResult, which retries the open. Holders read the adapter's shared
 * attachments list by their current position, so updateAttachment is how a single row is changed
 * and redrawn.
 */
package app.attachment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadCallback;
import app.mvp.AttachmentHelper;
import app.mvp.PermissionViewHolder;
import app.ui.binding.ItemAttachmentBinding;
import app.ui.view.AppUtils;
import app.ui.view.AttachmentDownloader;
import app.ui.view.PermissionRequest;
import co.valmera.app.data.model.notices.history.Attachment;
import co.valmera.app.ui.common.pdfview.PdfViewerActivity;
import co.valmera.app.utils.FileUtils;
import co.nick.ttqov.R;

import java.io.File;
import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    public Context context;
    /**
     * Kept by reference as passed in, so the adapter and the caller share one list; changes the
     * caller makes appear only after a notify call.
     */
    public ArrayList<Attachment> attachments;
    public AttachmentHelper presenter;
    public OnAttachmentClickListener listener;
    /**
     * Read only in the holder constructor, so they set the starting state of new holders;
     * onBindViewHolder then sets the download icon again from whether a local file exists.
     */
    public boolean showDownloadIcon, showDeleteIcon;

    /**
     * Called when the delete icon is tapped, with the attachment at that row.
     */
    public interface OnAttachmentClickListener {
        void onAttachmentClick(Attachment attachment);
    }

    public AttachmentAdapter(Context context, ArrayList<Attachment> attachments, AttachmentHelper presenter, boolean showDownloadIcon, boolean showDeleteIcon) {
        this.context = context;
        this.attachments = attachments;
        this.presenter = presenter;
        this.showDownloadIcon = showDownloadIcon;
        this.showDeleteIcon = showDeleteIcon;
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAttachmentBinding binding = ItemAttachmentBinding.inflate(LayoutInflater.from(context), parent, false);
        return new AttachmentViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        Attachment attachment = attachments.get(position);

        // The name comes from the local path if one is set, else from the stored file name, else
        // from the URL; for example, an empty local path and an empty file name give
        // presenter.getFileName(url).
        if (TextUtils.isEmpty(attachment.getLocalPath())) {
            if (TextUtils.isEmpty(attachment.getFileName())) {
                holder.binding.tvFileName.setText(presenter.getFileName(attachment.getUrl()));
            } else {
                holder.binding.tvFileName.setText(attachment.getFileName());
            }
        } else {
            holder.binding.tvFileName.setText(presenter.getFileName(attachment.getLocalPath()));
        }

        // Only the value 2 shows the status icon; every other value hides it.
        if (attachment.getIsUploaded() == 2) {
            holder.binding.ivUploadStatus.setVisibility(View.VISIBLE);
        } else {
            holder.binding.ivUploadStatus.setVisibility(View.GONE);
        }

        String fileExtension = TextUtils.isEmpty(attachment.getLocalPath()) ? presenter.getFileExtension(attachment.getUrl()) : presenter.getFileExtension(attachment.getLocalPath());
        holder.binding.ivFileType.setImageResource(FileUtils.getFileIcon(fileExtension));

        // With no local path, the downloader's cached location for this attachment and preview URL
        // is checked instead; a null or missing file makes the download icon visible.
        File localAttachment = TextUtils.isEmpty(attachment.getLocalPath()) ? AttachmentDownloader.instance.getLocalFile(context, attachment, presenter.getPreviewUrl()) : new File(attachment.getLocalPath());

        if (localAttachment == null || !localAttachment.exists()) {
            holder.binding.ivDownload.setVisibility(View.VISIBLE);
        } else {
            holder.binding.ivDownload.setVisibility(View.GONE);
        }
        // Reset on every bind because views are recycled, so a row cannot keep the spinner of the
        // item it showed before.
        holder.binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public void setListener(OnAttachmentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Positions at or past the end are ignored; a negative position makes ArrayList.set throw.
     */
    public void updateAttachment(int attachmentPosition, Attachment attachment) {
        if (attachmentPosition < attachments.size()) {
            attachments.set(attachmentPosition, attachment);
            notifyItemChanged(attachmentPosition);
        }

    }


    /**
     * Non-static, so each holder reads the adapter's context, list, listener and flags directly.
     */
    public class AttachmentViewHolder extends PermissionViewHolder {

        public ItemAttachmentBinding binding;

        public AttachmentViewHolder(@NonNull ItemAttachmentBinding binding) {
            super(context, binding.getRoot());
            this.binding = binding;

            binding.progressBar.setVisibility(View.GONE);

            if (showDeleteIcon) {
                binding.ivDelete.setVisibility(View.VISIBLE);
            } else {
                binding.ivDelete.setVisibility(View.GONE);
            }

            if (showDownloadIcon) {
                binding.ivDownload.setVisibility(View.VISIBLE);
            } else {
                binding.ivDownload.setVisibility(View.GONE);
            }

            // The delete icon hands the attachment to the listener; the row, the name area and the
            // download icon all go through the permission check first.
            binding.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOpenClicked();
                }
            });

            binding.attachmentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDownload();
                }
            });

            binding.fileNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDownload();
                }
            });

            binding.ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDownload();
                }
            });
        }

        public void requestDownload() {
            // NO_POSITION means the holder is not bound to an item right now; going on would index
            // the list with -1.
            if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;

            // If permission is already held, the file opens at once; otherwise the dialog is shown
            // and the open is retried in handlePermissionResult.
            if (isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                openAttachment();
            } else {
                // 1011: the request whose answer comes back as a GrantedResult (handled below)
                showPermissionDialog(new PermissionRequest.GrantedResult(1011, AppUtils.toPermissionList("android.permission.WRITE_EXTERNAL_STORAGE")));
            }

        }

        public void onOpenClicked() {
            if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
            String localPath = attachments.get(getAbsoluteAdapterPosition()).getLocalPath();

            // With no listener set, a tap on the delete icon does nothing.
            if (listener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onAttachmentClick(attachments.get(getAbsoluteAdapterPosition()));
            }
        }

        /**
         * Compares by identity, so an element replaced through updateAttachment counts as a
         * different attachment; download callbacks use this to touch the progress bar only while
         * the holder still shows the item that was tapped.
         */
        private boolean isBoundTo(Attachment attachment) {
            int position = getAbsoluteAdapterPosition();
            return position != RecyclerView.NO_POSITION && position < attachments.size() && attachments.get(position) == attachment;
        }

        /**
         * Order matters: a visible progress bar means a download is already running for this row,
         * so the method shows a toast and returns instead of starting a second download.
         */
        public final void openAttachment() {
            if (binding.ivDownload.getVisibility() == View.VISIBLE) {
                binding.ivDownload.setVisibility(View.GONE);
            }
            if (binding.progressBar.getVisibility() == View.VISIBLE) {
                Toast.makeText(context, R.string.downloading_please_wait, Toast.LENGTH_SHORT).show();
                return;
            }
            Attachment attachment = attachments.get(getAbsoluteAdapterPosition());
            // A non-empty local path opens that file directly, without checking the downloader.
            if (attachment.getLocalPath() != null && !TextUtils.isEmpty(attachment.getLocalPath())) {
                FileUtils.openFile(context, new File(attachment.getLocalPath()));
                return;
            }
            AttachmentDownloader downloader = AttachmentDownloader.instance;
            if (downloader.isDownloaded(context, attachment, presenter.getPreviewUrl())) {
                FileUtils.openFile(context, downloader.getLocalFile(context, attachment, presenter.getPreviewUrl()));
            } else {
                binding.progressBar.setVisibility(View.VISIBLE);
                // The callback captures this attachment, so its result still refers to the tapped
                // item even if the holder is recycled meanwhile.
                downloader.download(context, attachment, presenter.getPreviewUrl(), new DownloadCallback() {
                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(context, R.string.downloading_failed_try_again, Toast.LENGTH_SHORT).show();
                        if (isBoundTo(attachment)) binding.progressBar.setVisibility(View.GONE);
                        Intent i = new Intent(context, PdfViewerActivity.class);
                        i.putExtra("PARAM_DOC_URL", attachment.getUrl());
                        context.startActivity(i);
                    }

                    @Override
                    public void onSuccess(String path) {
                        FileUtils.openFile(context, new File(path));
                        if (isBoundTo(attachment)) binding.progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }


        /**
         * Only GrantedResult requests are acted on here: granted reopens the attachment and denied
         * shows a snackbar; the superclass handler runs afterwards in every case.
         */
        @Override
        public void handlePermissionResult(PermissionRequest request) {
            if (request instanceof PermissionRequest.GrantedResult) {
                if (request.isGranted()) {
                    openAttachment();
                } else showSnackbar(context.getString(R.string.storage_permission_required));
            }
            super.handlePermissionResult(request);
        }
    }


}
