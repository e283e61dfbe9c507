package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.unionpay.superatmplus.support.Notifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SkinRightImageView extends ImageView implements Notifier {
	/**
	 * 皮肤名称与图片ID对照
	 */
	private Map<String,Integer> iconMap = Collections.synchronizedMap(new HashMap<String,Integer>());
	//皮肤标识
	private String skinTag;
	
	public SkinRightImageView(Context context, AttributeSet attr) {
		super(context, attr);
		//初始化对照情况
		iconMap.put("main/right_record.png", R.drawable.right_record);
		iconMap.put("main/right_sksl.png",R.drawable.right_sksl);
		iconMap.put("main/right_billing.png",R.drawable.right_billing);
		iconMap.put("main/right_inbox.png",R.drawable.right_inbox);
		iconMap.put("main/right_security.png",R.drawable.right_security);
		//皮肤名称
		this.skinTag = (String) super.getTag();
		
		onFinished();
	}

	/**
	 * 皮肤动态加载
	 */
	@Override
	public final void onFinished() {
		if(skinTag!=null && iconMap.containsKey(skinTag)){
			ViewImageHelper.getInstance().loadStateBackground(this, skinTag, iconMap.get(skinTag), 320);
		}
	}

}
