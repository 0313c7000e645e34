/*
 * Builds the album directory by joining the external storage root, "/dcim/" and the album name as
 * one string.
 */
package com.erp.sunon.utils.PhotoUtils;

import android.os.Environment;

import java.io.File;

/**
 * API 8以前：外部存储的dcim目录下
 */
public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	private static final String CAMERA_DIR = "/dcim/";

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStorageDirectory() + CAMERA_DIR + albumName);
	}
}
