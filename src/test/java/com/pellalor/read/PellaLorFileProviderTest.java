/*
 * Checks the app's file provider: a file written in the files directory gets a content URI under
 * the provider's authority and reads back through the content resolver, while a file in the cache
 * directory gets no URI.
 */
package com.pellalor.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PellaLorFileProviderTest
{
    @Test
    public void sharesFilesDirectoryAndRefusesOthers() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        // Without this call the content resolver has no provider for the authority and
        // openInputStream would fail.
        Robolectric.setupContentProvider(PellaLorFileProvider.class);
        File file = new File(app.getFilesDir(), "book.txt");
        Files.writeString(file.toPath(), "chapter one");
        Uri uri = FileProvider.getUriForFile(app, "com.pellalor.read.fileprovider", file);
        try (InputStream in = app.getContentResolver().openInputStream(uri))
        {
            assertEquals("chapter one", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        File outside = new File(app.getCacheDir(), "book.txt");
        // FileProvider throws IllegalArgumentException when a file lies under none of its
        // configured paths, showing the cache directory is not shared.
        assertThrows(IllegalArgumentException.class,
            () -> FileProvider.getUriForFile(app, "com.pellalor.read.fileprovider", outside));
    }
}
