/*
 * Base activity that picks the next screen, launches it and runs a pull-down header that slides
 * the page content away or back. showPage may set a pending intent, and launchClass uses it
 * instead of one built from the class it is given. launchClass also registers a ShowHideReceiver
 * for closeAction at a rising static priority; onResume and onDestroy unregister it. onResume
 * attaches SlidePanelTouchListener to the hpHandle view. That listener and scrollContentView move
 * contentView in 15 steps through the shared ScrollHandler, and SlidePanelSettleTask then
 * broadcasts show or close on closeAction. Contact-pick results pass through pickContactPhone to a
 * ResultCallback held in the application's pendingExtras.
 */
package com.unionpay.superatmplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.DialogCommand;
import com.midario.client.frame.ui.DialogController;
import com.unionpay.kalefu.ui.MidarioInput;
import com.unionpay.kalefu.ui.ProgressBarWaiting;
import com.unionpay.kalefu.ui.ResultCallback;
import com.unionpay.kalefu.ui.TrainButton;
import com.unionpay.kalefu.ui.TrainDate;
import com.unionpay.kalefu.ui.TrainListDate;
import com.unionpay.superatmplus.alarm.AlarmScheduler;
import com.unionpay.superatmplus.app.HpApplication;

public class ContactSlideActivity extends BaseActivity
{
    public static Dialog dialog = null;
    
    /**
     * Shared by all instances. Each registration in launchClass raises it by one and each
     * unregister lowers it, so the most recently registered page's receiver has the highest
     * priority and gets ordered closeAction broadcasts first.
     */
    private static int priority = 1;
    
    /**
     * Created when the class is initialised, so it binds to that thread's Looper.
     * scrollContentView and SlidePanelTouchListener both queue their scroll steps on it.
     */
    static Handler handler = new ScrollHandler();

    private final String className = getClass().getName();

    /**
     * Pending launch target. showPage may set it, launchClass uses it in place of building one
     * from its class argument, and launchClass then sets it back to null.
     */
    Intent intent = null;

    /**
     * Action of the ordered show, hide and close broadcasts sent here and by
     * SlidePanelTouchListener and SlidePanelSettleTask. The receiver that launchClass registers
     * listens for it.
     */
    String closeAction = "PAGE_CLOSE_ADVICE";

    IntentFilter filter = null;

    // 头滑动弹出的页面的decorView
    private View decorView = null;

    // 头滑动的内容视图
    View contentView = null;

    // 记录滑动的初始点Y轴坐标
    int startY = -1;

    // 记录用于滑动的手指索引
    int activePointerId = -1;

    protected boolean closing = false;

    // 头滑动关闭页面广播接收器
    private BroadcastReceiver closeReceiver = null;

    /**
     * 创建等待对话框
     */
    static Dialog createWaitingDialog(String title, String message, DialogCommand[] buttons)
    {
        // Built on the engine's current activity rather than on a given instance, so this static
        // helper needs no activity argument; the layout is inflated with the application context.
        BaseActivity activity = ClientEngine.getInstance().getActivity();
        Dialog waitingDialog = new Dialog(activity, R.style.HPDialog);
        ProgressBarWaiting waiting = (ProgressBarWaiting) LayoutInflater.from(activity.getApplicationContext())
                .inflate(R.layout.progressbarwaiting_layout, null);
        waiting.setButtons(buttons);
        waitingDialog.setContentView(waiting);
        waitingDialog.setCanceledOnTouchOutside(false);
        waiting.initViews();
        waiting.setDialog(waitingDialog);
        waiting.setTitle(title);
        waiting.setMessage(message);
        // Returned unshown, so the caller must show it; because outside touches are ignored, it
        // closes only through code or its own controls.
        return waitingDialog;
    }

    /**
     * 分15步将视图滚动到指定位置，结束后做收尾工作
     */
    void scrollContentView(View view, int offset)
    {
        // Integer step, for example: scrollY -300 to offset 0 gives a step of 20, and 15 messages
        // 15 ms apart (0 to 210 ms) move 300 in total. A distance of 100 gives a step of 6, which
        // leaves 10 for the settle task's scrollTo to cover.
        int step = (offset - view.getScrollY()) / 15;
        for (int count = 0; count < 15; count++)
        {
            Message msg = new Message();
            msg.arg1 = step;
            msg.obj = view;
            handler.sendMessageDelayed(msg, count * 15);
        }
        // Runs at 225 ms, after the last step at 210 ms, and snaps to the exact offset before it
        // broadcasts or closes.
        new Handler().postDelayed(new SlidePanelSettleTask(this, offset, view), 225L);
    }

    /**
     * 打开Url对话框页面
     */
    void openUrlDialog(String url)
    {
        Intent urlIntent = new Intent(getApplicationContext(), UrlDialogActivity.class);
        urlIntent.putExtra("url", url);
        startActivity(urlIntent);
        // Slides the URL page in from the bottom; 0 means no exit animation for this page.
        overridePendingTransition(R.anim.push_up_in, 0);
    }

    /**
     * 发送显示/隐藏广播
     */
    void sendShowBroadcast(boolean isShow)
    {
        Intent showIntent = new Intent(closeAction);
        showIntent.putExtra("isShow", isShow);
        // Sent as an ordered broadcast with no permission, so the receivers registered by
        // launchClass get it in priority order.
        sendOrderedBroadcast(showIntent, null);
    }

    void notifyInputResult(String name, String tel) {
			HpApplication app = (HpApplication )this.getApplication();
			// Callback left under MidarioInput's key name. It is called once and then replaced
			// with null so a second pick does not reach it again; if no callback is present, the
			// result is dropped.
			ResultCallback call = (ResultCallback)app.pendingExtras.get(MidarioInput.keyName);
			
			if(call != null) {
				call.onResult(name, tel);
				app.pendingExtras.put(MidarioInput.keyName, null);
			}
    }

    private void pickContactPhone(Intent intent) {
	    if(intent != null) {
	    	// Any exception below, such as a missing column or an empty cursor on getString, is
	    	// caught at the end, and the pick then ends without a result.
	    	try {
				    // The picked contact comes from the result's data URI; managedQuery ties the
				    // cursor to this activity's lifecycle.
				    Cursor cursor = this.managedQuery(intent.getData(), null, null, null, null);
				    cursor.moveToFirst();
				    
				    /**
				     * 得到联系人姓名和ID
				     */
				    String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
				    // This contact id selects every phone row of the contact in the Phone table.
				    int i = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					// 查询该联系人的电话号码
					Cursor phones = getContentResolver().query( 
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + i, 
							null, 
							null);
					// 取得电话号码(可能存在多个号码) 
					StringBuffer strPhoneNumber = new StringBuffer();
					// Holds the last number read and stays empty when the contact has no phone
					// rows, so such a contact reports an empty number.
					String phoneNumber = "";
					String[] phoneDesc = new String[phones.getCount()];
					int n = 0;
					if (phones.moveToFirst()) { 
						do { 
							int phoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
							phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							int stringId = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phoneType); 
							phoneDesc[n++] = phoneNumber;
							strPhoneNumber.append(getString(stringId)+": " + phoneNumber+"\n"); 
						} while (phones.moveToNext()); 
					} 
					
					// Zero or one number is passed on directly. With several numbers the user
					// chooses one, and ContactNumberListener reports it.
					if (phoneDesc.length <= 1) 
					{
						try 
						{
							notifyInputResult(name, phoneNumber);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					} 
					else 
					{
						// 有多个号码时让用户选择
						AlertDialog.Builder builder = new AlertDialog.Builder(ContactSlideActivity.this)
								.setTitle("请选择需要的手机号码")
								.setIcon(android.R.drawable.ic_dialog_info)
								.setSingleChoiceItems(phoneDesc, -1,
										new ContactNumberListener(this,name, phoneDesc));
						builder.show();
					}
					
	    	}catch(Exception e){}
	    }
	}
    
    private void unregisterContactReceiver()
	{
		// Because of the null check, a second call, such as onResume followed by onDestroy, does
		// not unregister again or lower the priority twice.
		if (closeReceiver != null)
		{
			priority--;
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}

    @Override
    public final void showPage(d.a.a.c.g table)
    {

        String pageId = ResponseParser.getString(table, "id", null);

        // Chooses the activity for the next launch from the page id. launchClass then consumes
        // this and resets it to null. getAttribute's null default would throw here.
        if (pageId.equalsIgnoreCase("SwiperScreen"))
        {
            intent = new Intent(this, SwiperCardActivity.class);
        }
        else if (pageId.equalsIgnoreCase("ChangePassword"))
        {
            intent = new Intent(this, InputOnActivity.class);
        }
        else if (pageId.equalsIgnoreCase("FillInfo"))
        {
            intent = new Intent(this, UPNoCardActivity.class);
        }
        else if (pageId.equalsIgnoreCase("ConfirmScreen"))
        {
            intent = new Intent(this, UPNoCardActivity.class);
        }
        // An unmatched id leaves the intent field as it was, so a later launchClass call builds
        // the intent from its class argument.
        super.showPage(table);
    }

    /**
     * 滑动页面切换页面方法.
     * @param c class
     */
    @Override
    public void launchClass(Class<?> c)
    {
        // Builds an intent only when showPage did not supply one; a request for BaseActivity
        // itself is sent to SwiperController.
        if (this.intent == null)
        {
            Log.e("TAG", "cls.getName()" + c.getName());
            if (c.getName().equalsIgnoreCase(BaseActivity.class.getName()))
            {
                c = SwiperController.class;
            }

            this.intent = new Intent(this, c);
        }
    	launchIntent(intent);
        // The push-up animation is used only when leaving MainMenu and not toward
        // SwiperCardActivity; c is still the class passed in, even when showPage chose the intent.
        if (this.getClass().getName().equals(MainMenu.class.getName()))
        {
            if (!c.getName().equals(SwiperCardActivity.class.getName()))
            {
            	this.overridePendingTransition(R.anim.push_up_in, 0);
            }
        }

        // 不是主菜单、初始页面时注册关闭广播
        String curClassName = this.getClass().getName();
        // Only pages other than MainMenu and WelcomeActivity that already have a contentView
        // register; contentView is set in onResume, so no receiver is registered before the first
        // resume.
        if (contentView != null
                && !curClassName.equalsIgnoreCase(MainMenu.class.getName())
                && !curClassName.equalsIgnoreCase(WelcomeActivity.class.getName()))
        {
            String action = closeAction;
            String currentClassName = this.getClass().getName();
            if (!currentClassName.equalsIgnoreCase(MainMenu.class.getName())
                    && !currentClassName.equalsIgnoreCase(WelcomeActivity.class.getName()))
            {
                closeReceiver = new ShowHideReceiver(this);
                filter = new IntentFilter();
                filter.addAction(action);
                // Raised before use so this receiver ranks above every receiver still registered
                // from earlier pages.
                priority++;
                filter.setPriority(priority);
                // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
                registerReceiver(closeReceiver, filter, RECEIVER_NOT_EXPORTED);
            }
        }
        // Cleared so the next launch does not reuse this target.
        intent = null;
    }

    @Override
    public void startAlarm() {
    	new AlarmScheduler();
        AlarmScheduler.scheduleAlarms(getApplicationContext());
    }

    /**
     * 设置对话框处理器
     */
    protected final void initTouchCallback()
    {
        // Fully qualified because the imported DialogController is the framework class; its static
        // handler field is set to this package's own DialogController.
        DialogController.dialogHandler = new com.unionpay.superatmplus.DialogController(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	Log.e("TAG", "***********onActivityResult--" + this.getClass().getName());
    	
        // Request codes 3334/3335 are dates, 3336 is a station and 3331 is a contact pick.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            case 3334:
                // The spDate view is cast to TrainDate for 3334 and to TrainListDate for 3335, so
                // the current layout decides which code can arrive here.
                TrainDate date = ((TrainDate)findViewById(R.id.spDate));
                date.applyIntentDate(data);
                break;
            	
            case 3335:
            	TrainListDate listDate = ((TrainListDate)findViewById(R.id.spDate));
            	listDate.applyIntentDate(this, data);
            	break;
            	
            case 3336:
                TrainButton button = ((TrainButton)findViewById(R.id.btnTrainButton));
                // The chosen station comes back in the value extra and is shown as the button
                // text.
                button.setDisplayText(data.getStringExtra("value"));
                break;
            
            case 3331:
            	pickContactPhone(data);
            	break;
            }
        }

        // Runs for every result, including ones that are not RESULT_OK, so the base class still
        // sees them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs after super, so the receiver is removed and the shared priority lowered even when
        // no later resume happens.
        unregisterContactReceiver();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        com.a.a.b_2.b("SplashScreen");
        com.a.a.b_2.a(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Logger.logDebug("TAG", "onResume");
        // Removes the receiver on resume, and launchClass registers it again. This keeps the
        // priority count balanced.
        unregisterContactReceiver();
        // Looked up once per instance: hpHandle is the drag area and android.R.id.content is the
        // view that slides. A page without the handle gets no listener but still gets contentView,
        // which launchClass checks.
        if (decorView == null)
        {
            // decorview
            decorView = this.getWindow().getDecorView();
            // 头滑动的触摸区域
            View view = decorView.findViewById(R.id.hpHandle);
            // 滑动内容视图
            contentView = decorView.findViewById(android.R.id.content);
            if (view != null)
            {
                view.setOnTouchListener(new SlidePanelTouchListener(this));
            }
        }
        com.a.a.b_2.a("SplashScreen");
        com.a.a.b_2.b(this);
    }
}
