/*
 * Adds nothing to the support library FileProvider; all behaviour is inherited.
 */
package com.mivorio.dev678369.app870489;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper
        extends FileProvider {
}
