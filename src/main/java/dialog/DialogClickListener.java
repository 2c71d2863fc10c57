package dialog;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.belvetia.firedown.manager.RunnableManager;
import com.belvetia.firedown.ui.dialogs.SaveFileDialog;

import gecko.DownloadRequests;

import model.FileItem;

import models.DownloadItem;

/** The save dialog's buttons: 0 downloads under the typed name (the given one if left empty), 1 drops the response. */
public class DialogClickListener implements DialogInterface.OnClickListener {

    public final SaveFileDialog fragment;

    public final int id;

    public DialogClickListener(SaveFileDialog fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileItem file = fragment.fileItem;
        if (id != 0) {
            DownloadRequests.INSTANCE.drop(file.id);
            return;
        }
        String name = fragment.fileNameInput.getText().toString().trim();
        DownloadItem item = new DownloadItem(file.type);
        item.id = file.id;
        item.name = TextUtils.isEmpty(name) ? file.fileName : name;
        item.size = file.fileSize;
        item.mimeType = file.mime;
        item.url = file.fileUri;
        item.originUrl = file.referer;
        RunnableManager.start(fragment.requireContext(), item);
    }
}
