/*
 * Drives a logistics company's garage screens and holds helpers the other about tests reuse.
 * fromUserCentre reaches a user-centre row as company 102, and pick chooses a row in the topmost
 * popup list. photo, galleryPhoto and cancelPhoto fill a photo slot from the camera, from a fake
 * gallery provider, or leave it unchanged. The tests add a truck with two photos, page it in and
 * delete it, reload the garage on return, show a truck's details and edit one. Uploaded photos are
 * checked by fetching each stored certificate path from the backend and comparing contents.
 */
package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.model.bean.Car_Datils;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A logistics company's garage (user type "2"): Manager_Car, Add_Car, Car_Edit. */
@RunWith(RobolectricTestRunner.class)
public class GarageTest extends AppTestSupport {

	/** From the app's start: company 102 logs in, opens the user centre and taps its row; answers the screen it opens. */
	static Activity fromUserCentre(int row) throws Exception {
		// The launcher runs first, so the caches it fills (see StartActivityTest) are in place
		// before the company's screens open.
		startApp();
		return launch(centreRow(login("13800000002", "123456"), row));
	}

	/** Picks the row showing the text in the popup list now open over the activity. */
	static void pick(Activity activity, String text) {
		// The popup is a window of its own, not in the activity's view tree, so the last view
		// added to the window manager is taken as the open one.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		ListView list = (ListView) windows.get(windows.size() - 1).findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			if (text.equals(text(row, R.id.pop_text1))) {
				// The row's position is passed as both position and id, as the list's item
				// listener receives them.
				list.performItemClick(row, i, i);
				return;
			}
		}
		// A missing row fails the test at once instead of leaving the popup open.
		throw new AssertionError("no row " + text);
	}

	/** Takes a photo for a slot: its row, the dialog's camera button, the camera writing its file and answering. */
	static void photo(Activity activity, int row, String bytes) throws Exception {
		activity.findViewById(row).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_camera).performClick();
		Intent camera = nextStarted(activity);
		// The screen names its output file in EXTRA_OUTPUT; writing the given text there is the
		// picture it reads back.
		Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(file.getPath()).toPath(), bytes.getBytes());
		// RESULT_OK comes with no data intent, so the screen has to take the photo from the file
		// it named.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** A gallery app's provider: a picked image's row holds its file path under _data, which is not its second column. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each query answers one row whatever the projection or selection; _data is the Uri's
			// path, which galleryPhoto makes the temp file's path.
			MatrixCursor rows = new MatrixCursor(new String[] {"_id", "_display_name", "_data"});
			rows.addRow(new Object[] {1, uri.getLastPathSegment(), uri.getPath()});
			return rows;
		}
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Picks a slot's photo, a small PNG file, from the gallery; answers the file's content. */
	static String galleryPhoto(Activity activity, int row) throws Exception {
		File png = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// An 8x8 PNG gives a small image file that decodes.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Registered under the authority zwb.gallery, so the content Uri built below resolves to
		// Gallery.
		Robolectric.setupContentProvider(Gallery.class, "zwb.gallery");
		activity.findViewById(row).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone).performClick();
		// The Uri's path is the file's absolute path, which Gallery answers as _data.
		shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://zwb.gallery" + png.getPath())));
		// The file's bytes, read as text, are compared with what the backend serves for the
		// uploaded certificate.
		return new String(Files.readAllBytes(png.toPath()), "UTF-8");
	}

	/** Opens the camera for a slot and comes back from it without a picture: the slot keeps the photo it had. */
	static void cancelPhoto(Activity activity, int row) throws Exception {
		activity.findViewById(row).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_camera).performClick();
		// RESULT_CANCELED with no data; the slot must keep the photo it had.
		shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_CANCELED, null);
	}

	@Test
	public void addsListsPageByPageAndDeletesTrucks() throws Exception {
		// With truck 201 these make six trucks; the garage first shows five, so the rest load on a
		// later page.
		for (int i = 1; i <= 5; i++) {
			backendGet("appCar_addCar?logistics.logisticsId=102&carNumber=" + URLEncoder.encode("粤B0000" + i, "UTF-8"));
		}
		Activity manager = fromUserCentre(R.id.rl3_1);
		final ListView lv = (ListView) manager.findViewById(R.id.content_view);
		waitUntil(() -> lv.getAdapter().getCount() == 5);

		manager.findViewById(R.id.tv_add_newcar).performClick();
		Activity add = launch(nextStarted(manager));
		type(add, R.id.et_car_number, "粤B12345");
		add.findViewById(R.id.rl_car_type).performClick();
		pick(add, "平板车");
		add.findViewById(R.id.rl_weight).performClick();
		pick(add, "5");
		add.findViewById(R.id.rl_car_length).performClick();
		// The length row focuses its text field instead of opening a popup.
		assertTrue(add.findViewById(R.id.et_car_length).hasFocus());
		type(add, R.id.et_car_length, "6.8");
		type(add, R.id.et_name, "李师傅");
		// The camera photo is replaced by the gallery one, so the stored certificate must be the
		// gallery PNG.
		photo(add, R.id.rl_select_operation_certificate, "yy");
		String yy = galleryPhoto(add, R.id.rl_select_operation_certificate);
		// The driving licence keeps its camera photo because the second camera trip is cancelled.
		photo(add, R.id.rl_select_driving_license, "ajj");
		cancelPhoto(add, R.id.rl_select_driving_license);
		add.findViewById(R.id.tv_add_newcar).performClick();
		// Without a phone the form is refused and cars still holds six rows.
		expectToast("请将信息填写完整");
		assertEquals(6, backend.store.table("cars").size());
		type(add, R.id.et_phone_num, "13900000009");
		add.findViewById(R.id.tv_add_newcar).performClick();
		waitUntil(add::isFinishing);

		JSONObject car = backend.store.find("cars", "carNumber", "粤B12345");
		// carTypeId 22 comes from picking 平板车 and tonnage 5 from the weight popup.
		assertEquals("李师傅 13900000009 5 6.8 22", fields(car, "carUserName", "userNumber", "tonnage", "length", "carTypeId"));
		assertEquals(yy, backendGet(car.getString("operateCertificate")));
		assertEquals("ajj", backendGet(car.getString("ajjCertificate")));

		// A negative pull loads the next page: the five shown plus the remaining two, the new
		// truck last.
		pull(lv, -300);
		waitUntil(() -> lv.getAdapter().getCount() == 7);
		assertEquals("粤B12345", ((Car_Datils) lv.getAdapter().getItem(6)).getCarNumber());

		// Deleting the new truck reloads the list, back to its five rows.
		row(lv, 6).findViewById(R.id.rl_del).performClick();
		expectToast("删除成功");
		assertNull(backend.store.find("cars", "carNumber", "粤B12345"));
		waitUntil(() -> lv.getAdapter().getCount() == 5);
	}

	@Test
	public void reloadsTheGarageFromPageOneOnReturn() throws Exception {
		for (int i = 1; i <= 5; i++) {
			backendGet("appCar_addCar?logistics.logisticsId=102&carNumber=" + URLEncoder.encode("粤B0000" + i, "UTF-8"));
		}
		startApp();
		Intent garage = centreRow(login("13800000002", "123456"), R.id.rl3_1);
		ActivityController<Manager_Car> list = Robolectric.buildActivity(Manager_Car.class, garage).setup();
		reloadsPageOneOnReturn(list, (ListView) list.get().findViewById(R.id.content_view));
	}

	@Test
	public void showsATrucksDetails() throws Exception {
		final Activity details = launch(new Intent(RuntimeEnvironment.getApplication(), CarDetails.class).putExtra("type", "")
				.putExtra("carId", "201").putExtra("logistics.logisticsId", "102"));
		waitUntil(() -> "沪A12345".equals(text(details, R.id.et2)));
		assertEquals("张师傅 厢式货车 13800000003", text(details, R.id.et1) + " " + text(details, R.id.et3) + " " + text(details, R.id.et9));
	}

	@Test
	public void editsATruckFromItsGarageRow() throws Exception {
		Activity manager = fromUserCentre(R.id.rl3_1);
		final ListView lv = (ListView) manager.findViewById(R.id.content_view);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		row(lv, 0).findViewById(R.id.rl_edit).performClick();
		final Activity edit = launch(nextStarted(manager));
		waitUntil(() -> "张师傅".equals(text(edit, R.id.et_name)));
		assertEquals("沪A12345 厢式货车 10 13800000003", text(edit, R.id.et_car_number) + " " + text(edit, R.id.et_car_type) + " "
				+ text(edit, R.id.et_weight) + " " + text(edit, R.id.et_phone_num));

		type(edit, R.id.et_name, "王师傅&李师傅");
		type(edit, R.id.et_weight, "12");
		// Here the type field opens its popup on focus, unlike Add_Car's row, which is clicked.
		edit.findViewById(R.id.et_car_type).requestFocus();
		pick(edit, "冷藏车");
		photo(edit, R.id.rl_select_operation_certificate, "new yy");
		String yy = galleryPhoto(edit, R.id.rl_select_operation_certificate);
		photo(edit, R.id.rl_select_driving_license, "new ajj");
		cancelPhoto(edit, R.id.rl_select_driving_license);
		edit.findViewById(R.id.btn_update).performClick();
		waitUntil(() -> edit.isFinishing() && ShadowToast.showedToast("修改成功"));
		// A further second is waited out to show that no toast reading 成功 follows the edit's own.
		final long end = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > end);
		assertFalse(ShadowToast.showedToast("成功"));

		JSONObject car = backend.store.find("cars", "carId", "201");
		// carTypeId 23 comes from 冷藏车; the & must survive into the stored name, and the untouched
		// plate and phone keep their values.
		assertEquals("王师傅&李师傅 12 23 沪A12345 13800000003", fields(car, "carUserName", "tonnage", "carTypeId", "carNumber", "userNumber"));
		assertEquals(yy, backendGet(car.getString("operateCertificate")));
		assertEquals("new ajj", backendGet(car.getString("ajjCertificate")));
	}
}
