/*
 * Image view that swaps its image to match the active skin, keyed by its layout tag. Unlike the
 * button, the tag is re-read on every apply, so a tag changed after construction takes effect on
 * the next onFinished call. The tag is turned into the @@ form for the skin loader and into the
 * @src@ form for looking up bundled fallback drawables.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.support.Notifier;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 皮肤动态加载
 * 
 */
public class SkinMainImageView extends ImageView implements Notifier {
	private SkinResourceLoader skinManager = ThemeDrawableLoader
			.getInstance();
	private String skinTag;
	private Map<String, int[]> resourceMap = null;

	public SkinMainImageView(Context context, AttributeSet attr) {
		super(context, attr);
		resourceMap = new HashMap<String, int[]>();
		resourceMap.put("main/menu_ls.png@src@main/menu_lshover.png",
				new int[] { R.drawable.menu_ls, R.drawable.menu_lshover });
		resourceMap.put("main/menu_kb.png@src@main/menu_kbhover.png",
				new int[] { R.drawable.menu_kb, R.drawable.menu_kbhover });
		resourceMap.put("main/menu_tx.png@src@main/menu_txhover.png",
				new int[] { R.drawable.menu_tx, R.drawable.menu_txhover });
		resourceMap.put("main/menu_xh.png@src@main/menu_xhhover.png",
				new int[] { R.drawable.menu_xh, R.drawable.menu_xhhover });
		resourceMap.put("main/menu_bz.png@src@main/menu_bzhover.png",
				new int[] { R.drawable.menu_bz, R.drawable.menu_bzhover });
		resourceMap.put("main/menu_gy.png@src@main/menu_gyhover.png",
				new int[] { R.drawable.menu_gy, R.drawable.menu_gyhover });
		resourceMap.put("main/menu_gm.png@src@main/menu_gmhover.png",
				new int[] { R.drawable.menu_gm, R.drawable.menu_gmhover });
		resourceMap.put(
				"main/left_announcement.png@src@main/left_announcementhover.png",
				new int[] { R.drawable.menu_ls, R.drawable.menu_lshover });
		resourceMap.put(
				"main/left_share.png@src@main/left_sharehover.png",
				new int[] { R.drawable.menu_share, R.drawable.menu_sharehover });

		applySkin();
	}

	/**
	 * 皮肤动态加载
	 */
	private void applySkin() {
		skinTag = (String) super.getTag();
		if (skinTag != null) {
			if (skinTag.contains("@src@")) {
				// Layouts may use either separator; after this step the loader only ever receives
				// the @@ form.
				skinTag = skinTag.replace("@src@", "@@");
			}
			// map的key由初始化时的@@改为@src@
			String key = skinTag;
			if (key != null) {
				// For example, main/menu_kb.png@@main/menu_kbhover.png and
				// main/menu_kb.png@src@main/menu_kbhover.png both become the same key and find the
				// menu_kb pair.
				key = key.replace("@@", "@src@");
			}
			int[] resArray = null;
			if (key != null && resourceMap != null && resourceMap.containsKey(key)) {
				resArray = resourceMap.get(key);
			} else {
				// Unknown tags still reach the loader, with -1 for both fallbacks.
				resArray = new int[] { -1, -1 };
			}
			Logger.logDebug("SkinMainImageView","resArray[0]="+resArray[0]);
			Logger.logDebug("SkinMainImageView","resArray[1]="+resArray[1]);
			skinManager.applyImage(this.skinTag, this, resArray[0],
					resArray[1]);
		}
	}

	@Override
	public final void onFinished() {
		applySkin();
	}

}
