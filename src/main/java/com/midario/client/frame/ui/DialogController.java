/*
 * Builds and shows one dialog from the g parameter table passed to the constructor, which also
 * makes that controller the static instance. Callers construct, call configure, then showAll.
 * configure reads the lowercased "id" as the dialog type (toast, showalert, listselectlayer or
 * showwaiting), resolves title and message as string resources where an ID above zero is found,
 * and loads up to three numbered command buttons. A static DialogHandler may take over any
 * non-toast command before a dialog is built. Button and list clicks reach their callbacks through
 * ClientEngine.runInActivity, and dismiss cancels on the UI thread through DismissRunnable, which
 * also clears the static instance.
 */
package com.midario.client.frame.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;

import d.a.a.c.c_2;
import d.a.a.c.g;

import java.util.Locale;
import java.util.Vector;

/**
 * Responsible for managing the alert dialog, the list selection dialog and the
 * processing dialog. There should be only one instance of this class at any point
 * of time.
 */
public final class DialogController implements
DialogInterface.OnCancelListener,
DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set by each constructor, so the newest controller wins; DismissRunnable sets it back to
	 * null.
	 */
	static DialogController instance = null;
	/**
	 * When set, configure offers every non-toast command to it first, and dismiss calls its reset.
	 */
	public static DialogHandler dialogHandler = null;
	
	/**
	 * The current dialog.
	 */
	Dialog dialog = null;
	/**
	 * A single configure call fills at most one of these three; showAll and DismissRunnable act on
	 * whichever are non-null.
	 */
	AlertDialog alertDialog = null;
	ProgressDialog progressDialog = null;
	
	/**
	 * The current dialog definition (parameter table).
	 */
	private g params = null;
	
	/**
	 * -1 means unresolved; only IDs above zero are used in place of the raw text, which also holds
	 * for messageRes.
	 */
	private int titleRes = -1;
	/**
	 * Title parameter.
	 */
	private String title;
	
	/**
	 * Message parameter.
	 */
	private String message;
	private int messageRes = -1;

	/**
	 * Cancelable flag.
	 */
	private boolean cancelable = false;
	
	/**
	 * First button definition.
	 */
	private DialogCommand button1 = null;
	
	/**
	 * Second button definition.
	 */
	private DialogCommand button2 = null;
	
	/**
	 * Third button definition.
	 */
	private DialogCommand button3 = null;
	
	/**
	 * list items (for listMenu)
	 */
	private Vector<ListItem> listItems = null;  
	
	/**
     * No-op click listener.
     */
	private DialogInterface.OnClickListener noOpListener =
		new EmptyClickListener(this);
	
	/**
	 * Constructs the object and stores the most recent status command parameter table.
	 */
	public DialogController(final g params) {
		this.params = params;
		instance = this;
	}
	
	/**
	 * Retrieves the instance of this class.
	 */
	public static DialogController getInstance() {
		return instance;
	}
	
	/**
	 * Creates the dialog according to the most recent parameter table content.
	 * @return <tt>false</tt> if the system was unable to load the definition.
	 */
	public final boolean configure() {
		// Without params or an "id" entry, configure returns false and builds nothing.
		if(params == null)
			return false;
		String s = ResponseParser.getString(params, "id",
			null);
		if(s == null)
			return false;
		// Locale.US keeps the lowercasing the same on every device, so "ShowAlert" matches
		// "showalert".
		s = s.toLowerCase(Locale.US);
		
		// Both IDs are reset first so a second configure call keeps no stale resource.
		titleRes = -1;
		title = ResponseParser.getString(params, "title", null);
		if (title!=null) {
			titleRes = ClientEngine.getInstance().getResourceId(title, "string");			
		}
		messageRes = -1;
		message = ResponseParser.getString(params, "msg", null);
		if (message!=null) {			
			messageRes = ClientEngine.getInstance().getResourceId(message, "string");	
		}

		// A toast returns true without building a dialog; cancelable and commands are never read
		// on this path.
		if(s.compareTo("toast") == 0) {
			// TOAST
			ClientEngine.getInstance().openActivity(
				messageRes > 0 ? ClientEngine.getInstance().getResourceString(messageRes) : message);
		} else {		
			// The flag changes only when the key is present; otherwise it stays at its previous
			// value, false by default.
			final Boolean cancelable =
				ResponseParser.getBoolean(params, "cancelable");
			if(cancelable != null)
				this.cancelable = cancelable.booleanValue();
			
			Vector<DialogCommand> commands = null;
			final g t = ResponseParser.getSubTable(params,
				"commands");
			if(t != null) {
				Object key = null;
				commands = new Vector<DialogCommand>();
				while((key = t.b(key)) != null) {
					// Only numeric keys count, and they are 1-based: key 2.0 lands at index 1 and
					// becomes button2. setSize fills gaps with nulls, so keys 1 and 3 alone leave
					// button2 null.
					if(key instanceof Double) {
						final g newT = ResponseParser.getSubTable(t, key);
						
						final DialogCommand command = new DialogCommand();
						command.load(newT);
						int i = ((Double) key).intValue() - 1;
						if (commands.size()<=i) {
							commands.setSize(i+1);
						}
						commands.setElementAt(command, i);
					}
				}
			}
			if(commands != null)
				for(int i = 0; i < commands.size(); i++)
					switch(i)
					{
					// Commands after the third are loaded but never become buttons.
					case 0: 
						button1 = commands.elementAt(i);
						break;
					case 1: 
						button2 = commands.elementAt(i);
						break;
					case 2:
						button3 = commands.elementAt(i);
						break;
					}
			// img and imgName are only passed on to dialogHandler.
			String img = ResponseParser.getString(params, "img", null);
			String imgName = ResponseParser.getString(params, "imgName", null);	
			String url = ResponseParser.getString(params, "url", null);
			// url replaces the message text, but a messageRes above zero, resolved from "msg",
			// still wins in the alert and waiting branches.
			if(url != null)
				message = url;
			
			// A true result from the handler means it took the command: nothing is built here and
			// configure returns true; the button array may hold nulls.
			if(dialogHandler != null && dialogHandler.handleCommand(title,message,s,img, imgName, new DialogCommand[] {button1, button2, button3}))
				return true;
			else if(s.compareTo("showalert") == 0) {
				// ALERT
				final BaseActivity activity = ClientEngine.getInstance().getActivity();
				alertDialog = new AlertDialog.Builder(activity).create();
				alertDialog.setCancelable(this.cancelable);
				alertDialog.setOnCancelListener(this);
				
				if (this.titleRes>0) {
					alertDialog.setTitle(this.titleRes);
				} else {
					alertDialog.setTitle(this.title);
				}
				
				if (this.messageRes>0) {
					alertDialog.setMessage(ClientEngine.getInstance().getResourceString(this.messageRes));
				} else {
					alertDialog.setMessage(this.message);
				}
				
				// Without a first command the alert still gets an OK button, whose click runs
				// nothing.
				if (this.button1!=null) {
					// Passing this routes clicks to onClick, which maps the button number to
					// button1 to button3.
					alertDialog.setButton(button1.getLabel(), this);
				} else {
					alertDialog.setButton(activity.getString(android.R.string.ok), noOpListener);
				}
				if (this.button2!=null) {
					alertDialog.setButton2(button2.getLabel(), this);
				}
				if (this.button3!=null) {
					alertDialog.setButton3(button3.getLabel(), this);
				}
			} else if(s.compareTo("listselectlayer") == 0) {		
				//得到相应的items
				final g items = ResponseParser.getSubTable(params,
						"items");
				// Missing items return false; fewer than two entries return true with nothing
				// built, so showAll then shows nothing.
				if(items == null)
					return false;
				//分割标题和内容
				final Vector<?> _items = ResponseParser.toVector(items);
				if(_items == null || _items.size() <= 1)
					return true;
				//initialize list items
				listItems = new Vector<ListItem>();
				//标题
				final String tmp = ResponseParser.getString((g) _items.elementAt(0), "label",
						null);
				// Only a resource ID is kept from the first entry's label; if it is not above
				// zero, the title parameter is shown instead.
				if (tmp!=null) {
					this.titleRes = ClientEngine.getInstance().getResourceId(tmp, "string");	
				}
				//内容
				final g items2 = ResponseParser.getSubTable((g) _items.elementAt(1),
					"items");
				if(items2 == null)
					return true;						
				
				final Vector<?> listItems2 = ResponseParser.toVector(items2);
				if(listItems2 == null)
					return true;
				int size = listItems2.size();
				if(size <= 0)
					return true;		
				// Strings and ListItems share positions, so the adapter position indexes both; a
				// row without a label leaves a null string.
				final String listItemStrings[] = new String[size];
				// tables describing list menu items
				g item = null;
				ListItem listItem = null;
				for (int i=0; i<size; i++) {
					item = (g) listItems2.elementAt(i);
					// One ListItem per row even without id or onclick, so positions stay aligned.
					listItem = new ListItem(this);
					
					s = ResponseParser.getString(item, "label",
							null);
					if(s != null) {
						int lableId = ClientEngine.getInstance().getResourceId(s, "string");
						if (lableId>0) {
							// A label that is not a string resource is shown as plain text.
							listItemStrings[i] = ClientEngine.getInstance().getResourceString(lableId);
						} else {
							listItemStrings[i] = s;
						}
					}
					s = ResponseParser.getString(item, "id",
							null);
					if(s != null) {
						listItem.id = s;
					}
					final c_2 cb = ResponseParser.getFunction(item,
							"onclick");
					if(cb != null) {
						listItem.onClick = cb;					
					}
					listItems.add(listItem);
				}
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(ClientEngine.getInstance().getActivity(), android.R.layout.simple_spinner_item, listItemStrings);
				ListView listView = new ListView(ClientEngine.getInstance().getActivity(), null, android.R.attr.listViewStyle);
				listView.setAdapter(adapter);
				// Row clicks go to onItemClick.
				listView.setOnItemClickListener(this);
				
				this.dialog = new Dialog(ClientEngine.getInstance().getActivity());
				dialog.setCancelable(this.cancelable);
				dialog.setOnCancelListener(this);
				if (this.titleRes>0) {
					dialog.setTitle(this.titleRes);
				} else {
					dialog.setTitle(title);
				}
				
				dialog.setContentView(listView);
			} else if(s.compareTo("showwaiting") == 0) {
				// WAITING
				final BaseActivity activity = ClientEngine.getInstance().getActivity();
				// Unlike the alert, the waiting dialog gets no default button, and its message is
				// set only when there is one.
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(this.cancelable);
				progressDialog.setOnCancelListener(this);
				if (this.titleRes>0) {
					progressDialog.setTitle(this.titleRes);
				} else {
					progressDialog.setTitle(this.title);
				}
				
				if (this.messageRes>0) {
					progressDialog.setMessage(ClientEngine.getInstance().getResourceString(this.messageRes));
				} else if (this.message!=null) {
					progressDialog.setMessage(this.message);
				}							
				
				if (this.button1!=null) {
					progressDialog.setButton(button1.getLabel(), this);		
				}
				if (this.button2!=null) {
					progressDialog.setButton2(button2.getLabel(), this);
				}
				if (this.button3!=null) {
					progressDialog.setButton3(button3.getLabel(), this);
				}
			}
		}
		return true;
	}
	
	/**
	 * Shows the current dialog.
	 */
	public final void showAll() {
		// Any exception from show is printed and swallowed.
		try {
			if(dialog != null)
				dialog.show();
			if(alertDialog != null)
				alertDialog.show();
			if(progressDialog != null)
				progressDialog.show();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The handler is reset at once, but the dialogs are cancelled later, when the runnable runs on
	 * the UI thread, so they may still be open when this returns.
	 */
	public final void dismiss() {
		try {
			if (DialogController.dialogHandler!=null) {
				DialogController.dialogHandler.reset();
			}
			ClientEngine.getInstance().runOnUiThread(new DismissRunnable(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	
	/**
	 * Event causes cancelation of the dialog.
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Dropping all three references makes later showAll or dismiss calls skip them.
		this.dialog = null;
		alertDialog = null;
		progressDialog = null;
	}
	
	/**
	 * Button click event.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// A button number whose command is null does nothing.
		if(which == DialogInterface.BUTTON1 && button1 != null)
			button1.invoke();
		else if(which == DialogInterface.BUTTON2 && button2 != null)
			button2.invoke();
		else if(which == DialogInterface.BUTTON3 && button3 != null)
			button3.invoke();

	}
	
	/**
	 * List menu item click event.
	 */
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position must fall inside listItems; the row's callback and id then go to
		// runInActivity.
		if(listItems != null && listItems.size() > position) {
			final ListItem listItem = listItems.elementAt(position);
	    	ClientEngine.getInstance().runInActivity(listItem.onClick,
	    			new Object[] { listItem.id });
	    }
	}		
}
