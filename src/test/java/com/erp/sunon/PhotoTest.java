/*
 * Tests the photo picker of the feedback form: camera, album, folder list, one folder and the
 * gallery. All these screens share the static Bimp.tempSelectBitmap list and Bimp.max. A
 * ContentProvider registered under the MediaStore authority serves a list of rows, so the app's
 * image queries and the camera's output URI resolve to real files under the pictures directory.
 * setUp clears the form state, drops AlbumHelper's singleton, writes nine small JPEGs in two
 * folders and logs in. The helpers build each screen from the intent the previous one started.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.erp.sunon.ui.activity.FeedbackQualityActivity_;
import com.erp.sunon.ui.activity.QAlbumActivity_;
import com.erp.sunon.ui.activity.QGalleryActivity_;
import com.erp.sunon.ui.activity.QImageFileActivity_;
import com.erp.sunon.ui.activity.QShowFileActivity_;
import com.erp.sunon.utils.PhotoUtils.AlbumHelper;
import com.erp.sunon.utils.PhotoUtils.Bimp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Photos for the feedback form: camera, album, folders, one folder and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	/** The device's media store: one row (path, bucket id, bucket name) per image file; a scanned file becomes a row. */
	public static class Media extends ContentProvider {
		/**
		 * Shared by the provider and the tests; a row's 1-based index is the id in its content
		 * URI.
		 */
		static final List<Object[]> rows = new ArrayList<Object[]>();

		/** Android hands a file:// camera output to the media store and sends the content URI it gets back. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Takes arg as a file path; the bucket id is the hash of the parent path and the
			// bucket name is the parent folder's name. The returned id is the new row count, so
			// with nine rows already present the scanned file gets id 10.
			File f = new File(arg);
			rows.add(new Object[] { arg, f.getParent().hashCode(), f.getParentFile().getName() });
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size()));
			return out;
		}

		/** The file behind a media store URI. */
		static File file(Uri uri) {
			// Reverses call: id 10 reads the path stored in rows.get(9).
			return new File((String) rows.get((int) ContentUris.parseId(uri) - 1)[0]);
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores selection and order and returns every row; each row must hold as many values
			// as the projection has columns, or addRow throws.
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] row : rows) {
				c.addRow(row);
			}
			return c;
		}
	}

	/**
	 * Paths of the nine images in the order written, which is also the album grid order, so
	 * paths.get(i) is cell i.
	 */
	private final List<String> paths = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		TestSupport.servers();
		FeedbackTest.resetForm();
		// Nulling the private static instance forces a new AlbumHelper, so folders built in an
		// earlier test are not reused.
		Field helper = AlbumHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null);
		mediaStore();
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Images 0 to 2 go in the Camera folder and 3 to 8 in the other, which gives that folder
		// its count of six.
		for (int i = 0; i < 9; i++) {
			String folder = i < 3 ? "Camera" : "WeiXin";
			File f = new File(new File(pictures, folder), "P" + i + ".jpg");
			writeImage(f, 0xFF000000 | (i * 0x1C1C1C));
			paths.add(f.getPath());
			// These rows use the folder name's hash as the bucket id, unlike call, which hashes
			// the whole parent path.
			Media.rows.add(new Object[] { f.getPath(), folder.hashCode(), folder });
		}
		TestSupport.login("zhangwei", "123456");
	}

	static void mediaStore() {
		Media.rows.clear();
		// Clears rows before registering Media under MediaStore.AUTHORITY, so MediaStore queries
		// in the test reach this provider.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	static void writeImage(File f, int color) throws IOException {
		f.getParentFile().mkdirs();
		// Every image is 40 by 30, which is why the camera test expects width 40.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps the add cell, takes a photo with the camera (which writes the file its intent names) and comes back. */
	static void takePhoto(ActivityController<FeedbackQualityActivity_> c, int color) throws IOException {
		FeedbackQualityActivity_ a = c.get();
		GridView grid = grid(a);
		// The add cell sits after the selected photos, so its position equals the current count.
		int before = Bimp.tempSelectBitmap.size();
		shadowOf(grid).performItemClick(before);
		assertEquals(View.VISIBLE, a.findViewById(R.id.feedback_pop_parent).getVisibility());
		a.findViewById(R.id.item_popupwindows_camera).performClick();
		Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
		// The capture intent's output URI resolves through Media to a path, and the test writes an
		// image there as a camera would.
		File out = Media.file(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		writeImage(out, color);
		// The form goes through pause, stop and restart before the result arrives, as when
		// returning from the camera; the new photo is checked after resume.
		c.pause().stop().restart();
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		c.resume();
		assertEquals(before + 1, Bimp.tempSelectBitmap.size());
		assertEquals(out.getPath(), Bimp.tempSelectBitmap.get(before).getImagePath());
		// The grid shows one cell per photo plus the add cell, so one new photo makes before + 2
		// children.
		TestSupport.waitFor(() -> grid.getChildCount() == before + 2);
	}

	static GridView grid(FeedbackQualityActivity_ form) {
		return form.findViewById(R.id.feedback_noScrollgridview);
	}

	/** From the form's add cell to the album screen. */
	static QAlbumActivity_ openAlbum(FeedbackQualityActivity_ a) {
		// The position equals the number of selected photos, which is the add cell; choosing the
		// album finishes the form.
		shadowOf(grid(a)).performItemClick(Bimp.tempSelectBitmap.size());
		a.findViewById(R.id.item_popupwindows_Photo).performClick();
		assertTrue(a.isFinishing());
		return Robolectric.buildActivity(QAlbumActivity_.class, next(a)).setup().get();
	}

	/** Taps the toggle of one cell of a picker grid. */
	static ToggleButton toggle(GridView grid, int i) {
		// Builds a fresh cell from the adapter and clicks its toggle; the selection in Bimp
		// changes even though the view is never attached to the grid.
		ToggleButton t = grid.getAdapter().getView(i, null, grid).findViewById(R.id.album_toggle);
		t.performClick();
		return t;
	}

	@Test
	public void cameraPhotoIsAddedToTheGrid() throws IOException {
		ActivityController<FeedbackQualityActivity_> c = FeedbackTest.form(null);
		takePhoto(c, 0xFF3366CC);
		String path = Bimp.tempSelectBitmap.get(0).getImagePath();
		// The camera file name is IMG_, then eight digits, six digits and a suffix.
		assertTrue(new File(path).getName().matches("IMG_\\d{8}_\\d{6}_.*\\.jpg"));
		assertEquals(40, Bimp.tempSelectBitmap.get(0).getBitmap().getWidth());
	}

	@Test
	public void albumListsDeviceImagesAndPicksThem() {
		FeedbackQualityActivity_ form = FeedbackTest.form(null).get();
		FeedbackTest.type(form, R.id.feedback_edit, "插座面板开裂");
		QAlbumActivity_ album = openAlbum(form);
		GridView grid = album.findViewById(R.id.album_grid);
		// All nine media rows appear in the album grid.
		assertEquals(9, grid.getAdapter().getCount());
		toggle(grid, 0);
		toggle(grid, 4);
		// The button shows the selected count over the limit of 8.
		assertEquals("完成(2/8)", FeedbackTest.text(album, R.id.album_ok_button));
		album.findViewById(R.id.album_ok_button).performClick();

		FeedbackQualityActivity_ back = FeedbackTest.form(next(album)).get();
		// Two photos plus the add cell make three grid items, and the typed text survives the trip
		// through the album.
		assertEquals(3, grid(back).getAdapter().getCount());
		assertEquals(paths.get(0), Bimp.tempSelectBitmap.get(0).getImagePath());
		assertEquals(paths.get(4), Bimp.tempSelectBitmap.get(1).getImagePath());
		assertEquals("插座面板开裂", FeedbackTest.text(back, R.id.feedback_edit));
	}

	@Test
	public void ninthPhotoIsRefused() {
		QAlbumActivity_ album = openAlbum(FeedbackTest.form(null).get());
		GridView grid = album.findViewById(R.id.album_grid);
		for (int i = 0; i < 8; i++) {
			toggle(grid, i);
		}
		assertEquals("完成(8/8)", FeedbackTest.text(album, R.id.album_ok_button));
		// A ninth toggle is refused: the button stays unchecked, a toast explains the limit and
		// the list stays at 8.
		ToggleButton ninth = toggle(grid, 8);
		assertFalse(ninth.isChecked());
		assertEquals("最多只能选择8张图片", ShadowToast.getTextOfLatestToast());
		assertEquals(8, Bimp.tempSelectBitmap.size());
		album.findViewById(R.id.album_ok_button).performClick();
		// Eight photos give eight grid items, so the add cell is gone once the limit is reached.
		assertEquals(8, grid(FeedbackTest.form(next(album)).get()).getAdapter().getCount());
	}

	@Test
	public void folderListOpensOneFolderAndItsPreviewComesBack() {
		QAlbumActivity_ album = openAlbum(FeedbackTest.form(null).get());
		album.findViewById(R.id.album_back).performClick();
		QImageFileActivity_ folders = Robolectric.buildActivity(QImageFileActivity_.class, next(album)).setup().get();
		GridView grid = folders.findViewById(R.id.imagefile_GridView);
		// Nine rows make two folders: three images in Camera and six in the other.
		assertEquals(2, grid.getAdapter().getCount());
		View weixin = grid.getAdapter().getView(1, null, grid);
		assertEquals("WeiXin", ((TextView) weixin.findViewById(R.id.folder_name)).getText().toString());
		assertEquals("6张", ((TextView) weixin.findViewById(R.id.folder_count)).getText().toString());
		weixin.performClick();

		Intent open = next(folders);
		assertEquals("WeiXin", open.getStringExtra("folderName"));
		QShowFileActivity_ folder = Robolectric.buildActivity(QShowFileActivity_.class, open).setup().get();
		assertEquals("WeiXin", FeedbackTest.text(folder, R.id.showfile_headtitle));
		GridView images = folder.findViewById(R.id.showfile_myGrid);
		assertEquals(6, images.getAdapter().getCount());
		// Cell 2 of the second folder is image 5 overall, because that folder starts at image 3.
		toggle(images, 2);
		assertEquals("完成(1/8)", FeedbackTest.text(folder, R.id.showfile_ok));
		assertEquals(paths.get(5), Bimp.tempSelectBitmap.get(0).getImagePath());

		// preview, then back to the same folder
		folder.findViewById(R.id.showfile_preview).performClick();
		Intent preview = next(folder);
		// The position extra is a string holding the index of the tapped cell.
		assertEquals("2", preview.getStringExtra("position"));
		QGalleryActivity_ gallery = Robolectric.buildActivity(QGalleryActivity_.class, preview).setup().get();
		// Back from a preview opened in a folder returns to that folder, not to the album.
		gallery.findViewById(R.id.gallery_back).performClick();
		Intent again = next(gallery);
		assertEquals(QShowFileActivity_.class.getName(), again.getComponent().getClassName());
		folder = Robolectric.buildActivity(QShowFileActivity_.class, again).setup().get();
		assertEquals("WeiXin", FeedbackTest.text(folder, R.id.showfile_headtitle));
		folder.findViewById(R.id.showfile_ok).performClick();
		assertEquals(2, grid(FeedbackTest.form(next(folder)).get()).getAdapter().getCount());
	}

	@Test
	public void galleryOpensTappedPhotoSwipesDeletesAndSends() throws Exception {
		QAlbumActivity_ album = openAlbum(FeedbackTest.form(null).get());
		GridView grid = album.findViewById(R.id.album_grid);
		for (int i = 0; i < 3; i++) {
			toggle(grid, i);
		}
		album.findViewById(R.id.album_ok_button).performClick();
		ActivityController<FeedbackQualityActivity_> c = FeedbackTest.form(next(album));
		// The lifecycle round trip is followed by a wait until Bimp.max reaches 3, one for each
		// chosen photo.
		c.pause().stop().restart().resume();
		TestSupport.waitFor(() -> Bimp.max == 3);

		shadowOf(grid(c.get())).performItemClick(1);
		Intent open = next(c.get());
		assertEquals("1", open.getStringExtra("position"));
		QGalleryActivity_ gallery = Robolectric.buildActivity(QGalleryActivity_.class, open).setup().get();
		ViewPager pager = gallery.findViewById(R.id.gallery_viewfixed);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Deleting on page 2 removes the third photo, leaving images 0 and 1.
		pager.setCurrentItem(2);
		gallery.findViewById(R.id.gallery_del).performClick();
		assertEquals(2, Bimp.tempSelectBitmap.size());
		assertEquals(paths.get(1), Bimp.tempSelectBitmap.get(1).getImagePath());
		assertEquals(2, pager.getAdapter().getCount());
		gallery.findViewById(R.id.gallery_back).performClick();
		// Back from a gallery opened by the form leads to the album screen.
		assertEquals(QAlbumActivity_.class.getName(), next(gallery).getComponent().getClassName());
		// Send returns to the form with the remaining photos.
		gallery.findViewById(R.id.gallery_send).performClick();

		// back on the form: refreshing the grid with fewer photos than before ends
		ActivityController<FeedbackQualityActivity_> back = FeedbackTest.form(next(gallery));
		back.pause().stop().restart().resume();
		// A fixed pause rather than a wait, because nothing should change: Bimp.max must stay at 3
		// while the grid shows two photos plus the add cell.
		Thread.sleep(200);
		assertEquals(3, Bimp.max);
		assertEquals(3, grid(back.get()).getAdapter().getCount());
	}
}
