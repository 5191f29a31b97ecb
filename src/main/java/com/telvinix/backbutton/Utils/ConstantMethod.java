/*
 * Static helpers for the app's screens: bar colours, store and share links, toasts, confirm
 * dialogs, the EEA ad consent flow, MD5 hex digests, a loading dialog, app exit and keyboard
 * hiding. The consent flow asks the consent SDK for a status, and for EEA or unknown-location
 * users stores the result as three FastSave flags or opens ShowAdMobConsentDialog, whose buttons
 * write the same flags. Some state is shared statically: the link helpers overwrite mContext on
 * each call, LoadingDialog keeps one dialog reference, and GetCurrentDateTime refreshes the public
 * date fields. The methods touch views and start activities, so they are meant for the main
 * thread.
 */
package com.telvinix.backbutton.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.backbutton.R;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every member is static; the constructor only stores its context in the shared mContext, the same
 * field the link helpers overwrite.
 */
public class ConstantMethod {
    private static String TAG = "TestClass: ";
    public static boolean is_online;
    /**
     * Holds whichever context was passed last to the constructor, RateApp, GoToApp, ShareApp or
     * MoreApps.
     */
    private static Context mContext;
    /**
     * Only one loading dialog is tracked; each LoadingDialog call replaces this reference.
     */
    private static Dialog loading_dialog;
    private static TextView loading_dialog_message;
    /**
     * This and the date fields below are written by GetCurrentDateTime and stay null until its
     * first call.
     */
    public static Date current_datetime;
    public static SimpleDateFormat df;
    public static String current_date_time;
    public static SimpleDateFormat sdf;
	public static SimpleDateFormat sdt;
    public static String current_date,current_time;

    public ConstantMethod(Context context)
	{
		mContext=context;
	}
	/**
	 * Each call reads ROCK.TTF from assets again and returns a new Typeface.
	 */
	public static Typeface ChangeTypeFaceGOTHICB(Context context) {
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "ROCK.TTF");
		return tf;
	}

	/**
	 * Multiplies by the display density and rounds to the nearest int, e.g. 16 dp at density 2.75
	 * gives 44 px.
	 */
	public static int dpToPx(Context context, int dp)
	{
		return Math.round(dp*context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The window bar colour calls need API 21, so older devices keep their default bar colours.
	 */
	public static void BottomNavigationColor(Activity mactivity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mactivity.getWindow().setStatusBarColor(ContextCompat.getColor(mactivity, R.color.colorPrimaryDark));
			mactivity.getWindow().setNavigationBarColor(mactivity.getResources().getColor(R.color.colorPrimary));
		}
	}

	/**
	 * Same as BottomNavigationColor except that the navigation bar is black.
	 */
	public static void BottomNavigationColor_Splash_Screen(Activity mactivity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mactivity.getWindow().setStatusBarColor(ContextCompat.getColor(mactivity, R.color.colorPrimaryDark));
			mactivity.getWindow().setNavigationBarColor(mactivity.getResources().getColor(R.color.black));
		}
	}

	/**
	 * Builds the store link from rate_url and this app's package name, then asks for confirmation
	 * through ConformRateDialog before opening it; any exception is printed and swallowed.
	 */
	public static void RateApp(Context context) {
		try
		{
			ConstantMethod.mContext=context;
			String application_url=Constant.rate_url+mContext.getPackageName();
			ConformRateDialog(mContext,application_url,"Rate App","Are you sure you want to rate my app?\nThanks for your support!");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The second argument is appended to rate_url, so it must be a package id, not a full link;
	 * the trimmed result is opened with ACTION_VIEW.
	 */
	public static void GoToApp(Context context, String application_url) {
		try
		{
			mContext=context;
			String app_package_name=application_url;
			String application_url_string=Constant.rate_url+app_package_name;
			application_url=application_url_string.trim();
			Uri uri = Uri.parse(application_url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The inner catch covers no app being able to open the link; the outer one swallows
			// anything else, such as a null context.
			try {
				mContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends two lines of plain text, the app name followed by " :" and then the store link,
	 * through a system chooser titled "Share via".
	 */
	public static void ShareApp(Context context) {
		try
		{
			mContext=context;
			String app_name=mContext.getResources().getString(R.string.app_name)+" :";
			String application_url=Constant.rate_url+mContext.getPackageName();
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = app_name+"\n"+application_url;
			sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
			mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens more_url with ACTION_VIEW; if that fails the stack trace is printed and nothing else
	 * happens.
	 */
	public static void MoreApps(Context context) {
		try
		{
			mContext=context;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(Constant.more_url));
			mContext.startActivity(intent);
        } catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats the current time, parses it back into current_datetime and derives current_date from
	 * it, then returns the formatted string.
	 */
	public static String GetCurrentDateTime() {
		try {
			Calendar c = Calendar.getInstance();
			System.out.println("Current time => " + c.getTime());

			df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss aa");
			current_date_time = df.format(c.getTime());
			current_datetime = df.parse(current_date_time);


			sdf = new SimpleDateFormat("dd-MM-yyyy");
			sdt = new SimpleDateFormat("hh:mm:ss");

			current_date = sdf.format(current_datetime);
			current_time = sdt.format(current_datetime);


			// current_time from the line above is replaced by a second clock reading in 12-hour
			// form with an AM/PM marker, so it can differ slightly from current_date_time.
			Calendar cal = Calendar.getInstance();
			current_time = (String) DateFormat.format("hh:mm:ss aaa", cal.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return current_date_time;

	}

	/**
	 * True only when an active network exists and reports connected-or-connecting, available and
	 * connected; the result is also kept in the public is_online field.
	 */
	public static boolean isOnline(Context context) {
		
		ConnectivityManager connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkActiveNetworkInfo=connectivityManager.getActiveNetworkInfo();
	
		if((networkActiveNetworkInfo != null &&  networkActiveNetworkInfo.isConnectedOrConnecting() && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()))
		{
			is_online=true;
		}
		else
		{
			is_online=false;
		}
		return is_online;
	}

	/**
	 * The four toast helpers differ only in the MDToast type, which picks the styling; all show
	 * for the short duration.
	 */
	public static void ShowSuccessToast(Context ctx, String message) {
		MDToast success_toast = MDToast.makeText(ctx, message, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS);
		success_toast.show();
	}

	public static void ShowInfoToast(Context ctx, String message) {
		MDToast info_toast = MDToast.makeText(ctx, message, MDToast.LENGTH_SHORT, MDToast.TYPE_INFO);
		info_toast.show();
	}

	public static void ShowWarningToast(Context ctx, String message) {
		MDToast warning_toast = MDToast.makeText(ctx, message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING);
		warning_toast.show();
	}

	public static void ShowErrorToast(Context ctx, String message) {
		MDToast error_toast = MDToast.makeText(ctx, message, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
		error_toast.show();
	}

	/**
	 * Title-less confirm dialog built from dialog_rate: "Rate now" opens app_url and then
	 * dismisses, "Cancel" only dismisses, and it stays cancelable by back press as Dialog is by
	 * default.
	 */
	public static void ConformRateDialog(final Context context, final String app_url, String title, String message) {
		final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
		conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		conform_dialog.setContentView(R.layout.dialog_rate);
		Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
		Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
		TextView lbl_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
		TextView lbl_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
		Typeface font = Typeface.createFromAsset(context.getAssets(), Constant.roboto_font_path);
		btn_yes.setTypeface(font);
		btn_no.setTypeface(font);
		lbl_header.setTypeface(font);
		lbl_message.setTypeface(font);
		lbl_header.setText(title);
		lbl_message.setText(message);
		btn_yes.setText("Rate now");
		btn_no.setText("Cancel");

		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Uri uri = Uri.parse(app_url);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				conform_dialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				conform_dialog.dismiss();
			}
		});
		conform_dialog.show();
	}

	/**
	 * Reuses the dialog_rate layout with exit wording; confirming dismisses and finishes only the
	 * given activity through FinishApp, leaving the process alive.
	 */
	public static void ExitDialog(Context context, Activity mActivity) {
		final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
		// Final local copy captured by the Exit click listener.
		final Activity mactivity = mActivity;
		conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		conform_dialog.setContentView(R.layout.dialog_rate);
		Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
		Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
		TextView lbl_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
		TextView lbl_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
		Typeface font = Typeface.createFromAsset(context.getAssets(), Constant.roboto_font_path);
		btn_yes.setTypeface(font);
		btn_no.setTypeface(font);
		lbl_header.setTypeface(font);
		lbl_message.setTypeface(font);
		lbl_header.setText("Exit");
		lbl_message.setText("Are you sure you want to exit from app?");
		btn_yes.setText("Exit");
		btn_no.setText("Cancel");

		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				conform_dialog.dismiss();
                FinishApp(mactivity);
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				conform_dialog.dismiss();
			}
		});
		conform_dialog.show();
	}

	/**
	 * Asks the consent SDK for the publisher's status and acts only when the user is in the EEA or
	 * the location is unknown: a personalized or non-personalized status is written back to the
	 * SDK and stored as flags, and an unknown status opens the consent dialog, which cannot then
	 * be cancelled. Outside the EEA, and when the request fails, it only logs.
	 */
	public static void DoConsentProcess(final Context ctx, final Activity mActivity)
	{
		// The result arrives later in one of the two callbacks, so ctx and mActivity must still be
		// usable when it comes.
		ConsentInformation.getInstance(ctx).requestConsentInfoUpdate(new String[]{Constant.admob_pub_id}, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				if (ConsentInformation.getInstance(ctx).isRequestLocationInEeaOrUnknown()) {
					Log.e(TAG, "User is from EEA!");

					if (consentStatus == ConsentStatus.PERSONALIZED) {
						Log.e(TAG, "User approve PERSONALIZED Ads!");
						// Writing the status back and saving REMOVE_ADS false,
						// SHOW_NON_PERSONALIZE_ADS false and ADS_CONSENT_SET true keeps the stored
						// flags in step with the SDK.
						ConsentInformation.getInstance(ctx).setConsentStatus(ConsentStatus.PERSONALIZED);
						FastSave.getInstance().saveBoolean(Constant.REMOVE_ADS_KEY, false);
						FastSave.getInstance().saveBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, false);
						FastSave.getInstance().saveBoolean(Constant.ADS_CONSENT_SET_KEY, true);
					} else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
						Log.e(TAG, "User approve NON_PERSONALIZED Ads!");

						ConsentInformation.getInstance(ctx).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
						FastSave.getInstance().saveBoolean(Constant.REMOVE_ADS_KEY, false);
						// Only SHOW_NON_PERSONALIZE_ADS differs from the personalized branch, set
						// to true here.
						FastSave.getInstance().saveBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, true);
						FastSave.getInstance().saveBoolean(Constant.ADS_CONSENT_SET_KEY, true);
					} else if (consentStatus == ConsentStatus.UNKNOWN) {
						Log.e(TAG, "User has neither granted nor declined consent!");

						// false makes the dialog non-cancelable, so the user must pick one of its
						// rows.
						ShowAdMobConsentDialog(ctx, mActivity, false);
					}
				}

				else
				{
					Log.e(TAG, "User is not from EEA!");
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				Log.e(TAG, "Consent Status Failed :" + errorDescription);

			}
		});
	}

	/**
	 * Variant for the settings screen: same request and flag storage, but for EEA or
	 * unknown-location users it always opens the consent dialog as cancelable, so an earlier
	 * choice can be changed; other users see nothing.
	 */
	public static void DoConsentProcessSetting(final Context ctx, final Activity mActivity)
	{
		ConsentInformation.getInstance(ctx).requestConsentInfoUpdate(new String[]{Constant.admob_pub_id}, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				if (ConsentInformation.getInstance(ctx).isRequestLocationInEeaOrUnknown()) {
					Log.e(TAG, "User is from EEA!");

					if (consentStatus == ConsentStatus.PERSONALIZED) {
						Log.e(TAG, "User approve PERSONALIZED Ads!");
						ConsentInformation.getInstance(ctx).setConsentStatus(ConsentStatus.PERSONALIZED);
						FastSave.getInstance().saveBoolean(Constant.REMOVE_ADS_KEY, false);
						FastSave.getInstance().saveBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, false);
						FastSave.getInstance().saveBoolean(Constant.ADS_CONSENT_SET_KEY, true);
						// The current status is saved before the dialog opens, so closing it by
						// back press keeps that status.
						ShowAdMobConsentDialog(ctx, mActivity, true);

					} else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
						Log.e(TAG, "User approve NON_PERSONALIZED Ads!");

						ConsentInformation.getInstance(ctx).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
						FastSave.getInstance().saveBoolean(Constant.REMOVE_ADS_KEY, false);
						FastSave.getInstance().saveBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, true);
						FastSave.getInstance().saveBoolean(Constant.ADS_CONSENT_SET_KEY, true);
						ShowAdMobConsentDialog(ctx, mActivity, true);

					} else if (consentStatus == ConsentStatus.UNKNOWN) {
						Log.e(TAG, "User has neither granted nor declined consent!");

						ShowAdMobConsentDialog(ctx, mActivity, true);
					}
				}

				else
				{
					Log.e(TAG, "User is not from EEA!");
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				Log.e(TAG, "Consent Status Failed :" + errorDescription);

			}
		});
	}

	/**
	 * Consent dialog with the remove-ads row hidden and the exit row shown. Continue stores
	 * personalized and Irrelevant stores non-personalized, each saving the three FastSave flags
	 * and the SDK status; Exit ends the whole process; the learn-more label opens
	 * privacy_policy_url without closing the dialog.
	 */
	public static void ShowAdMobConsentDialog(final Context ctx, final Activity mActivity, boolean cancelable) {
		final Dialog eu_consent_dialog = new Dialog(ctx, R.style.TransparentBackground);
		eu_consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		eu_consent_dialog.setContentView(R.layout.eu_consent_custom);
		// When false, neither back press nor an outside touch closes the dialog, so its rows are
		// the only way out.
		eu_consent_dialog.setCancelable(cancelable);
		TextView lbl_appname = eu_consent_dialog.findViewById(R.id.eudialog_txt_appname);
		TextView lbl_care = eu_consent_dialog.findViewById(R.id.eudialog_txt_care);
		TextView lbl_ask = eu_consent_dialog.findViewById(R.id.eudialog_txt_askcontinue);
		TextView lbl_desc = eu_consent_dialog.findViewById(R.id.eudialog_txt_desc);
		TextView lbl_learn_more = eu_consent_dialog.findViewById(R.id.eudialog_lbl_learnmore);
		TextView lbl_continue = eu_consent_dialog.findViewById(R.id.eudialog_lbl_continue);
		TextView lbl_irrelevant = eu_consent_dialog.findViewById(R.id.eudialog_lbl_irrelevant);
		TextView lbl_removeads = eu_consent_dialog.findViewById(R.id.eudialog_lbl_removeads);
		TextView lbl_exit = eu_consent_dialog.findViewById(R.id.eudialog_lbl_exit);
		Typeface font_style = Typeface.createFromAsset(ctx.getAssets(), Constant.roboto_font_path);
		lbl_appname.setTypeface(font_style);
		lbl_care.setTypeface(font_style);
		lbl_ask.setTypeface(font_style);
		lbl_desc.setTypeface(font_style);
		lbl_learn_more.setTypeface(font_style);
		lbl_continue.setTypeface(font_style);
		lbl_irrelevant.setTypeface(font_style);
		lbl_removeads.setTypeface(font_style);
		lbl_exit.setTypeface(font_style);
		RelativeLayout rel_lay_continue=eu_consent_dialog.findViewById(R.id.eudialog_rel_continue);
		RelativeLayout rel_lay_irrelevant=eu_consent_dialog.findViewById(R.id.eudialog_rel_irrelevant);
		RelativeLayout rel_lay_removeads=eu_consent_dialog.findViewById(R.id.eudialog_rel_removeads);
		RelativeLayout rel_lay_exit=eu_consent_dialog.findViewById(R.id.eudialog_rel_exit);
		// Hidden here, so this dialog never offers the remove-ads option.
		rel_lay_removeads.setVisibility(View.GONE);
		rel_lay_exit.setVisibility(View.VISIBLE);
		String app_name = ctx.getResources().getString(R.string.app_name);
		String desc_message = "You can change your choice anytime for " + app_name + " in the app settings.Our partners collect data and use a unique identifier on your device to show you ads.";
		lbl_appname.setText(app_name);
		lbl_care.setText("We care about your privacy & data security.We keep this app free by showing ads.");
		lbl_ask.setText("Can we continue to use yor data to tailor ads for you?");
		lbl_desc.setText(desc_message);
		lbl_learn_more.setText("Privacy & Policy\nHow App & our partners uses your data!");

		rel_lay_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog closes first, then the toast confirms and the choice is stored in
				// FastSave and the SDK.
				eu_consent_dialog.cancel();
				ConstantMethod.ShowSuccessToast(ctx, "Thank you for continue to see personalize ads!");
				FastSave.getInstance().saveBoolean(Constant.REMOVE_ADS_KEY, false);
				FastSave.getInstance().saveBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, false);
				FastSave.getInstance().saveBoolean(Constant.ADS_CONSENT_SET_KEY, true);
				ConsentInformation.getInstance(ctx).setConsentStatus(ConsentStatus.PERSONALIZED);
			}
		});

		rel_lay_irrelevant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				eu_consent_dialog.cancel();
				ConstantMethod.ShowSuccessToast(ctx, "Thank you for continue to see non-personalize ads!");
				FastSave.getInstance().saveBoolean(Constant.REMOVE_ADS_KEY, false);
				FastSave.getInstance().saveBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, true);
				FastSave.getInstance().saveBoolean(Constant.ADS_CONSENT_SET_KEY, true);
				ConsentInformation.getInstance(ctx).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
			}
		});


		rel_lay_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes the dialog and then terminates the whole process, not just the activity.
				eu_consent_dialog.cancel();
				ExitApp(mActivity);
			}
		});

		lbl_learn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.privacy_policy_url));
				ctx.startActivity(intent);
			}
		});
		eu_consent_dialog.show();
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
	 * characters; if MD5 is unavailable it returns the empty string, and a null input throws.
	 */
	public static final String md5(String s) {
		String digest = "";
	    try {
	        MessageDigest digester = MessageDigest.getInstance("MD5");
	        digester.update(s.getBytes());
	        byte[] hash = digester.digest();
	        StringBuffer hexString = new StringBuffer();
	        for (int i = 0; i < hash.length; i++) {
	            // Masking with 0xff maps the signed byte to 0–255, e.g. byte -1 becomes 255 and
	            // prints as ff, not ffffffff.
	            String hex = Integer.toHexString(0xff &  hash[i]);
	            // Pads one-digit values, e.g. 10 gives a and then 0a, so each byte adds exactly
	            // two characters.
	            while (hex.length() < 2){
	            	hex = "0" + hex;
	            }
	            hexString.append(hex);
	        }
	        digest = hexString.toString();
	    }
	    catch(NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return digest;
	}

	/**
	 * Always builds and shows a new dialog; the earlier reference is replaced without being
	 * dismissed.
	 */
	public static void LoadingDialog(Context context, String text_message) {
		loading_dialog= new Dialog(context, R.style.TransparentBackground);
		loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loading_dialog.setContentView(R.layout.dialog_loading);
		loading_dialog_message= loading_dialog.findViewById(R.id.dialog_loading_txt_message);
		Typeface font_style = Typeface.createFromAsset(context.getAssets(), Constant.roboto_font_path);
		loading_dialog_message.setTypeface(font_style);
		loading_dialog_message.setText(text_message);
		loading_dialog.show();
	}

	/**
	 * Opens the loading dialog with a fixed consent-fetch message.
	 */
	private static void ShowLoadingDialog(Context context) {
		String loading_message = "Fetching AdMob Consent";
		ConstantMethod.LoadingDialog(context, loading_message);
	}

	/**
	 * Closes only the latest dialog from LoadingDialog; does nothing if none has been created.
	 */
	private static void DismissLoadingDialog() {
		if(loading_dialog!=null) {
			loading_dialog.dismiss();
		}
	}

	/**
	 * Finishes and removes the activity's task, then ends the current process, stopping every
	 * activity and service of the app at once.
	 */
	public static void ExitApp(Activity mactivity) {
		mactivity.finishAndRemoveTask();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Finishes only this activity; the process and any other activities stay.
	 */
	public static void FinishApp(Activity mactivity) {
		mactivity.finish();
	}


	/**
	 * Hides the soft keyboard for an Activity or FragmentActivity; for any other object imm and
	 * view stay null and the method does nothing.
	 */
	public static <T> void hideKeyboard(T object) {
		InputMethodManager imm = null;
		View view = null;
		if (object instanceof Activity) {
			Activity activity = (Activity)object;
			imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			view = activity.getCurrentFocus();

			// When nothing has focus, a fresh View stands in so the hide call still has a view to
			// read a window token from.
			if (view == null) {
				view = new View(activity);
			}



		} else if (object instanceof FragmentActivity) {
			FragmentActivity activity = (FragmentActivity)object;
			imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			view = activity.getCurrentFocus();

			if (view == null) {
				view = new View(activity);
			}


		}
		if (view != null && imm != null) {
			// Flag 0 asks for the keyboard to be hidden with no extra conditions.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
