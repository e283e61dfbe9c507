package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.DataCodec;
import com.unionpay.superatmplus.model.MenuEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu entries and the tile order are static, built once when the class loads and shared by every
 * instance.
 */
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
		entries.add(new MenuEntry(0, 2130838110, "超级转账", "银行，在身边","btnAccountTransfer", 2130837804, "main/transfer.png","main/icon_transfer.png"));
		entries.add(new MenuEntry(1, 2130837693, "信用卡还款", null,"btnCreditCard", 2130837775, "main/credit.png", "main/icon_credit.png"));
		entries.add(new MenuEntry(2, 2130837531, "余额查询", null,"btnBalanceEnquiry", 2130837773, "main/balance.png", "main/icon_balance.png"));
		entries.add(new MenuEntry(3, 2130837719, "游戏充值","娱乐，享无限","btnGame", 2130837780, "main/game.png", "main/icon_game.png"));
		entries.add(new MenuEntry(4, 2130837988, "Q币充值", null, "btnQQ", 2130837798, "main/qq.png", "main/icon_qq.png"));
		entries.add(new MenuEntry(5, 2130837504, "99无限商城", null, "btnShop", 2130837765, "main/_99shop.png", "main/icon_99shop.png"));
		entries.add(new MenuEntry(6, 2130837924, "电影票", null, "btnFilm", 2130837790, "main/movie.png", "main/icon_movie.png"));
		entries.add(new MenuEntry(7, 2130837945, "手机充值", "生活，更自由","btnMobile", 2130837794, "main/phone.png", "main/icon_phone.png"));
		entries.add(new MenuEntry(8, 2130838129, "水费", null, "btnWFee", 2130837806, "main/wfee.png", "main/icon_wfee.png"));
		entries.add(new MenuEntry(9, 2130837710, "电费", null, "btnEFee", 2130837777, "main/efee.png", "main/icon_efee.png"));
		entries.add(new MenuEntry(10, 2130837732, "燃气费", null, "btnGFee", 2130837782, "main/gfee.png", "main/icon_gfee.png"));
		entries.add(new MenuEntry(11, 2130837934, "固话/宽带", null, "btnCFee", 2130837792, "main/ofee.png", "main/icon_ofee.png"));
		entries.add(new MenuEntry(12, 2130837987, "全国交罚", null, "btnTurnPenalty", 2130837796, "main/qgjf.png", "main/icon_qgjf.png"));
		entries.add(new MenuEntry(13, 2130837903, "火车票", null, "btnTrainTicket", 2130837802, "main/main_train.png", "main/icon_train.png"));
		entries.add(new MenuEntry(14, 2130837515, "提醒", "生活小助手", "btnSetting", 2130837771, "main/alarm.png", "main/icon_alarm.png"));
		entries.add(new MenuEntry(15, 2130837769, "", "", "btnAddProjcet", 2130837769, "main/icon_add.png","main/icon_add.png"));
		// The saved order is a comma-separated list of entry ids, such as "0,1,2".
		String order = (String)ClientEngine.getInstance().loadFromPrefs((new String(orderKey)));
		itemOrder = new ArrayList<String>();
		if(order == null){
			String id = null;
			for (MenuEntry menu : entries) {
				// The movie tile is held back here and inserted near the end below, so the default
				// order is not simply by id.
				if(menu.title.equals("电影票")){
					id = menu.id+"";
				}else{
					itemOrder.add(menu.id+"");
				}
			}
			// Worked order: without id 6 the list is 0,1,2,3,4,5,7,…,13,14,15. Id 14 moves to
			// index 3, then 6 goes before the last two, giving
			// 0,1,2,14,3,4,5,7,8,9,10,11,12,6,13,15. The add tile (15) stays last.
			String re = itemOrder.get(itemOrder.size()-2);
			itemOrder.remove(itemOrder.size()-2);
			itemOrder.add(3, re);
			itemOrder.add(itemOrder.size()-2,id);
		}else{
            // A stored literal "null" leaves the order empty rather than restoring the default.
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
	
	/**
	 * Pages are rebuilt in the adapter before the grid is told the data changed.
	 */
	public final void refresh(){
		//强持刷新页面
		adapter.refreshPages();
		this.notifyDataSetChanged();
	}
	
}
