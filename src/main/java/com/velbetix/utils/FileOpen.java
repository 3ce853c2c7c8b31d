/*
 * Opens a local file in whichever app can view its type. The MIME type is looked up from the text
 * after the last dot of the name. The file is shared as a FileProvider content Uri, and the
 * receiving app gets read access to it.
 */
package com.velbetix.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

public class FileOpen {

    /**
     * Opens a chat attachment in a viewer app through the FileProvider.
     */
    public static void openFile(Context context, File file) throws IOException {
        // With no dot in the name, lastIndexOf returns -1, so the whole lower-cased name is looked
        // up. An unknown extension gives a null type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared in the manifest. The canonical path is
        // passed because the provider matches paths against its configured roots.
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.your.package.fileProvider", file.getCanonicalFile()), type);
        // Without the read grant the viewer cannot open the content Uri. NEW_TASK lets a
        // non-Activity context start the viewer.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
