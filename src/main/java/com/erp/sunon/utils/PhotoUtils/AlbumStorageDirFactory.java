/*
 * Base type that maps an album name to the directory where camera photos are stored.
 */
package com.erp.sunon.utils.PhotoUtils;

import java.io.File;

/**
 * 拍照图片存放的相册目录
 */
public abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
