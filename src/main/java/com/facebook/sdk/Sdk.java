/*
 * Bridges a Cocos2d-x game to Android services through static state. The host activity calls
 * initContext first, which keeps the activity, starts Facebook session tracking, binds the Google
 * Play billing service and starts PayPal's service. The activity then forwards its lifecycle and
 * result callbacks here. Game requests such as login, pay and exit answer by passing JSON strings
 * to Cocos2dxHelper.asyncResponse. pay stores the order in static fields, and pay1 or pay2 later
 * read them to start a Google Play or PayPal checkout, whose outcome returns through
 * onActivityResult under request code 1001 or 1005.
 */
package com.facebook.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.dataeye.DCVirtualCurrency;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.payssion.example.PaymentSelectActivity;
import com.taidhai.fairydtail.MainActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import kuai.can.dian.R;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sdk {

	/**
	 * Amount from the latest payment request; pay2 treats it as hundredths of a dollar, and the
	 * Google Play result reports it to DCVirtualCurrency.
	 */
	public static int  money = 0 ; 	
	public static String order = null ;  
	public static String serverId = null  ;  
	/**
	 * Last request passed to pay; pay1 and pay2 read it, so pay must run before either of them.
	 */
	public static JSONObject mJsonObject = null ;
	/**
	 * Activity stored by initContext; nearly every method dereferences it, so they depend on
	 * initContext having run.
	 */
	public static Activity mContext = null;
	/**
	 * Set by onSessionStateChange whenever the Facebook session changes; login sends it to the
	 * game.
	 */
	private static String mAccessToken = null;
	private static UiLifecycleHelper uiHelper = null;
	/**
	 * Stays null until onServiceConnected runs, which happens asynchronously after initContext
	 * binds, and goes back to null on disconnect.
	 */
	static IInAppBillingService mService;
	/**
	 * Production-environment configuration handed to PayPalService when initContext starts it.
	 */
	private static PayPalConfiguration config = new PayPalConfiguration()
			.environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
			.clientId("YOUR_PAYPAL_CLIENT_ID");
	
	public static void initContext(Activity context, Bundle savedInstanceState) {
		mContext = context;
		// Lets the Facebook SDK follow the activity lifecycle; the lifecycle methods below forward
		// to this helper.
		uiHelper = new UiLifecycleHelper(mContext, callback);
		uiHelper.onCreate(savedInstanceState);
		
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package makes the bind intent explicit, which newer Android versions require
		// for bindService; mService becomes usable only once mServiceConn is notified.
		serviceIntent.setPackage("com.android.vending");
		mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		
		DCAgent.setDebugMode(false);
		//Activity中的onCreate执行启动PayPalService的服务。
		Intent intent = new Intent(mContext, PayPalService.class);
		intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
		// Started before any payment so that PaymentActivity in pay2 can use it; onDestroy stops
		// it.
		mContext.startService(intent);
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if (uiHelper != null) {        
            // Facebook's result handling runs for every request code, before the billing and
            // PayPal branches.
            uiHelper.onActivityResult(requestCode, resultCode, data ,dialogCallback);
        } 
		// 1001 is the request code pay1 passes to startIntentSenderForResult; data is read before
		// resultCode is checked.
		if (requestCode == 1001) {   
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			
			if (resultCode == Activity.RESULT_OK) {
				try {
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");
					final String purchaseToken = jo.getString("purchaseToken");
					// The payload echoes the order string pay1 passed to getBuyIntent, so it is
					// reported as the order id.
					String developerPayload = jo.getString("developerPayload");
					DCVirtualCurrency.paymentSuccess(developerPayload,sku,money, "USD", "GooglePlay");
					// consumePurchase is a blocking binder call, so it runs on a new thread;
					// consuming the item lets the same product be bought again.
					new Thread(){
						public void run() {
							super.run();
							try {
								mService.consumePurchase(3, mContext.getPackageName(), purchaseToken);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}.start();
					// Reported with PayChannel 0 and args [payload, sku, token]; the game is told
					// without waiting for consumption to finish.
					String msg = purchaseMessage(0, developerPayload, sku, purchaseToken);
					Cocos2dxHelper.asyncResponse(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode == 1005) {
			if (resultCode == Activity.RESULT_OK) {
			PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
			if (confirm != null) {
				try {
					Log.i("paymentExample", confirm.toJSONObject().toString(4));

					JSONObject jsonObj = confirm.toJSONObject();

					if (jsonObj != null) {
						JSONObject response = jsonObj.optJSONObject("response");
						if (response != null) {
							// The PayPal payment id from the confirmation's response object, held
							// under the name sku.
							String sku = response.optString("id");
							
							try {
								// Reported with PayChannel 4 and args [order, payment id], where
								// order is the static field set by pay or pay2.
								String msg = purchaseMessage(4, order, sku);
								Cocos2dxHelper.asyncResponse(msg);
								Toast.makeText(mContext, sku, Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				} catch (JSONException e) {
					Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
				}
			}
			}
			else if (resultCode == Activity.RESULT_CANCELED) {
				Log.i("paymentExample", "The user canceled.");
			}
			else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
				Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
			}
		}
	}
	/**
	 * Builds a purchase-result message with keys type, value, PayChannel and args; for example
	 * purchaseMessage(0, "A1", "s", "t") gives PayChannel 0 and args ["A1","s","t"]. Each arg
	 * passes through String.valueOf, so a null string becomes the text "null".
	 */
	private static String purchaseMessage(int payChannel, String... args) throws JSONException {
		JSONArray array = new JSONArray();
		for (String arg : args) {
			array.put(String.valueOf(arg));
		}
		JSONObject message = new JSONObject();
		message.put("type", 41);
		message.put("value", 1);
		message.put("PayChannel", payChannel);
		message.put("args", array);
		return message.toString();
	}
	public static void onResume(){
		// The null checks skip the Facebook calls when initContext has not run yet.
		if (uiHelper != null) {
            uiHelper.onResume();
        }
        if(mContext != null){
        AppEventsLogger.activateApp(mContext);
        }
        DCAgent.onResume(mContext);
	}
	
	public static void onPause(){
		if (uiHelper != null) {
            uiHelper.onPause();
        }
        if(mContext != null){
        AppEventsLogger.deactivateApp(mContext);
        }
        DCAgent.onPause(mContext);
	}
	
	public static void onDestroy(){
		if (uiHelper != null) {
            uiHelper.onDestroy();
        }
		// Unbinds only while connected, since mService is set only by onServiceConnected.
		if(mService != null)
		{
            mContext.unbindService(mServiceConn);
        }
		// Stops the PayPal service that initContext started.
		mContext.stopService(new Intent(mContext, PayPalService.class));
		DCAgent.onKillProcessOrExit();
	}
		
	public static void onSaveInstanceState(Bundle outState){
		  if (uiHelper != null) {
		        uiHelper.onSaveInstanceState(outState);
		    }
	}
	
	public static void createFloatButton(){
		
	}
	
	public static void destoryFloatButton(){
		
	}
	public static void restartApplication()
	 {
	        // Schedules MainActivity through AlarmManager 100 ms ahead and then ends the process;
	        // the system holds the alarm, so it still fires after the exit.
	        Intent intent = new Intent(mContext,MainActivity.class);
	        PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
	        AlarmManager mgr = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
	        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // 0.1秒钟后重启应用
	        System.exit(0);
	 }
	public static void enterUserCenter(){
	}
	public static void showFloatButton(){
		
	}
	
	public static void notifyZone(){
	}
	
	public static void enterGame(JSONObject param){
		// Logs the role into DataEye; a missing roleId or zoneId raises JSONException, which is
		// printed, and no login is recorded.
		try {
			String userID = param.getString("roleId");
			String zone = param.getString("zoneId");
			DCAccount.login(userID, zone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void detail(JSONObject param){
		
	}
	public static void history(){
		
	}
	static AlertDialog quitDialog = null;
	public static void exit(){
		// The dialog is built once and reused, tied to the activity held at the first call.
		if(quitDialog == null){
			DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming logs the account out and sends the same message that logout's
					// callback sends.
					DCAccount.logout();
					Cocos2dxHelper.asyncResponse("{\"type\":51,\"value\":0}");
				}
			};
			
			DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					quitDialog.dismiss();
				}
			};
			
			quitDialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否退出?")
					.setPositiveButton("確定", ok).setNegativeButton("取消", cancel).create();
		}
		quitDialog.show();
	}
	public static void submitExtendData(JSONObject parameters){
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("roleId", parameters.getString("roleId"));
			jobj.put("roleName",parameters.getString("roleName"));
			jobj.put("roleLevel",parameters.getString("roleLevel"));
			jobj.put("zoneId",parameters.getInt("zoneId"));
			jobj.put("zoneName",parameters.getString("zoneName"));
		} catch (Exception e) {
		}
	}
	public static void init(){
		// Tells the game that initialization is done, using a fixed type 11 message.
		String msg = "{\"type\":11,\"value\":true}";
		Cocos2dxHelper.asyncResponse(msg);
	}
	private static boolean isLoginSuccess = false;
	public static void login(final RelativeLayout parent){
		// With a stored token the game gets it at once; otherwise the login layout is added to
		// parent, and each button answers with its own message type.
		if (mAccessToken == null) {
			// View.inflate with a parent attaches the layout and returns the parent, so the
			// lookups below search all of parent's children.
			final View loginView = View.inflate(mContext, R.layout.login, parent);
			LoginButton authButton = (LoginButton) loginView.findViewById(R.id.login_button);
			authButton.setReadPermissions(Arrays.asList("user_likes", "user_status"));
			authButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
				public void onUserInfoFetched(GraphUser user) {
					if (user != null) {
						// For example, token abc produces value ["3","abc"], sent once the button
						// reports a non-null user.
						String msg = "{\"type\":21,\"value\":[\"3\",\"" + mAccessToken + "\"]}";
						Cocos2dxHelper.asyncResponse(msg);
						// Removes the last child, which is the login layout as long as nothing was
						// added to parent after it.
						parent.removeViewAt(parent.getChildCount() - 1);
					}
				}
			});
			loginView.findViewById(R.id.btn_onekey).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String msg = "{\"type\":22,\"value\":0}";
					Cocos2dxHelper.asyncResponse(msg);
					parent.removeViewAt(parent.getChildCount() - 1);
				}
			});
			loginView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String msg = "{\"type\":23,\"value\":0}";
					Cocos2dxHelper.asyncResponse(msg);
					parent.removeViewAt(parent.getChildCount() - 1);
				}
			});
			loginView.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String msg = "{\"type\":24,\"value\":0}";
					Cocos2dxHelper.asyncResponse(msg);
					parent.removeViewAt(parent.getChildCount() - 1);
				}
			});
		}else{
			String msg = "{\"type\":21,\"value\":[\"3\",\"" + mAccessToken + "\"]}";
			Cocos2dxHelper.asyncResponse(msg);
		}
		isLoginSuccess = true;
	}

	public static void logout(final RelativeLayout parent){
		// The game is notified only when the button's user info turns null after the Facebook
		// logout; the close button just dismisses.
		final Dialog logoutDialog = new Dialog(mContext, R.style.LogoutDialog);
		logoutDialog.setContentView(R.layout.logout);
		logoutDialog.show();
		LoginButton authButton = (LoginButton) logoutDialog.findViewById(R.id.login_button);
		authButton.setReadPermissions(Arrays.asList("user_likes", "user_status"));
		authButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
			public void onUserInfoFetched(GraphUser user) {
				if (user == null) {
					DCAccount.logout();
					logoutDialog.dismiss();
					String msg = "{\"type\":51,\"value\":0}";
					Cocos2dxHelper.asyncResponse(msg);
				}
			}
		});
		logoutDialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog.dismiss();
			}
		});
	}
	
	public static void pay(JSONObject parameters){
		try {
			// Saves the request for pay1 or pay2 and opens PaymentSelectActivity; a missing key
			// throws before the activity starts, while fields parsed earlier keep their new
			// values.
			mJsonObject = parameters;
			money = mJsonObject.getInt("money");
			order = mJsonObject.getString("order");
			serverId = mJsonObject.getString("serverId");
			Intent intent = new Intent(mContext, PaymentSelectActivity.class);			
			mContext.startActivity(intent);
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
	public static void pay1(){
		// Becomes true only after the purchase screen launches, so any exception, including a null
		// mService or a bundle without BUY_INTENT, leads to the fallback below.
		boolean buyStarted = false;
		try {
			money = mJsonObject.getInt("money");
			// This local order shadows the static field, which keeps the value pay stored.
			String order = mJsonObject.getString("order");
			// The int addition happens before the string concatenation, so productId 5 gives sku
			// "20180305".
			String sku = mJsonObject.getInt("productId") + 20180300 + "";
			// The order goes in as developer payload and comes back in the purchase data read by
			// onActivityResult.
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", order);
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			mContext.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
			buyStarted = true;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!buyStarted) {
			// Consume any owned purchases first, then retry with the fallback product id
			new Thread() {
				public void run() {
					// Runs on its own thread because these billing calls block; each consumed
					// purchase is also reported to the game with PayChannel 0, as in
					// onActivityResult.
					super.run();
					try {
						Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
						// A non-zero response code skips consumption, but the retry still runs.
						if (ownedItems.getInt("RESPONSE_CODE") == 0) {
							ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
							for (int i = 0; i < purchaseDataList.size(); ++i) {
								String purchaseData = purchaseDataList.get(i);
								JSONObject jo = new JSONObject(purchaseData);
								String sku = jo.getString("productId");
								String purchaseToken = jo.getString("purchaseToken");
								String developerPayload = jo.getString("developerPayload");
								mService.consumePurchase(3, mContext.getPackageName(), purchaseToken);
								String msg = purchaseMessage(0, developerPayload, sku, purchaseToken);
								Cocos2dxHelper.asyncResponse(msg);
							}
						}
						String order = mJsonObject.getString("order");
						// The retry uses a different sku made of a fixed prefix followed by
						// productId.
						String sku = "product_fairytailii_" + mJsonObject.getInt("productId");
						Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", order);
						PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
						// Launched from the worker thread; the result still reaches
						// onActivityResult with code 1001.
						mContext.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IntentSender.SendIntentException e) {
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
	public static void pay2(){
		try {
			// If a field is missing, the exception is printed and the payment goes ahead with
			// whatever values the static fields already hold.
			money = mJsonObject.getInt("money");
			order = mJsonObject.getString("order");
			serverId = mJsonObject.getString("serverId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// money is scaled by 0.01, so 499 asks for about 4.99 USD, and the description joins order
		// and serverId, for example "A1|7".
		PayPalPayment payment = new PayPalPayment(new BigDecimal(money * 0.01), "USD",
				order + "|" + serverId, "sale");

		Intent intent = new Intent(mContext, PaymentActivity.class);

		intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

		mContext.startActivityForResult(intent, 1005);
	}
	///////////////////////////////////////////////////////////////////////////Facebook
	public static Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Each Facebook session change refreshes mAccessToken, which login reads.
			onSessionStateChange(session, state, exception);
		}
	};
	
	/**
	 * Does nothing on completion or error; it exists because uiHelper.onActivityResult takes a
	 * dialog callback.
	 */
	public static FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		}
	};
	
	private static void onSessionStateChange(Session session, SessionState state, Exception exception) {
		mAccessToken = session.getAccessToken();
	}
	
	/**
	 * Tracks the billing binding: pay1 and the purchase handlers go through mService, so they work
	 * only between onServiceConnected and onServiceDisconnected.
	 */
	static ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
	
}
