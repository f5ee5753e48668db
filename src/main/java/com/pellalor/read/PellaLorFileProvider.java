/*
 * Shares app files as content URIs under the paths in the file_paths resource.
 */
package com.pellalor.read;

import androidx.core.content.FileProvider;

public class PellaLorFileProvider extends FileProvider
{
    public PellaLorFileProvider()
    {
        super(R.xml.file_paths);
    }
}
