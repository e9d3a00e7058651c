/*
 * Lets the user pick a province, city and district from a three-wheel dialog and edit a detail
 * address, then sends all company fields in one GET request and closes the screen once the server
 * reports success. initProvinceDatas reads a JSON asset once, in init, and turns it into name
 * arrays and lookup maps. The dialog built by selectCity reads those maps whenever a wheel moves,
 * and updateCities, updateAreas and onChanged keep the current province, city and district names
 * and areaId in step with the wheels. Fields read from the launching intent are sent back
 * unchanged, except gsdh and areaId, which the picker and the save button replace.
 */
package com.zalmevex.zwb.view.EditUserinfo;

import android.net.Uri;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.bean.CityBean;
import com.zalmevex.zwb.model.utils.citywheelview.ArrayWheelAdapter;
import com.zalmevex.zwb.model.utils.citywheelview.CityModel;
import com.zalmevex.zwb.model.utils.citywheelview.DistrictModel;
import com.zalmevex.zwb.model.utils.citywheelview.OnWheelChangedListener;
import com.zalmevex.zwb.model.utils.citywheelview.ProvinceModel;
import com.zalmevex.zwb.model.utils.citywheelview.WheelView;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司地址编辑
 */
public class EditAddr extends BaseActivity implements View.OnClickListener,
		OnWheelChangedListener {

	private EditText et_name;
	private RelativeLayout rl_city;
	private TextView tv_save;
	private EditText et_city;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private AlertDialog alertDialog;

	/**
	 * Province names in asset order, so a province wheel index maps straight into this array; it
	 * stays null if loading fails before it is built.
	 */
	protected String[] mProvinceDatas;

	/**
	 * Province name to its city names, in wheel order; updateCities adds a single blank entry for
	 * a province without cities.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	/**
	 * Holds two kinds of key: a city name gives the city's id, and a city name followed directly
	 * by a district name gives the district's id, e.g. city "A" with district "B" is stored under
	 * "AB".
	 */
	protected Map<String, String> mAreaIdDatasMap = new HashMap<String, String>();

	protected String mCurrentProviceName;

	protected String mCurrentCityName;

	/**
	 * Starts as "" so that a city without districts adds nothing to the shown name or to the
	 * area-id key.
	 */
	protected String mCurrentDistrictName = "";

	/**
	 * Sent as area.areaId; it starts from the intent's "areaId" extra and is replaced as soon as
	 * the picker opens, even if the dialog is then dismissed with the back button.
	 */
	private String areaId;
	// 跟新地址需要的信息
	private String logisticsId;
	private String gsdh;
	private String name;
	private String lxdh;
	private String gfwzdz;
	private String cz;

	/**
	 * A non-null value marks the asset as parsed; it is set right after parsing, so a failure
	 * later in initProvinceDatas still counts as loaded.
	 */
	private List<ProvinceModel> provinceModelList;

	/**
	 * Receives the reply to dohttp's request; a state of exactly "true" closes the screen, any
	 * other state shows a failure toast, and a reply that is not JSON or has no state key is only
	 * logged, leaving the screen open.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.getString("state").equals("true")) {
						EditAddr.this.finish();
					} else {
						ToastInfo("修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_editaddr);

		setTitle("公司地址");

		// init must follow setContentLayout, because it looks up views in that layout.
		init();
	}

	/**
	 * Fills the newly created dialog wheels: province names first, then updateCities, which sets
	 * the city wheel and, through updateAreas, the district wheel, the current names and areaId;
	 * the trailing updateAreas repeats that last step for the same city.
	 */
	private void setUpData() {

		// Retries the asset load when init's attempt failed before parsing finished.
		if (provinceModelList == null) {
			initProvinceDatas();
		}

		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// Reads the city by wheel index from the current province's array, so mCurrentProviceName
		// must already be set; for a province holding only the blank placeholder this gives the
		// city name "".
		int cityIndex = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[cityIndex];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null || areas.length == 0) {
			// An empty placeholder gives the wheel one blank row, so it is never left without an
			// adapter item; it is kept in the map, which the lookups by wheel index read.
			areas = new String[] { "" };
			mDistrictDatasMap.put(mCurrentCityName, areas);
		}
		// Each city change resets the district wheel to its first row.
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);

		// Selecting a city also selects its first district and that district's area id (for a city
		// without districts, "" and the city's own id). Confirming without touching the district
		// wheel therefore sends the first district.
		if (mDistrictDatasMap.get(mCurrentCityName).length != 0) {
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
			areaId = mAreaIdDatasMap.get(mCurrentCityName + mCurrentDistrictName);
		}
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int provinceIndex = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[provinceIndex];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// A province with no cities gets one blank entry, so the city wheel has a row at index 0
		// for updateAreas to read.
		if (cities == null || cities.length == 0) {
			cities = new String[] { "" };
			mCitisDatasMap.put(mCurrentProviceName, cities);
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Reset to the first city before updateAreas, which reads the city by the wheel's current
		// index.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 解析省市区的JSON数据
	 */
	private void initProvinceDatas() {
		AssetManager asset = getAssets();
		try {
			// The asset is one JSON object with separate province, city and district lists that
			// point to their parents by id; it is read into memory in full before parsing.
			InputStream input = asset.open("citys.txt");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int read = 0;
			while ((read = input.read()) != -1) {
				baos.write(read);
			}
			input.close();
			
			CityBean cityBean = JSON.parseObject(baos.toByteArray(), CityBean.class);
			List<ProvinceModel> provinceList = cityBean.getProvinces();
			provinceModelList = provinceList;
			List<CityModel> cityList = cityBean.getCities();
			List<DistrictModel> districtList = cityBean.getDistricts();
			// Each city is attached to the first province whose id equals the city's province id
			// as a string; a city that matches no province never appears in the picker.
			for(CityModel city : cityList){
				for(ProvinceModel province : provinceList){
					if(city.getProvinceId().toString().equals(province.getId())){
						province.getCityList().add(city);
						break;
					}
				}
			}
			
			// Districts are attached to cities the same way, by comparing the district's city id
			// as a string with each city's id.
			for(DistrictModel district : districtList){
				for(CityModel city : cityList){
					if(district.getCityId().toString().equals(city.getId())){
						city.getDistrictList().add(district);
						break;
					}
				}
			}

			// Preselects the first province, city and district names; updateCities and updateAreas
			// overwrite them when the dialog opens.
			if (provinceList != null && !provinceList.isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getName();
				List<CityModel> firstCities = provinceList.get(0).getCityList();
				if (firstCities != null && !firstCities.isEmpty()) {
					mCurrentCityName = firstCities.get(0).getName();
					List<DistrictModel> firstDistricts = firstCities.get(0)
							.getDistrictList();
					mCurrentDistrictName = firstDistricts.isEmpty() ? "" : firstDistricts.get(0).getName();
				}
			}
			mProvinceDatas = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				mProvinceDatas[i] = provinceList.get(i).getName();
				List<CityModel> citys = provinceList.get(i).getCityList();
				String[] cityNames = new String[citys.size()];
				for (int j = 0; j < citys.size(); j++) {
					cityNames[j] = citys.get(j).getName();
					// A city with no districts is later looked up as its name plus "", which lands
					// on this entry and yields the city's own id.
					mAreaIdDatasMap.put(cityNames[j], citys.get(j).getId());
					List<DistrictModel> districts = citys.get(j)
							.getDistrictList();
					String[] distrinctNameArray = new String[districts.size()];

					DistrictModel[] distrinctArray = new DistrictModel[districts
							.size()];
					for (int k = 0; k < districts.size(); k++) {
						DistrictModel districtModel = districts.get(k);
						// 市名+区域名称 --area_id (a district name may recur in another city)
						mAreaIdDatasMap.put(cityNames[j] + districts.get(k).getName(),
								districts.get(k).getId());
						distrinctArray[k] = districtModel;
						distrinctNameArray[k] = districtModel.getName();
					}
					// 市-区域的数据：选中市显示区域
					mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
				}
				// 省-市的数据：选定省，添加对应的市
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		rl_city = (RelativeLayout) findViewById(R.id.rl_city);
		rl_city.setOnClickListener(this);

		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_name);
		// The text et_city takes from the "Gsdh" extra below is replaced by the later setText(gsdh).
		et_name.setText(getIntent().getExtras().getString("AreaName"));

		et_city = (EditText) findViewById(R.id.et_city);
		et_city.setText(getIntent().getExtras().getString("Gsdh"));

		name = getIntent().getExtras().getString("name");
		cz = getIntent().getExtras().getString("cz");
		lxdh = getIntent().getExtras().getString("lxdh");
		gfwzdz = getIntent().getExtras().getString("gfwzdz");
		gsdh = getIntent().getExtras().getString("gsdh");
		// The record id comes from the "userinfo" extra and is sent as logisticsId.
		logisticsId = getIntent().getExtras().getString("userinfo");
		areaId = getIntent().getExtras().getString("areaId");
		et_city.setText(gsdh);
		// Parsing here means opening the picker later does not read the asset again.
		if (provinceModelList == null) {
			initProvinceDatas();
		}

	}

	/**
	 * 设置监听器
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_city:

			selectCity();
			break;
		case R.id.tv_save:
			// The saved address is the detail text alone; the region travels as area.areaId. This
			// replaces any value set by the picker's confirm button.
			gsdh = et_city.getText().toString();
			dohttp();

			break;

		default:
			break;
		}
	}

	/**
	 * 修改地址网络请求
	 */
	private void dohttp() {
		// Text fields are percent-encoded with Uri.encode, while logisticsId and areaId are
		// appended as they are.
		ShowBar.showProgress("....", this, false);
		StringBuilder buffer = new StringBuilder(getResources().getString(
				R.string.base_url));
		buffer.append("appLogistics_editLogistics");
		buffer.append("?logisticsId=" + logisticsId);
		buffer.append("&name=" + Uri.encode(name));
		buffer.append("&gsdh=" + Uri.encode(gsdh));
		buffer.append("&lxdh=" + Uri.encode(lxdh));
		buffer.append("&cz=" + Uri.encode(cz));
		buffer.append("&gfwzdz=" + Uri.encode(gfwzdz));
		buffer.append("&area.areaId=" + areaId);

		// The last argument, 1, is the same value that the handler's case 1 handles.
		xUtilsGet.getInstance().getJson(EditAddr.this, handler,
				buffer.toString(), false, 1);
	}

	/**
	 * 显示城市选择对话框
	 */

	private void selectCity() {
		// A new dialog and new wheels are created on each opening, so setUpListener and setUpData
		// run again for every new set of wheels.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		WindowManager.LayoutParams lp;
		Window win = alertDialog.getWindow();
		lp = win.getAttributes();
		// Places the picker at the bottom of the screen, centred horizontally.
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.alpha = 1.0f;
		win.setAttributes(lp);
		win.setContentView(R.layout.dialog_city);

		TextView tv_sure = (TextView) win.findViewById(R.id.tv_sure);
		TextView tv_back = (TextView) win.findViewById(R.id.tv_back);

		mViewProvince = (WheelView) win.findViewById(R.id.id_province);
		mViewCity = (WheelView) win.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) win.findViewById(R.id.id_district);

		setUpListener();
		setUpData();
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the combined region in et_name; for example, province "P", city "C" and an
				// empty district give "PC".
				et_name.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				gsdh = mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName;
				alertDialog.cancel();
			}
		});
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheels are told apart by reference; a province change cascades through updateCities into
		// updateAreas.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
			// updateAreas has already set this same id for the first district of the new city.
			areaId = mAreaIdDatasMap.get(mCurrentCityName + mCurrentDistrictName);
		} else if (wheel == mViewDistrict) {
			// newValue indexes the current city's district array, which updateAreas installed as
			// this wheel's adapter.
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			areaId = mAreaIdDatasMap.get(mCurrentCityName + mCurrentDistrictName);
		}

	}
}
