/*
 * Builds and shows an animated account dialog that either presents the signed-in user's state with
 * menu rows or a login form. show inflates the layout, looks up the views, fills them from the
 * cached login through updateAccountState, binds the menu rows, then hands the view to an
 * AnimDialog sized by setRitioBySize. Login and code requests run as LoginTask objects that report
 * back by message code through loginHandler and getcodeHandler, which switch between the form and
 * the account panel. Every view field stays null until show runs, so dismiss and the handlers rely
 * on show having run first.
 */
package com.com.wechat.special.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.virtualapp.lib.FileUtils;
import com.virtualapp.lib.StringDecoder;
import com.solrolor.lib.CustomerServiceActivity;
import com.solrolor.lib.DataCache;
import com.solrolor.lib.LoginTask;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.selectapp.SelectAppStrings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ErrorStrings;
import unnamed.HintStrings;
import unnamed.LayoutMetrics;
import unnamed.DialogStrings;
import unnamed.CryptoUtils;
import unnamed.AppContext;
import unnamed.R;
import unnamed.LoginStrings;
import unnamed.StatusStrings;

public class AccountDialog implements OnClickListener{
    
    /**
     * Created only in show, so dismiss has to follow show.
     */
    private AnimDialog animDialog;
    /**
     * appContext inflates the layout, loads the asset images and is given to the tasks, while
     * hostContext hosts the AnimDialog and is passed on to the pay and about dialogs.
     */
    private Context appContext;
    private Context hostContext;
	/**
	 * Set only by code 4 in getcodeHandler and never reset here; until it is set, a tap on the
	 * login button only shows a message.
	 */
	private boolean isAgree = false;
	
	private int dialogColor;
	private double dialogRadius;
	private double dialogElevation;
	private boolean transparent = false;
	private View.OnClickListener listener = null;
	private boolean cancelable;
	
	/**
	 * Margin in dp on each side of the account layout; setRitioBySize subtracts it twice from the
	 * screen width.
	 */
	private int dialogMargin = 44;
	private float dialogVerticalMarginRatio = 0.7f; //账户布局宽度与高度之比
	private DisplayMetrics dm = new DisplayMetrics();
	private LinearLayout dialogAccountLayout;
	private View dialogView;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private TextView loginGetcode;
	private ImageView loginButton;
	private ImageView loginNameImg;
	private ImageView loginPasswordImg;
	private LinearLayout loginLayout;
	private LoginTask loginTask;
	private LoginTask getcodeTask;
	private TextView loginMessage;
	private LinearLayout myaccountLayout;
	private TextView accountType;
	private TextView accountTimes;
	private TextView accountUsername;
	private LinearLayout vipBtn;
	private ImageView vipFirstImage;
	private ImageView vipLastImage;
	private LinearLayout kefuBtn;
	private ImageView kefuFirstImage;
	private ImageView kefuLastImage;
	private LinearLayout aboutBtn;
	private ImageView aboutFirstImage;
	private ImageView aboutLastImage;
	private LinearLayout exitBtn;
	private ImageView exitFirstImage;
	private ImageView exitLastImage;
	
	/**
	 * Handed to AnimDialog in show; only the three-argument constructor changes it from true.
	 */
	private boolean backCancelable = true;

	Handler uiHandler = new Handler();

    /**
     * Uses one context for both roles, so the dialog is hosted by the same context that inflates
     * it.
     */
    public AccountDialog(Context context){
    	appContext = context;
        hostContext = context;
    	dialogColor = Color.parseColor(StringDecoder.decode(""));
		dialogRadius=DialogConstants.DEFAULT_RADIUS;
		dialogElevation=DialogConstants.DEFAULT_ELEVATION;
		cancelable=true;
		listener=null;
    }
    
    public AccountDialog(Context context, Context hostContext){
    	appContext = context;
        this.hostContext = hostContext;
    	dialogColor = Color.parseColor(SelectAppStrings.decode(""));
		dialogRadius=DialogConstants.DEFAULT_RADIUS;
		dialogElevation=DialogConstants.DEFAULT_ELEVATION;
		cancelable=true;
		listener=null;
    }
    
    public AccountDialog(Context context, Context hostContext,  boolean backCancelable){
    	appContext = context;
        this.hostContext = hostContext;
		dialogColor = Color.parseColor(StringDecoder.decode(""));
		dialogRadius=DialogConstants.DEFAULT_RADIUS;
		dialogElevation=DialogConstants.DEFAULT_ELEVATION;
		cancelable=true;
		this.backCancelable=backCancelable;
		listener=null;
    }
    
	/**
	 * Compiles the pattern on every call and uses matches, so the whole input must fit the
	 * pattern, not just part of it; a null input would throw from matcher, but callers pass
	 * EditText text, which is never null.
	 */
	public static boolean matchesPattern(String input) {
		String regex = StringDecoder.decode("");
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(input);

		return matcher.matches();
	}
	
	@SuppressLint("NewApi")
	private void findViews(){
		vipBtn = (LinearLayout) dialogView.findViewById(R.id.vip_btn);
		vipFirstImage = (ImageView) dialogView.findViewById(R.id.vip_firstimage);
		vipLastImage = (ImageView) dialogView.findViewById(R.id.vip_lastimage);
		vipFirstImage.setImageDrawable(FileUtils.loadAssetDrawable(appContext, SelectAppStrings.decode("")));
		vipLastImage.setImageDrawable(FileUtils.loadAssetDrawable(appContext, StringDecoder.decode("")));
		
		kefuBtn = (LinearLayout) dialogView.findViewById(R.id.kefu_btn);
		kefuFirstImage = (ImageView) dialogView.findViewById(R.id.kefu_firstimage);
		kefuLastImage = (ImageView) dialogView.findViewById(R.id.kefu_lastimage);
		kefuFirstImage.setImageDrawable(FileUtils.loadAssetDrawable(appContext, SelectAppStrings.decode("")));
		kefuLastImage.setImageDrawable(FileUtils.loadAssetDrawable(appContext, StringDecoder.decode("")));
		
		aboutBtn = (LinearLayout) dialogView.findViewById(R.id.about_btn);
		aboutFirstImage = (ImageView) dialogView.findViewById(R.id.about_firstimage);
		aboutLastImage = (ImageView) dialogView.findViewById(R.id.about_lastimage);
		aboutFirstImage.setImageDrawable(FileUtils.loadAssetDrawable(appContext, SelectAppStrings.decode("")));
		aboutLastImage.setImageDrawable(FileUtils.loadAssetDrawable(appContext, StringDecoder.decode("")));
		
		exitBtn = (LinearLayout) dialogView.findViewById(R.id.exit_btn);
		exitFirstImage = (ImageView) dialogView.findViewById(R.id.exit_firstimage);
		exitLastImage = (ImageView) dialogView.findViewById(R.id.exit_lastimage);
		exitFirstImage.setImageDrawable(FileUtils.loadAssetDrawable(appContext, SelectAppStrings.decode("")));
		exitLastImage.setImageDrawable(FileUtils.loadAssetDrawable(appContext, StringDecoder.decode("")));
		
		loginNameImg = (ImageView) dialogView.findViewById(R.id.login_name_img);
		usernameEdit  = (EditText) dialogView.findViewById(R.id.login_name_text);
		loginPasswordImg = (ImageView) dialogView.findViewById(R.id.login_password_img);
		passwordEdit  = (EditText) dialogView.findViewById(R.id.login_password_text);
		loginGetcode = (TextView) dialogView.findViewById(R.id.login_getcode);
		loginButton  = (ImageView) dialogView.findViewById(R.id.login_btn);
		loginNameImg.setImageDrawable(FileUtils.loadAssetDrawable(appContext, SelectAppStrings.decode("")));
		loginPasswordImg.setImageDrawable(FileUtils.loadAssetDrawable(appContext, StringDecoder.decode("")));
		loginButton.setImageDrawable(FileUtils.loadAssetDrawable(appContext, SelectAppStrings.decode("")));
		loginMessage = (TextView) dialogView.findViewById(R.id.login_message);
		
		accountType = (TextView) dialogView.findViewById(R.id.account_title);
		accountUsername = (TextView) dialogView.findViewById(R.id.account_username);
		accountTimes = (TextView) dialogView.findViewById(R.id.account_time);
	}
	
	private boolean isUsernameValid(String username) {
        return matchesPattern(username);
    }

	/**
	 * Accepts every password, so the password branch in the login click never rejects anything.
	 */
	private boolean isPasswordValid(String password) {
		return true;
	}
	
	private void refreshView(){
		updateAccountState();
	}
	
	/**
	 * Each menu row has its own listener, which is why the class-level onClick does nothing.
	 */
	private void bindClickListeners() {
		vipBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RewardPayDialog acpd = new RewardPayDialog(appContext, hostContext);
				acpd.show(-13);
			}
		});
		
		kefuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the customer-service screen from the current top activity rather than
				// from either stored context.
				Intent intent = new Intent(
						AppContext.getInstance().getTopActivity(),
						CustomerServiceActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContext.getInstance().getTopActivity().startActivity(intent);
			}
		});
		
		aboutBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutDialog acpd = new AboutDialog(appContext, hostContext);
				acpd.show(-13);
			}
		});

		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the cached login first, so the following updateAccountState finds no
				// login and shows the logged-out title.
				DataCache.clearLogin(appContext);
				updateAccountState();
			}
		});
	}
	
	@Override
	public void onClick(View arg0) {
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the dialog. Code 0 means a login request started, 1 a failure whose result text
	 * picks the message, 2 a success; any exception is printed and swallowed so one bad message
	 * does not stop the looper.
	 */
	Handler loginHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				int what = msg.what;
				if (what == 0) {
					loginButton.setEnabled(false);
					loginMessage.setVisibility(View.INVISIBLE);
				} else if (what == 1) {
					loginButton.setEnabled(true);
					// A failure result matching neither compared text leaves the message hidden,
					// since code 0 hid it, while the button is enabled again.
					if (msg.obj.toString().equals(LoginStrings.decode("")))
					{
						loginMessage.setVisibility(View.VISIBLE);
						loginMessage.setText(StatusStrings.decode(""));
					}
					else if (msg.obj.toString().equals(LoginStrings.decode("")))
					{
						loginMessage.setVisibility(View.VISIBLE);
						loginMessage.setText(StatusStrings.decode(""));
					}
				} else if (what == 2) {
					loginButton.setEnabled(true);
					// Success also marks any pending code request cancelled and restores its
					// button before redrawing the panel, which now reads the newly cached login.
					if(getcodeTask!=null)
						getcodeTask.cancelled = true;
					loginGetcode.setEnabled(true);
					loginGetcode.setText(LoginStrings.decode(""));
					passwordEdit.setText("");
					updateAccountState();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Same looper rule as loginHandler. Code 0 locks the code button, 1 reports a failure, 2
	 * unlocks after success, 3 puts the message text on the button, 4 records agreement.
	 */
	Handler getcodeHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				int what = msg.what;
				if (what == 0) {
					loginMessage.setVisibility(View.INVISIBLE);
					loginGetcode.setEnabled(false);
					loginGetcode.setText(LayoutMetrics.decode(""));
				} else if (what == 1) {
					loginGetcode.setEnabled(true);
					loginGetcode.setText(LayoutMetrics.decode(""));
					loginMessage.setVisibility(View.VISIBLE);
					// Each known result maps to its own message; any other result falls through to
					// the final branch's text.
					if (msg.obj.toString().equals(HintStrings.decode("")))
						loginMessage.setText(LayoutMetrics.decode(""));
					else if (msg.obj.toString().equals(HintStrings.decode("")))
						loginMessage.setText(LayoutMetrics.decode(""));
					else if (msg.obj.toString().equals(HintStrings.decode("")))
						loginMessage.setText(LayoutMetrics.decode(""));
					else if (msg.obj.toString().equals(HintStrings.decode("")))
						loginMessage.setText(LayoutMetrics.decode(""));
					else if (msg.obj.toString().equals(HintStrings.decode("")))
						loginMessage.setText(LayoutMetrics.decode(""));
					else if (msg.obj.toString().equals(HintStrings.decode("")))
						loginMessage.setText(LayoutMetrics.decode(""));
					else if (msg.obj.toString().equals(HintStrings.decode("")))
						loginMessage.setText(LayoutMetrics.decode(""));
					else
						loginMessage.setText(HintStrings.decode(""));
				} else if (what == 2) {
					loginGetcode.setEnabled(true);
					loginGetcode.setText(LayoutMetrics.decode(""));
					loginMessage.setVisibility(View.INVISIBLE);
				} else if (what == 3) {
					loginGetcode.setText(msg.obj.toString());
				} else if (what == 4) {
					// The only place isAgree is set, so every login click is refused until this
					// code has arrived.
					isAgree = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Reached from the logged-out title click; it swaps the panels and rebinds both buttons on
	 * each call, replacing the earlier listeners.
	 */
	private void showLoginForm(){
		loginMessage.setVisibility(View.INVISIBLE);
		loginLayout.setVisibility(View.VISIBLE);
		myaccountLayout.setVisibility(View.GONE);
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order: agreement, username pattern, then password; the first
				// failure shows its text and stops before any task starts.
				if (!isAgree) {
					loginMessage.setVisibility(View.VISIBLE);
					loginMessage.setText(CryptoUtils.decode((Object) ""));
					return;
				}

				String username = usernameEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				if (!isUsernameValid(username)) {
					loginMessage.setVisibility(View.VISIBLE);
					loginMessage.setText(ErrorStrings.decode(""));
					return;
				}
				if (!isPasswordValid(password)) {
					loginMessage.setVisibility(View.VISIBLE);
					loginMessage.setText(CryptoUtils.decode((Object) ""));
					return;
				}

				// Marks any earlier login task cancelled before the field is replaced, so the
				// field always holds only the newest task.
				if (loginTask != null)
					loginTask.cancelled = true;
				loginTask = new LoginTask(appContext, loginHandler, false, username, password);
				loginTask.start();
			}
		});
		
		loginGetcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String username = usernameEdit.getText().toString();
				if (!isUsernameValid(username)) {
					loginMessage.setVisibility(View.VISIBLE);
					loginMessage.setText(DialogStrings.decode(""));
					return;
				}

				if (getcodeTask != null)
					getcodeTask.cancelled = true;
				// The same LoginTask class serves both requests, told apart by the third argument;
				// the code request sends an empty password.
				getcodeTask = new LoginTask(appContext, getcodeHandler, true, username, "");
				getcodeTask.start();
			}
		});
	}

	/**
	 * Starts by forcing the account panel and its rows visible and hiding the login form, then
	 * hides whatever the cached state does not support; without this reset, rows hidden by an
	 * earlier call would stay hidden after a later login.
	 */
	private void updateAccountState(){
		loginLayout.setVisibility(View.GONE);
		myaccountLayout.setVisibility(View.VISIBLE);
		exitBtn.setVisibility(View.VISIBLE);
		accountUsername.setVisibility(View.VISIBLE);
		accountTimes.setVisibility(View.VISIBLE);
		OrderPayStatus orderPayStatus = new OrderPayStatus(appContext, false);
		LoginResponse loginResponse = DataCache.getLogin(appContext);
		// No cached login, or one that is no longer alive, counts as logged out; the title then
		// becomes the way into showLoginForm.
		if (loginResponse==null||!loginResponse.isAlive()) {
			exitBtn.setVisibility(View.INVISIBLE);
			accountUsername.setVisibility(View.INVISIBLE);
			accountTimes.setVisibility(View.INVISIBLE);
			accountType.setText(StringDecoder.decode(""));
			accountType.setTextColor(Color.parseColor(SelectAppStrings.decode("")));
			accountType.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoginForm();
				}
			});
		} else {
			// Removes the login-opening click left by an earlier logged-out call.
			accountType.setOnClickListener(null);
			accountUsername.setText(StringDecoder.decode("")+ loginResponse.getUsername());

			// -1 removes the username row (GONE) and hides the time; 0, 1 and 3 hide only the
			// time; 2 shows the expiry text; any other value leaves both rows visible with their
			// earlier text.
			int payState = orderPayStatus.getPayState();
			switch (payState) {
			case -1:
				accountType.setText(SelectAppStrings.decode(""));
				accountType.setTextColor(Color.parseColor(StringDecoder.decode("")));
				accountUsername.setVisibility(View.GONE);
				accountTimes.setVisibility(View.INVISIBLE);
				break;
			case 0:
				accountType.setText(SelectAppStrings.decode(""));
				accountType.setTextColor(Color.parseColor(StringDecoder.decode("")));
				accountTimes.setVisibility(View.INVISIBLE);
				break;
			case 1:
				accountType.setText(SelectAppStrings.decode(""));
				accountType.setTextColor(Color.parseColor(StringDecoder.decode("")));
				accountTimes.setVisibility(View.INVISIBLE);
				break;
			case 2:
				accountType.setText(SelectAppStrings.decode(""));
				accountType.setTextColor(Color.parseColor(StringDecoder.decode("")));
				accountTimes.setText(SelectAppStrings.decode("")
						+ orderPayStatus.getExpireDateText());
				break;
			case 3:
				accountType.setText(StringDecoder.decode(""));
				accountType.setTextColor(Color.parseColor(SelectAppStrings.decode("")));
				accountTimes.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 根据屏幕宽度调整账户布局的高度
	 */
	private void setRitioBySize() {
		WindowManager wm = (WindowManager) appContext.getSystemService(SelectAppStrings.decode(""));
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels - DensityUtils.dipToPx(appContext, dialogMargin * 2);
		int height = (int) ((float) width / (dialogVerticalMarginRatio));
		// Changes the existing layout params in place; show calls this after setContentView and
		// before showing, so the first layout pass uses the new height.
		dialogAccountLayout.getLayoutParams().height = height;
	}
	
	/**
	 * Throws if show has not run, because animDialog is still null.
	 */
	public void dismiss(){
		animDialog.dismiss(1);
	}
	

	/**
	 * kind, radius and elevation go to AnimDialog.show; each call inflates a fresh view and builds
	 * a new AnimDialog, replacing the earlier one in animDialog.
	 */
	public void show(int kind) {
		dialogView = LayoutInflater.from(appContext).inflate(R.layout.account_dialog_layout, null);

		dialogAccountLayout =  (LinearLayout)dialogView.findViewById(R.id.account_layout);
		myaccountLayout = (LinearLayout)dialogView.findViewById(R.id.myaccount_layout);
		loginLayout = (LinearLayout)dialogView.findViewById(R.id.login_layout);

		// findViews needs dialogView, refreshView needs the three layouts found above plus the
		// views from findViews, and the listeners are bound last, once their views exist.
		findViews();
		refreshView();
		bindClickListeners();

		animDialog = AnimDialog.create(hostContext)
				.setTransparent(transparent)
				.setBackCancelable(backCancelable)
				.setBackgroundColor(dialogColor)
				.setCloseListener(listener)
				.setCancelable(cancelable)
				.setTag("")
				.setContentView(dialogView);
		// Sizing happens after the view is attached to the AnimDialog and before it is shown.
		setRitioBySize();
		animDialog.show(kind, dialogRadius, dialogElevation);
	}
}
