/*
 * Drives the company profile screen under Robolectric against a stub backend, and checks that each
 * edit reaches the backend's store and shows again on the profile. profile() logs in as the user
 * of company 102, opens the profile and waits for its address, and most tests start from it. Each
 * edit goes through an editor screen that finishes on save; the test then pauses and resumes the
 * profile's controller and waits for the reloaded text. galleryImage() and pick() fake a gallery's
 * answer. Camera picks are answered by writing bytes to the file named in the camera intent.
 */
package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import com.zalmevex.zwb.AppTestSupport;
import com.zalmevex.zwb.model.utils.citywheelview.WheelView;
import com.zenvorix.wxb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The company profile (PersonInfoSetActivity) with its editors EdittextName, EditAddr and PersonInfoEditAct. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoSetActivityTest extends AppTestSupport {

	/** The profile of company 102, opened from the user centre's header and loaded. */
	static ActivityController<PersonInfoSetActivity> profile() throws Exception {
		// The intent is the one the user centre starts when its info row is tapped, after logging
		// in as 13800000002.
		Intent intent = centreRow(login("13800000002", "123456"), R.id.ll_usercenter_info);
		// setup() takes the activity through create, start and resume, and the controller is
		// returned so callers can pause and resume it later to make the profile reload.
		final ActivityController<PersonInfoSetActivity> c = Robolectric.buildActivity(PersonInfoSetActivity.class, intent).setup();
		// The address text is the last thing to arrive from the profile reply, so waiting on it
		// means the rows have data to pass to their editors.
		waitUntil(() -> text(c.get(), R.id.tv_addr).equals("广东省广州市天河区天河路2号"));
		return c;
	}

	@Test
	public void editsTheFieldsAndTheAddress() throws Exception {
		final ActivityController<PersonInfoSetActivity> c = profile();
		final PersonInfoSetActivity info = c.get();
		// Each pair is the row to tap and the text view that shows its value afterwards; every one
		// of these rows opens an editor with the same et_name field.
		int[][] rows = {{R.id.rl_username, R.id.textView3}, {R.id.chuanzhen, R.id.tv_chuanzhen},
				{R.id.rl_phone, R.id.tv_phone_number}, {R.id.rl_wangzhi, R.id.tv_website}};
		// The ampersand and spaces in the first value must reach the store unchanged, as the store
		// assertions below check.
		final String[] values = {"顺达 & 速运有限公司", "02061234567", "13912345678", "www.sdsy.example"};
		for (int i = 0; i < rows.length; i++) {
			info.findViewById(rows[i][0]).performClick();
			// launch builds and starts the editor from the intent the row tap requested.
			final Activity edit = launch(nextStarted(info));
			type(edit, R.id.et_name, values[i]);
			edit.findViewById(R.id.tv_save).performClick();
			// The editor finishes only once its save is done, so waiting here keeps the reload
			// below from reading the old value.
			waitUntil(edit::isFinishing);
			// Pausing and resuming stands in for coming back from the editor; the shown value has
			// to come from the profile's own reload, not from the editor.
			c.pause().resume();
			// Final copies of the loop values, because the lambda below cannot capture i.
			final int shown = rows[i][1];
			final String value = values[i];
			waitUntil(() -> text(info, shown).equals(value));
		}
		// Store keys in the same order as rows and values: name for the company name, cz, lxdh and
		// gfwzdz for the other three rows.
		String[] keys = {"name", "cz", "lxdh", "gfwzdz"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i], backend.store.find("logistics", "logisticsId", "102").getString(keys[i]));
		}
		// Editing these four fields leaves the detail address gsdh as seeded.
		assertEquals("天河路2号", backend.store.find("logistics", "logisticsId", "102").getString("gsdh"));

		info.findViewById(R.id.rl_useraddr).performClick();
		final Activity addr = launch(nextStarted(info));
		// In the address editor, et_city holds only the detail part, without the province, city
		// and district prefix that tv_addr shows.
		EditText detail = (EditText) addr.findViewById(R.id.et_city);
		assertEquals("天河路2号", detail.getText().toString());
		addr.findViewById(R.id.rl_city).performClick();
		// Tapping rl_city shows the wheel dialog, and the latest alert dialog is that one.
		AlertDialog wheels = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.id_district)).setCurrentItem(1);
		// With province item 1 and district item 1, and the city wheel left on its first item, the
		// region is 上海市上海市浦东新区.
		wheels.findViewById(R.id.tv_sure).performClick();
		// This editor shows the picked region in et_name, province, city and district joined
		// without separators.
		assertEquals("上海市上海市浦东新区", text(addr, R.id.et_name));
		detail.setText("世纪大道1号");
		addr.findViewById(R.id.tv_save).performClick();
		waitUntil(addr::isFinishing);
		c.pause().resume();
		// The profile shows the region followed by the detail address.
		waitUntil(() -> text(info, R.id.tv_addr).equals("上海市上海市浦东新区世纪大道1号"));
		// The chosen district's six-digit id is stored as areaId.
		assertEquals("310115", backend.store.find("logistics", "logisticsId", "102").getString("areaId"));
		// The name saved earlier is still shown, so saving the address did not overwrite it.
		assertEquals("顺达 & 速运有限公司", text(info, R.id.textView3));
	}

	@Test
	public void rowsWaitForTheProfile() throws Exception {
		Intent intent = centreRow(login("13800000002", "123456"), R.id.ll_usercenter_info);
		// With the backend stopped the profile reply never comes, so taps on the rows below happen
		// before any profile data exists.
		backend.stop(); // no reply comes
		PersonInfoSetActivity info = Robolectric.buildActivity(PersonInfoSetActivity.class, intent).setup().get();
		info.findViewById(R.id.rl_useraddr).performClick();
		info.findViewById(R.id.rl_username).performClick();
		// Neither row started an editor while the profile was missing.
		assertEquals(null, shadowOf(info).getNextStartedActivity());
		// The backend is started again so the shared field holds a running backend after this
		// test.
		backend = Backend.start();
	}

	@Test
	public void savesACompanyAddressInACityWithoutDistricts() throws Exception {
		PersonInfoSetActivity info = profile().get();
		info.findViewById(R.id.rl_useraddr).performClick();
		final Activity addr = launch(nextStarted(info));
		addr.findViewById(R.id.rl_city).performClick();
		AlertDialog wheels = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(4); // 台湾省, no cities in the data
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(2);
		((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(2); // 东莞市, no districts
		wheels.findViewById(R.id.tv_sure).performClick();
		// With no district, the name is only province and city.
		assertEquals("广东省东莞市", text(addr, R.id.et_name));
		type(addr, R.id.et_city, "南城 1&2号");
		addr.findViewById(R.id.tv_save).performClick();
		waitUntil(addr::isFinishing);
		// The expected string is the detail address, kept with its space and ampersand, followed
		// by 4419, the city's id, which is stored as areaId when there is no district.
		assertEquals("南城 1&2号 4419", fields(backend.store.find("logistics", "logisticsId", "102"), "gsdh", "areaId"));
	}

	/** A picked gallery image as a media provider answers for it: its path column is not the second. */
	static Uri galleryImage(Activity activity, String name) throws Exception {
		// A real 12 by 12 PNG in the cache directory, so a later check of a bitmap width of 12
		// shows that this file was decoded.
		File file = new File(activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri uri = Uri.parse("content://com.example.gallery/images/" + name);
		RoboCursor cursor = new RoboCursor();
		// DATA is the third column, after _ID and DISPLAY_NAME, so code reading the path from
		// index 1 would get the file name instead.
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA));
		// One row: id 7, the file name and the real path of the PNG written above.
		cursor.setResults(new Object[][] {{7L, name, file.getPath()}});
		// The shadow content resolver answers any query on this URI with the cursor, as a media
		// provider would.
		shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
		return uri;
	}

	/** Taps a certificate row, then the gallery in its dialog, and answers with the image. */
	static void pick(Activity activity, int row, Uri image) {
		activity.findViewById(row).performClick();
		// camera_phone is the dialog's gallery choice; camera_camera is its camera choice.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_phone).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		// The result goes back to the activity's onActivityResult with RESULT_OK and the image URI
		// as data, the shape of a gallery's answer.
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
	}

	@Test
	public void uploadsThePermitsOfALogisticsCompany() throws Exception {
		final ActivityController<PersonInfoSetActivity> c = profile();
		final PersonInfoSetActivity info = c.get();
		// R.id.button opens the certificate editor, with the company name and address fields
		// et_name and et_addr.
		info.findViewById(R.id.button).performClick();
		final Activity edit = launch(nextStarted(info));
		type(edit, R.id.et_name, "顺达 & 速运");
		type(edit, R.id.et_addr, "天河路 2号");
		// The dangerous goods permit row is filled from the gallery.
		pick(edit, R.id.weixianpingyunshu, galleryImage(edit, "permit.png"));
		edit.findViewById(R.id.daolujingying).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		// The camera intent names its output file in EXTRA_OUTPUT; the test writes the photo's
		// bytes there itself.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), "road-image".getBytes(StandardCharsets.UTF_8));
		// A camera that saved to EXTRA_OUTPUT answers with no data intent, so null is passed.
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		edit.findViewById(R.id.btn_sure).performClick();
		expectToast("修改成功");
		JSONObject company = backend.store.find("logistics", "logisticsId", "102");
		// The name and address typed in the editor, spaces and ampersand kept, are stored as name
		// and gsdh.
		assertEquals("顺达 & 速运 天河路 2号", fields(company, "name", "gsdh"));
		// dlzs holds a path on the backend, and fetching it returns the bytes written for the
		// camera photo.
		assertEquals("road-image", backendGet(company.getString("dlzs")));
		// The gallery image picked for the weixianpingyunshu row is stored under frsfz, and it
		// holds exactly the PNG's bytes.
		assertEquals(new String(Files.readAllBytes(new File(edit.getCacheDir(), "permit.png").toPath()), StandardCharsets.UTF_8),
				backendGet(company.getString("frsfz")));

		c.pause().resume(); // back on the profile, each permit shows its own document
		waitUntil(() -> text(info, R.id.textView3).equals("顺达 & 速运"));
		// Earlier started intents are cleared, so nextStarted returns the editor started by the
		// tap below.
		shadowOf(info).clearNextStartedActivities();
		info.findViewById(R.id.button).performClick();
		Intent again = nextStarted(info);
		// The editor is handed full URLs for each permit, the site prefix followed by the stored
		// path.
		assertEquals("http://www.freight.example" + company.getString("frsfz"), again.getStringExtra("tv_yunshuxuke_url"));
		assertEquals("http://www.freight.example" + company.getString("dlzs"), again.getStringExtra("tv_daolujingying_url"));
		// Picking on the profile itself puts the gallery image straight into its iv_yyzz view.
		pick(info, R.id.yingyezhizhao, galleryImage(info, "licence.png"));
		// A width of 12 shows the view holds the bitmap decoded from the picked PNG.
		assertEquals(12, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_yyzz)).getDrawable()).getBitmap().getWidth());

		backend.store.delete("logistics", "logisticsId", "102"); // the server refuses the next change
		// The editor is still alive after its first save and can submit again; the company record
		// is gone now.
		edit.findViewById(R.id.btn_sure).performClick();
		expectToast("修改失败");
	}

	@Test
	public void showsTheOrganizationCodeOfAGoodsOwner() throws Exception {
		// User 13800000001 is a goods owner; its profile is launched directly, without a
		// controller.
		final PersonInfoSetActivity info = launch(centreRow(login("13800000001", "123456"), R.id.ll_usercenter_info));
		waitUntil(() -> text(info, R.id.tv_addr).equals("上海市上海市黄浦区中山东一路1号"));
		info.findViewById(R.id.button).performClick();
		Activity edit = launch(nextStarted(info));
		ImageView code = (ImageView) edit.findViewById(R.id.iv_zzjgdmz);
		// image_null would stay in place if no organization code image were set.
		assertNotEquals(R.drawable.image_null, shadowOf(code.getDrawable()).getCreatedFromResId()); // its image is requested
	}

	@Test
	public void uploadsACertificateImage() throws Exception {
		PersonInfoSetActivity info = profile().get();
		info.findViewById(R.id.button).performClick();
		final Activity edit = launch(nextStarted(info));
		// The editor opens with the company's stored name and detail address already filled in.
		assertEquals("顺达物流有限公司", text(edit, R.id.et_name));
		assertEquals("天河路2号", text(edit, R.id.et_addr));
		edit.findViewById(R.id.yingyezhizhao).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		// The licence row starts the camera with request code 50.
		assertEquals(50, camera.requestCode);
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), "licence-image".getBytes(StandardCharsets.UTF_8));
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		edit.findViewById(R.id.btn_sure).performClick();
		// Waits for the success toast rather than checking it at once, since the upload answers
		// later.
		waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String stored = backend.store.find("logistics", "logisticsId", "102").getString("qyyyzzfb");
		assertEquals("licence-image", backendGet(stored));
		// The unchanged address field is submitted with the image and leaves gsdh as seeded.
		assertEquals("天河路2号", backend.store.find("logistics", "logisticsId", "102").getString("gsdh"));
	}
}
