/*
 * Adds nothing to FileProvider; all behaviour comes from the androidx base class.
 */
package com.jaltelix;

import androidx.core.content.FileProvider;

@SuppressWarnings("all")
public class MyFileProvider extends FileProvider {
}
