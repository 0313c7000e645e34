/*
 * Builds the album directory as a subfolder, named after the album, of the shared public Pictures
 * directory.
 */
package com.erp.sunon.utils.PhotoUtils;

import android.os.Environment;

import java.io.File;

/**
 * API 8起：公共图片目录下
 */
public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}
