/*
 * Edits one company field, chosen by the "title" extra: the name, fax, phone or website. setinfo
 * fills the box from the matching extra, and saving copies the trimmed text back into that field
 * only. It then sends the same editLogistics request that EditAddr uses, with all five text fields
 * but no area id, and it closes the screen when the reply's state is "true".
 */
package com.zalmevex.zwb.view.EditUserinfo;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.zwb.BaseActivity;
import com.zalmevex.zwb.model.utils.xUtilsGet;
import com.tools.and.utils.from.qixin.dialog.ShowBar;
import com.zenvorix.wxb.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EdittextName extends BaseActivity {
	private EditText et;
	private TextView tv_save;
	private String logisticsId;
	private String gsdh;
	private String name;
	private String lxdh;
	private String gfwzdz;
	private String cz;
	private String title;
	private ImageView iv_del;

	/**
	 * Same reply handling as in EditAddr: failure shows a toast, and unparseable JSON is only
	 * logged.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.getString("state").equals("true")) {
						EdittextName.this.finish();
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
		setContentLayout(R.layout.edittext_nameactivity);

		// title must be read before init and setinfo, because both branch on it.
		title = getIntent().getExtras().getString("title");
		setTitle(title);
		init();
		setinfo();

	}

	/**
	 * 根据title设置输入框里的显示
	 */
	private void setinfo() {
		// An unrecognised title leaves the box empty, and saving then sends every field unchanged.
		if (title.equals("公司名称")) {
			et.setText(getIntent().getExtras().getString("name"));
		} else if (title.equals("传真")) {
			// Fax and phone get a phone keypad, and the filter caps the text at 11 characters.
			et.setInputType(InputType.TYPE_CLASS_PHONE);
			//设置输入框只能输入11个长度字符
			et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			et.setText(getIntent().getExtras().getString("cz"));
		} else if (title.equals("联系电话")) {
			et.setInputType(InputType.TYPE_CLASS_PHONE);
			//设置输入框只能输入11个长度字符
			et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			et.setText(getIntent().getExtras().getString("lxdh"));
		} else if (title.equals("公司网址")) {
			et.setText(getIntent().getExtras().getString("gfwzdz"));
		}
	}

	private void init() {
		et = (EditText) findViewById(R.id.et_name);
		name = getIntent().getExtras().getString("name");
		cz = getIntent().getExtras().getString("cz");
		lxdh = getIntent().getExtras().getString("lxdh");
		gfwzdz = getIntent().getExtras().getString("gfwzdz");
		gsdh = getIntent().getExtras().getString("gsdh");
		logisticsId = getIntent().getExtras().getString("userinfo");

		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the field that matches the title is replaced; trim drops leading and
				// trailing whitespace.
				if (title.equals("公司名称")) {
					name = et.getText().toString().trim();
				} else if (title.equals("传真")) {
					cz = et.getText().toString().trim();
				} else if (title.equals("联系电话")) {
					lxdh = et.getText().toString().trim();
				} else if (title.equals("公司网址")) {
					gfwzdz = et.getText().toString().trim();
				}
				dohttp();
			}
		});
		iv_del = (ImageView) findViewById(R.id.iv_delete);
		iv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears only the box; nothing is sent until save is tapped.
				et.setText("");
			}
		});
	}

	/**
	 * 修改内容网络请求
	 */
	protected void dohttp() {
		// gsdh is sent exactly as received, and unlike EditAddr no area.areaId parameter is added.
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
		xUtilsGet.getInstance().getJson(EdittextName.this, handler,
				buffer.toString(), false, 1);
	}

}
