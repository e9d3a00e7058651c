/*
 * Collects a recipient name, phone, street address and a province-city-district choice, then sends
 * them as a GET request that adds a delivery address. At creation the province, city and district
 * lists are parsed from a bundled JSON asset into name-keyed maps. A bottom dialog with three
 * linked wheels reads those maps, and each wheel change refreshes the wheels below it along with
 * the current names and area id. Confirming copies the picked names into the form, and the commit
 * button builds the request from the form and that area id; the handler's case 1 processes the
 * reply.
 */
package com.zalmevex.zwb.view.about;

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
import com.zalmevex.zwb.model.utils.getSPF;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zenvorix.wxb.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_NewAddr extends BaseActivity implements OnWheelChangedListener {
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	/**
	 * Starts as "" so that a city without districts adds nothing to the label or to the area id
	 * key.
	 */
	protected String mCurrentDistrictName ="";
	/**
	 * onChanged and the confirm button assign this, using the district name looked up in
	 * mAreaIdDatasMap; until a place is confirmed it is still null.
	 */
	private String mCurrentAreaId;
	
	/**
	 * Province names in list order; the province wheel's index is an index into this array.
	 */
	protected String[] mProvinceDatas;
	 /**
	  * These three maps are keyed by name: province name to city names, city name to district
	  * names, and city name plus district name to district id (city name alone to the city's id).
	  * A repeated name overwrites the earlier entry.
	  */
	 protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	 protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	 protected Map<String,String> mAreaIdDatasMap = new HashMap<String,String>();
	 /**
	  * Set as soon as the asset parses; setUpData treats null here as the sign to parse again.
	  */
	 private  List<ProvinceModel> provinceModelList ;
	
	private EditText et_name ,et_phone, et_detail_addr;
	private TextView tv_set_addr,commit;
	private RelativeLayout rl_select_city;
	private AlertDialog alertDialog;
	/**
	 * Comes from the launching intent's extras and is passed to the server as it is.
	 */
	private String addressType;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_add_newaddr);
		// init runs first so the intent extras and views are in place; the data parse does not
		// touch the views.
		init();
		initProvinceDatas();	

	}
	
	private void init(){
		setTitle("新建地址");
		// getExtras() is dereferenced directly, so the launching intent must carry extras holding
		// addressType.
		addressType = this.getIntent().getExtras().getString("addressType");
		et_name = (EditText)findViewById(R.id.et_name);
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_detail_addr = (EditText)findViewById(R.id.et_detail_addr);
		tv_set_addr = (TextView)findViewById(R.id.tv_set_addr);
		commit = (TextView)findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				add_Addr();
			}
		});
		rl_select_city = (RelativeLayout)findViewById(R.id.rl_select_city);
		rl_select_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWindow();
			}
		});
		
	}
	
	//添加收获地址
	protected void add_Addr() {
		// Every part is appended before the name and phone checks, but the request is sent only
		// when both are non-empty. An empty name or phone shows a toast and returns without a
		// request. Free-text values go through encodeParam, while the ids and addressType are
		// appended unencoded.
		StringBuffer buffer = new StringBuffer(getResources().getString(R.string.base_url));
		buffer.append("appAddressManager_add?user.userId=");
		buffer.append(getSPF.getUserId(Add_NewAddr.this)); //发货人
		// mCurrentAreaId is set by the confirm button or the wheels; string concatenation writes a
		// null id as the text null.
		buffer.append("&area.areaId="+mCurrentAreaId);
		buffer.append("&detailedAddress="); //详细地址
		buffer.append(encodeParam(et_detail_addr.getText().toString())); 
		
		buffer.append("&addressType="+addressType);
		 
		buffer.append("&contractsPerson="); //收货人
		if(et_name.getText().toString().equals("")){
			ToastInfo("请输入收货人姓名");		
		}else{
			buffer.append(encodeParam(et_name.getText().toString())); 
			buffer.append("&mobile="); //电话
			if(et_phone.getText().toString().equals("")){
				ToastInfo("请输入收货人手机号");			
			}else{
				buffer.append(encodeParam(et_phone.getText().toString()));
				// The last argument 1 is the message code the handler switches on, so the reply
				// lands in case 1.
				xUtilsGet.getInstance().getJson(Add_NewAddr.this, handler, buffer.toString() ,false,1);
			}
		}
		
		
		
	}

	/**
	 * Encodes as UTF-8 form data, so "No. 5 Road" becomes "No.+5+Road". If the charset were
	 * unsupported, the raw text is returned instead.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	protected void showWindow() {
		// The dialog is shown before its window is customised: the content view set afterwards
		// replaces the dialog's own layout, and the wheels can only be found after that.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.alpha = 1f; // 设置透明度
		win.setAttributes(lp);
		win.setContentView(R.layout.dialog_city);
		
		TextView tv_sure = (TextView) win.findViewById(R.id.tv_sure); // 确定
		TextView tv_back = (TextView) win.findViewById(R.id.tv_back); // 取消
		
		
		
		mViewProvince = (WheelView) win.findViewById(R.id.id_province);
		mViewCity = (WheelView) win.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) win.findViewById(R.id.id_district);

		// Listeners are attached on every opening because each call inflates a fresh dialog with
		// new wheel views.
		setUpListener();
		setUpData();
		
		
		tv_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 tv_set_addr.setText(new StringBuilder().append(mCurrentProviceName).append(mCurrentCityName)
	                        .append(mCurrentDistrictName).toString());
				 // The id is looked up by city name plus district name. With the placeholder
				 // district "", the key is just the city name, which maps to the city's own id: a
				 // city with no districts yields its city id.
				 mCurrentAreaId = mAreaIdDatasMap.get(mCurrentCityName + mCurrentDistrictName);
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


	

	private void setUpData() {
		
		// A null list means the parse in onCreate failed before the list was stored, so parsing is
		// tried again here.
		if(provinceModelList == null){
			 initProvinceDatas();
		}
       
        // The province wheel lists the names in mProvinceDatas order, which keeps wheel indexes
        // and array indexes aligned.
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        
        // updateCities already calls updateAreas; the second call re-reads the same city and
        // district 0, leaving the state unchanged.
        updateCities();
        updateAreas();
        
        
        
        
	}
	/**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // Needs mCurrentProviceName to be set first, by updateCities or the parse, and a city
        // array for it in mCitisDatasMap, since the index is looked up in that province's array.
        int cityIndex = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[cityIndex];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        if (areas == null || areas.length == 0) {
            // A single empty entry keeps the wheel from getting a null or empty adapter array; it is
            // kept in the map, which the lookups by wheel index read.
            areas = new String[] { "" };
            mDistrictDatasMap.put(mCurrentCityName, areas);
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        // Resetting to 0 keeps the district index inside the new array, which may be shorter than
        // the previous city's.
        mViewDistrict.setCurrentItem(0);
        
        // When the city has no districts, the district name is the placeholder "".
        if(mDistrictDatasMap.get(mCurrentCityName).length !=0){
        	 mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
        }
    }
    
    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // The province wheel index maps straight into mProvinceDatas, so the two must stay in the
        // same order.
        int provinceIndex = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[provinceIndex];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // Same placeholder rule as updateAreas: a province without cities gets one "" city stored
        // in the map, so the city wheel and updateAreas always have an index 0 to read.
        if (cities == null || cities.length == 0) {
            cities = new String[] { "" };
            mCitisDatasMap.put(mCurrentProviceName, cities);
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mViewCity.setCurrentItem(0);
        // Cascades so the district wheel and names follow the newly selected first city.
        updateAreas();
    }


	   /**
     * 解析assets来的省市区数据
     */
    private void initProvinceDatas() {
    	AssetManager am = getAssets();
        
        try {
    		// Reads the asset one byte at a time into memory and closes it before parsing;
    		// fastjson then builds a CityBean holding flat province, city and district lists.
    		InputStream in = am.open("citys.txt");
    		int read;
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		
    		while((read=in.read())!=-1){
    			baos.write(read);
    		}
    		
			in.close();
			CityBean cityBean =  JSON.parseObject(baos.toByteArray(), CityBean.class);
			List<ProvinceModel> provinceList = cityBean.getProvinces();
			provinceModelList = provinceList;
			List<CityModel> cityList = cityBean.getCities();
			List<DistrictModel> districtList = cityBean.getDistricts();
			
			// Links each city to the first province whose id equals the city's provinceId as a
			// string; a city with no match stays out of the tree. Districts are linked to cities
			// the same way below, so the cost grows with cities times provinces.
			for (CityModel cityModel : cityList) {
				for (ProvinceModel provinceModel : provinceList) {
					if(cityModel.getProvinceId().toString().equals(provinceModel.getId())){
						provinceModel.getCityList().add(cityModel);
						break;
					}
				}
			}
				
			for (DistrictModel districtModel : districtList) {
				for (CityModel cityModel : cityList) {
					if(districtModel.getCityId().toString().equals(cityModel.getId())){
						cityModel.getDistrictList().add(districtModel);
						break;
					}
				}
			}
					
			
            
            // * 添加默认的省市区
            if (provinceList != null && !provinceList.isEmpty()) {
                // Seeds the current names with the first province, its first city and that city's
                // first district, so the labels and the id key have a start before any scroll.
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> firstCities = provinceList.get(0).getCityList();
                
                if ( firstCities != null && !firstCities.isEmpty()) {
                    mCurrentCityName = firstCities.get(0).getName();
                    List<DistrictModel> firstDistricts = firstCities.get(0)
                            .getDistrictList();
                    mCurrentDistrictName = firstDistricts.isEmpty() ? "" : firstDistricts.get(0).getName();
                }
            }
            
            // Builds the parallel name arrays: index i of mProvinceDatas is province i, each
            // province's city names are stored under the province name, and each city's district
            // names under the city name.
            mProvinceDatas = new String[provinceList.size()];
            for (int i=0; i< provinceList.size(); i++) {
                // 遍历所有省的数据
            	mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> citys = provinceList.get(i).getCityList();
                String[] cityNames = new String[citys.size()];
                for (int j=0; j<citys.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = citys.get(j).getName();
                    // A city name on its own maps to the city's id, which is the key used when its
                    // district is the placeholder "".
                    mAreaIdDatasMap.put(cityNames[j], citys.get(j).getId());
                    List<DistrictModel> districts = citys.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districts.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districts.size()];
                    for (int k = 0; k < districts.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel = districts.get(k);
                        // 市名+区/县名对应的id，保存到mAreaIdDatasMap (a district name may recur in another city)
                        mAreaIdDatasMap.put(cityNames[j] + districts.get(k).getName(), districts.get(k).getId());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
            
		} catch (Throwable e) {
			// Any failure, including a missing asset or malformed JSON, is only logged; the maps
			// keep whatever was filled before it.
			e.printStackTrace();
		}
    }

    /**
     * 为省、市、区三个滚轮添加change事件
     */
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
    }

    
    /**
     * 滚轮改变的时候，重设城市和地区的信息
     */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change rebuilds the city and district wheels at index 0 before the id lookup,
		// a city change rebuilds only the districts, and a district change takes its name by
		// newValue from the current city's array.
		if (wheel == mViewProvince) {
            updateCities();
            mCurrentAreaId = mAreaIdDatasMap.get(mCurrentCityName + mCurrentDistrictName);
        } else if (wheel == mViewCity) {
            updateAreas();
            mCurrentAreaId = mAreaIdDatasMap.get(mCurrentCityName + mCurrentDistrictName);
        } else if (wheel == mViewDistrict) {
            // newValue indexes the same array the district wheel's adapter was built from in
            // updateAreas.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentAreaId = mAreaIdDatasMap.get(mCurrentCityName + mCurrentDistrictName);
        }
		
	}
	
	 private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						// The reply is parsed as a JSON object whose state field must be the
						// string "true"; a missing state throws JSONException, which is only
						// logged.
						if(jsonObject.getString("state").equals("true")){
							ToastInfo("增加成功!");
							// Closing the screen on success returns the user to the caller.
							finish();
						}else{
							ToastInfo("修改失败!");
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				}
			}
		};
}
