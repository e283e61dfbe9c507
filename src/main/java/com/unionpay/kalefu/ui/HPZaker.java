/*
 * Holds the home-screen menu as a paged drag-and-drop grid. A static initializer builds the
 * sixteen MenuEntry records and fills itemOrder with their id strings in display order. That order
 * comes from the value saved in preferences under orderKey or, when nothing is saved, from a
 * built-in default. Each HPZaker instance creates a ZakerGridAdapter bound to itself and installs
 * it, and refresh makes the adapter rebuild its pages before the grid redraws. entries and
 * itemOrder are static, so every instance shares them.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.DataCodec;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.model.MenuEntry;

import java.util.ArrayList;
import java.util.List;

public class HPZaker extends PagedDragDropGrid {
	//拖动改变顺序的key
	public static char[] orderKey = ("MAIN_INDEX_KEY"+DataCodec.getInstance().globals.getGlobal("version")).toCharArray();
	public ZakerGridAdapter adapter = null;
	public static List<MenuEntry> entries = null;
	public static List<String> itemOrder = null;
	static{
		//主界面配置，图标的编号，显示文字，提示信息，功能链接，图标pressed，图标背景
		//图标编号：0-15，编号为0的图标表示“超级转账”，编号15的图标表示“添加项目”
		entries = new ArrayList<MenuEntry>();
		entries.add(new MenuEntry(0, R.drawable.transfer, "超级转账", "银行，在身边","btnAccountTransfer", R.drawable.icon_transfer, "main/transfer.png","main/icon_transfer.png"));
		entries.add(new MenuEntry(1, R.drawable.credit, "信用卡还款", null,"btnCreditCard", R.drawable.icon_credit, "main/credit.png", "main/icon_credit.png"));
		entries.add(new MenuEntry(2, R.drawable.balance, "余额查询", null,"btnBalanceEnquiry", R.drawable.icon_balance, "main/balance.png", "main/icon_balance.png"));
		entries.add(new MenuEntry(3, R.drawable.game, "游戏充值","娱乐，享无限","btnGame", R.drawable.icon_game, "main/game.png", "main/icon_game.png"));
		entries.add(new MenuEntry(4, R.drawable.qq, "Q币充值", null, "btnQQ", R.drawable.icon_qq, "main/qq.png", "main/icon_qq.png"));
		entries.add(new MenuEntry(5, R.drawable._99shop, "99无限商城", null, "btnShop", R.drawable.icon_99shop, "main/_99shop.png", "main/icon_99shop.png"));
		entries.add(new MenuEntry(6, R.drawable.movie, "电影票", null, "btnFilm", R.drawable.icon_movie, "main/movie.png", "main/icon_movie.png"));
		entries.add(new MenuEntry(7, R.drawable.phone, "手机充值", "生活，更自由","btnMobile", R.drawable.icon_phone, "main/phone.png", "main/icon_phone.png"));
		entries.add(new MenuEntry(8, R.drawable.wfee, "水费", null, "btnWFee", R.drawable.icon_wfee, "main/wfee.png", "main/icon_wfee.png"));
		entries.add(new MenuEntry(9, R.drawable.efee, "电费", null, "btnEFee", R.drawable.icon_efee, "main/efee.png", "main/icon_efee.png"));
		entries.add(new MenuEntry(10, R.drawable.gfee, "燃气费", null, "btnGFee", R.drawable.icon_gfee, "main/gfee.png", "main/icon_gfee.png"));
		entries.add(new MenuEntry(11, R.drawable.ofee, "固话/宽带", null, "btnCFee", R.drawable.icon_ofee, "main/ofee.png", "main/icon_ofee.png"));
		entries.add(new MenuEntry(12, R.drawable.qgjf, "全国交罚", null, "btnTurnPenalty", R.drawable.icon_qgjf, "main/qgjf.png", "main/icon_qgjf.png"));
		entries.add(new MenuEntry(13, R.drawable.main_train, "火车票", null, "btnTrainTicket", R.drawable.icon_train, "main/main_train.png", "main/icon_train.png"));
		entries.add(new MenuEntry(14, R.drawable.alarm, "提醒", "生活小助手", "btnSetting", R.drawable.icon_alarm, "main/alarm.png", "main/icon_alarm.png"));
		entries.add(new MenuEntry(15, R.drawable.icon_add, "", "", "btnAddProjcet", R.drawable.icon_add, "main/icon_add.png","main/icon_add.png"));
		// The result of loadFromPrefs is cast to String; null means no order has been saved yet.
		String order = (String)ClientEngine.getInstance().loadFromPrefs((new String(orderKey)));
		itemOrder = new ArrayList<String>();
		if(order == null){
			String id = null;
			for (MenuEntry menu : entries) {
				if(menu.title.equals("电影票")){
					id = menu.id+"";
				}else{
					itemOrder.add(menu.id+"");
				}
			}
			// Default order: every id except the one titled 电影票 (id 6) is listed, then the
			// second-to-last id moves to position 3 and the 电影票 id goes back in just before the
			// last two. Traced: 0..5,7..15 becomes 0,1,2,14,3,4,5,7,...,13,15 and finally
			// 0,1,2,14,3,4,5,7,8,9,10,11,12,6,13,15, with the add-item entry 15 kept last.
			String re = itemOrder.get(itemOrder.size()-2);
			itemOrder.remove(itemOrder.size()-2);
			itemOrder.add(3, re);
			itemOrder.add(itemOrder.size()-2,id);
		}else{
            // A saved value of the literal string "null" leaves itemOrder empty. Any other value
            // is split on commas and taken as stored, without checking the ids against entries.
            if(!order.equals("null")){
                for(String id : order.split(",")){
                    itemOrder.add(id);
                }
            }
		}
	}
	
	public HPZaker(Context context, AttributeSet attrs) {
		super(context, attrs);
        adapter = new ZakerGridAdapter(context, this);
        setAdapter(adapter);
        
        this.setClickable(true);
        this.setLongClickable(true);
	}
	
	public final void refresh(){
		//强持刷新页面
		adapter.refreshPages();
		this.notifyDataSetChanged();
	}
	
}
