/*
 * Static pass-through to the support library's FileProvider.getUriForFile. The authority must
 * match a FileProvider declared in the manifest whose paths cover the file; otherwise the library
 * throws IllegalArgumentException.
 */
package com.mivorio.dev680484.app750038;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the app's own files, served by the support library's FileProvider.
 */
final class FileProviderWrapper
{
    private FileProviderWrapper()
    {
    }

    static Uri getUriForFile(Context context, String authority, File file)
    {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
