/*
 * Edits an existing address. The screen is prefilled from intent extras, lets the user pick a
 * province, city and district on three linked wheels in a bottom dialog, and sends the result as a
 * GET update request. Region data is read from the asset citys.txt and flattened into name-keyed
 * arrays and maps. The wheels, onChanged, updateCities and updateAreas share the current province,
 * city and district names and the selected area id through fields. The server's reply returns to
 * handler, which closes the screen on success.
 */
package com.zalmevex.zwb.view.about;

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
import com.zalmevex.zwb.model.utils.getSPF;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.zenvorix.wxb.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditReceipt_Addr extends BaseActivity implements OnWheelChangedListener {
    private RelativeLayout rl_select_city;
    private TextView tv_set_addr;
    private List<ProvinceModel> provinceModelList;
    private AlertDialog alertDialog;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private TextView commit;
    /**
     * Area id sent with the update: a district's id, or the city's own id when the district name
     * is blank.
     */
    private String mCurrentAreaId ;
    protected String mCurrentDistrictName ="";
    protected String mCurrentCityName;
    protected String mCurrentProviceName;
    /**
     * Province names in asset order; the province wheel's index points into this array.
     */
    protected String[] mProvinceDatas;
    /**
     * Maps a province name to its city names, in the order the city wheel shows them.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * Maps a city name to its district names; updateAreas stores a one-item blank array for a city
     * that has no districts.
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * Maps names to ids: a city name alone maps to the city's id, and a city name plus a district
     * name maps to the district's id. Because the keys are names, a later city with the same name
     * overwrites the earlier city's entries.
     */
    protected Map<String, String> mAreaIdDatasMap = new HashMap<String, String>();
    private EditText et_name;
    private EditText et_phone;
    private EditText et_detail_addr;
    private String addressType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_add_newaddr);
        init();
    }
    private void init() {
        setTitle("修改地址");
        // getExtras() must not be null: the screen reads the addressType, areaId, areaName,
        // detailedAddress, et_name, et_phone and AddressId extras from it.
        addressType=this.getIntent().getExtras().getString("addressType");
        // This is sent unchanged unless a place is picked; onChanged and the confirm button then
        // replace it with the selected district's id.
        mCurrentAreaId =this.getIntent().getExtras().getString("areaId");
        rl_select_city=(RelativeLayout) findViewById(R.id.rl_select_city);
        et_name=(EditText) findViewById(R.id.et_name);
        et_phone=(EditText) findViewById(R.id.et_phone);
        et_detail_addr=(EditText) findViewById(R.id.et_detail_addr);
        tv_set_addr=(TextView) findViewById(R.id.tv_set_addr);
        tv_set_addr.setText(this.getIntent().getExtras().getString("areaName"));
        // The et_name extra set below overwrites this value, so the name field ends up showing
        // et_name.
        et_name.setText(this.getIntent().getExtras().getString("detailedAddress"));
        rl_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow();
            }
        });
        commit=(TextView)findViewById(R.id.commit);
        commit.setText("修改");
        et_name.setText(this.getIntent().getExtras().getString("et_name"));
        et_phone.setText(this.getIntent().getExtras().getString("et_phone"));
        et_detail_addr.setText(this.getIntent().getExtras().getString("detailedAddress"));

        // Parses the region asset now so the dialog has data; setUpData checks again in case this
        // load failed before provinceModelList was set.
        if (provinceModelList==null) {
            initProvinceDatas();
        }
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHttp();
            }
        });
    }
    protected void showWindow() {
        // A new dialog is built on each tap. Its window content is replaced after show() with the
        // dialog_city layout, which holds the three wheels, and the window is pinned to the bottom
        // centre at full opacity.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.alpha = 1.0f;
        win.setAttributes(lp);
        win.setContentView(R.layout.dialog_city);
        TextView tv_sure = (TextView) win
                .findViewById(R.id.tv_sure);
        TextView tv_back = (TextView) win.findViewById(R.id.tv_back);
        mViewProvince = (WheelView) win.findViewById(R.id.id_province);
        mViewCity = (WheelView) win.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) win.findViewById(R.id.id_district);
        setUpListener();
        setUpData();
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm shows the three names joined without separators and looks up the id by
                // city name plus district name. For example, a city whose district name is ""
                // gives a key of the city name alone, so the city's own id is used.
                tv_set_addr.setText(mCurrentProviceName + mCurrentCityName
                        + mCurrentDistrictName);
                mCurrentAreaId = mAreaIdDatasMap.get(mCurrentCityName + mCurrentDistrictName);
                alertDialog.cancel();
            }
        });
        // Back only closes the dialog; the area id may already have been changed by onChanged
        // while the wheels moved.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }
    /**
     * Loads the region data if it is still missing, then fills the province wheel and, through
     * updateCities, the city and district wheels; each wheel shows 7 rows at a time.
     */
    private void setUpData() {
        if (provinceModelList==null) {
            initProvinceDatas();
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
    }
    private void initProvinceDatas()
    {
        AssetManager asset = getAssets();
        try {
            // Read one byte at a time into memory, then parsed by fastjson into the CityBean
            // lists.
            InputStream input = asset.open("citys.txt");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int read = 0;
            while ((read = input.read()) != -1)
            {
                baos.write(read);
            }
            input.close();
            CityBean cityBean = JSON.parseObject(baos.toByteArray(), CityBean.class);
            List<ProvinceModel> provinceList = cityBean.getProvinces();
            this.provinceModelList=provinceList;
            List<CityModel> cityList = cityBean.getCities();
            List<DistrictModel> districtList = cityBean.getDistricts();
            // Each city is added to the first province whose id equals the city's provinceId as
            // text, and a city with no matching province stays off every wheel. Districts are
            // attached to cities in the same way.
            for(CityModel city:cityList){
                for(ProvinceModel province:provinceList){
                    if(city.getProvinceId().toString().equals(province.getId())){
                        province.getCityList().add(city);
                        break;
                    }
                }
            }
            for(DistrictModel district:districtList){
                for(CityModel city:cityList){
                    if(district.getCityId().toString().equals(city.getId())){
                        city.getDistrictList().add(district);
                        break;
                    }
                }
            }
            // Preselects the first province, its first city, and that city's first district, or ""
            // when the city has none.
            if (provinceList != null && !provinceList.isEmpty())
            {
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> firstCities = provinceList.get(0).getCityList();
                if (firstCities != null && !firstCities.isEmpty())
                {
                    mCurrentCityName = firstCities.get(0).getName();
                    List<DistrictModel> firstDistricts = firstCities.get(0).getDistrictList();
                    mCurrentDistrictName = firstDistricts.isEmpty() ? "" : firstDistricts.get(0).getName();
                }
            }
            // Flattens the tree. For example, a province with cities A and B, where A has
            // districts d1 and d2 and B has none, yields the city entry [A, B], the district
            // entries A→[d1, d2] and B→[], and ids under the keys A, Ad1, Ad2 and B.
            mProvinceDatas = new String[provinceList.size()];
            for (int i=0; i< provinceList.size(); i++)
            {
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cities = provinceList.get(i).getCityList();
                String[] cityNames = new String[cities.size()];
                for (int j=0; j < cities.size(); j++)
                {
                    cityNames[j] = cities.get(j).getName();
                    mAreaIdDatasMap.put(cityNames[j], cities.get(j).getId());
                    List<DistrictModel> districts = cities.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districts.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districts.size()];

                    for (int k=0; k<districts.size(); k++)
                    {
                        DistrictModel districtModel = districts.get(k);
                        // Keyed by city name plus district name, so districts of the same name in
                        // other cities keep their own ids (the city name alone maps to the city's id).
                        mAreaIdDatasMap.put(cityNames[j] + districts.get(k).getName(), districts.get(k).getId());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                }
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        }
        catch (Throwable e)
        {
            // Any failure, including a missing asset or bad JSON, is only printed; fields filled
            // before the failure keep their values.
            e.printStackTrace();
        }
    }
    private void setUpListener() {
        // The activity itself handles changes on all three wheels, in onChanged.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
    }
    /**
     * Builds the update URL from the extras and the current fields; the text fields are
     * percent-encoded with Uri.encode, while the ids and addressType are appended as they are.
     */
    protected void doHttp() {
        StringBuffer sb = new StringBuffer(getResources().getString(R.string.base_url));
        sb.append("appAddressManager_update?addressId=");
        sb.append(this.getIntent().getExtras().getString("AddressId"));
        sb.append("&user.userId=");
        sb.append(getSPF.getUserId(this));
        sb.append("&area.areaId=");
        sb.append(mCurrentAreaId);
        sb.append("&detailedAddress=");
        sb.append(Uri.encode(et_detail_addr.getText().toString()));
        sb.append("&addressType="+this.addressType);
        sb.append("&contractsPerson=");
        // Validation runs while the URL is being built: an empty name, or after it an empty phone,
        // only shows a toast and sends no request. A name or phone made of spaces passes.
        if (et_name.getText().toString().equals("")) {
            ToastInfo("请输入用户名");
        }else{
            sb.append(Uri.encode(et_name.getText().toString()));
            sb.append("&mobile=");
            if (et_phone.getText().toString().equals("")) {
                ToastInfo("请输入电话号码");
            } else {
                sb.append(Uri.encode(et_phone.getText().toString()));
                // The reply goes to handler, whose case 1 reads it.
                xUtilsGet.getInstance().getJson(this, handler, sb.toString(),false,1);
            }
        }
    }

    /**
     * Case 1 expects a JSON object with a state field: the text true shows success and closes the
     * screen, and any other value shows failure. Bad JSON or a missing state field is only
     * printed, with no toast.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        JSONObject jso = new JSONObject(msg.obj.toString());
                        if (jso.getString("state").equals("true")) {
                            ToastInfo("修改成功");
                            finish();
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
        }
    };

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the city and district wheels, both reset to their first
        // items, and a city change rebuilds the district wheel; the id is then looked up again
        // from the new city and district names.
        if (wheel == mViewProvince) {
            updateCities();
            mCurrentAreaId = mAreaIdDatasMap.get(mCurrentCityName + mCurrentDistrictName);
        } else if (wheel == mViewCity) {
            updateAreas();
            mCurrentAreaId = mAreaIdDatasMap.get(mCurrentCityName + mCurrentDistrictName);
        } else if (wheel == mViewDistrict) {
            // Indexes the current city's district names with newValue; for a city with no
            // districts this is the single "" entry.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentAreaId = mAreaIdDatasMap.get(mCurrentCityName + mCurrentDistrictName);
        }
    }
    private void updateAreas() {
        // Uses the city wheel's current index with the current province's city array, so
        // mCurrentProviceName must already match the province wheel.
        int cityIndex = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[cityIndex];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        // A city missing from the map or without districts is shown as a single blank item so
        // that the wheel is never empty; it is kept in the map, which the lookups by wheel index read.
        if (areas == null || areas.length == 0) {
            areas = new String[] { "" };
            mDistrictDatasMap.put(mCurrentCityName, areas);
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mViewDistrict.setCurrentItem(0);
        // The district name is the city's first district, or the placeholder "" when it has none.
        if (mDistrictDatasMap.get(mCurrentCityName).length!=0) {
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
        }
    }
    private void updateCities() {
        int provinceIndex = mViewProvince.getCurrentItem();
        // Indexes mProvinceDatas with the province wheel's position; a province without cities
        // gets a one-item blank array stored in the map, as updateAreas does for districts.
        mCurrentProviceName = mProvinceDatas[provinceIndex];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null || cities.length == 0) {
            cities = new String[] { "" };
            mCitisDatasMap.put(mCurrentProviceName, cities);
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mViewCity.setCurrentItem(0);
        // The city wheel is reset to its first item before the districts are rebuilt, so the
        // district wheel matches the city now shown.
        updateAreas();
    }
}
