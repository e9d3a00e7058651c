/*
 * Shows the share_qrcode layout full screen with no title bar. Its back image closes the activity.
 */
package com.zalmevex.zwb.view.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zenvorix.wxb.R;

public class SharedQR_code extends Activity implements View.OnClickListener{
	
	private ImageView iv_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.share_qrcode);
		iv_back = (ImageView) this.findViewById(R.id.iv_backshare);
		iv_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_backshare:
			// The only handled click is the back image.
			this.finish();
			break;
		}
	}
}
