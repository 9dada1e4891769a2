/*
 * Shows app-wide modal prompts through one shared instance that holds at most one alert dialog,
 * one progress dialog and one auto-close timer. Every show method first closes both dialogs, so
 * opening any prompt replaces an earlier prompt or progress indicator. The overloads turn resource
 * ids into strings and fill in defaults, then funnel into showDialog, showReallyDialog or
 * showProgressDialog. Those build the dialog, attach a closing listener where none is given, and
 * show it unless the owning Activity is finishing. Exceptions raised while building or showing are
 * caught and dropped.
 */
package com.bellerix.property.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.bellerix.property.custom.MyAlertDialog;
import com.bellerix.property.custom.MyProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提示框
 * 
 */
public class PromptUtil {
	
	/**
	 * Created lazily by getInstance and never replaced, so the dialog fields below are shared by
	 * every caller and Activity.
	 */
	private static PromptUtil sIntance = null;
	/**
	 * The current alert dialog, or null once closeDialog has run; each show replaces it.
	 */
	private MyAlertDialog mMyDialog;
	private MyProgressDialog mMyProgressDialog;
	/**
	 * Pending auto-close for the progress dialog; it is set only when showProgressDialog receives
	 * a delay above 1000 ms.
	 */
	private Timer mTimer;
	
	private PromptUtil() {
		
	}
	
	public static PromptUtil getInstance() {
		if (sIntance == null) {
			sIntance = new PromptUtil();
		}
		return sIntance;
	}
	
	/**
	 * 提示
	 * @param context
	 * @param messageId
	 */
	public void showPrompts(Context context, int messageId) {
		showPrompts(context, context.getString(messageId));
	}
	
	/**
	 * 提示
	 * @param context
	 * @param msg
	 */
	public void showPrompts(Context context, String msg) {
		// Single-button prompt; with no listener, the button just closes it.
		showDialog(context, msg, null);
	}
	
	/**
	 * 提示
	 * @param context
	 * @param messageId
	 * @param onConfirmClickListener
	 */
	public void showPrompts(Context context, int messageId, OnClickListener onConfirmClickListener) {
		showPrompts(context, context.getString(messageId), onConfirmClickListener);
	}
	
	/**
	 * 提示
	 * @param context
	 * @param msg
	 * @param onConfirmClickListener
	 */
	public void showPrompts(Context context, String msg, OnClickListener onConfirmClickListener) {
		showDialog(context, msg, onConfirmClickListener);
	}
	
	/**
	 * 关闭提示
	 */
	public void closePrompt() {
		// Same as closeDialog; the progress dialog is left open.
		closeDialog();
	}
	
	/**
	 * 关闭dialog
	 */
	public void closeDialog() {
		// The null check makes repeated calls harmless, and clearing the field lets
		// dialogIsShowing report false.
		if(mMyDialog != null) {
			mMyDialog.dismiss();
			mMyDialog = null;
		}
	}
	
	/**
	 * 显示dialog
	 * @param context
	 * @param messageId
	 * @param onConfirmClickListener
	 */
	public void showDialog(Context context, int messageId, OnClickListener onConfirmClickListener) {
		showDialog(context, context.getString(messageId), onConfirmClickListener);
	}
	
	/**
	 * 显示dialog
	 * @param context
	 * @param msg
	 * @param onConfirmClickListener
	 */
	public void showDialog(Context context, String msg, OnClickListener onConfirmClickListener) {
		try {
			// Closing both dialogs first keeps one prompt on screen; without this, the old dialog
			// would stay open with no field left to dismiss it.
			closeDialog();
			closeProgressDialog();
			// Constructed with false here, whereas the two-listener paths in showReallyDialog pass
			// true; only the confirm button is wired on this path.
			mMyDialog = new MyAlertDialog(context, false);
			mMyDialog.setMessage(msg);
			mMyDialog.setCancelable(false);
			mMyDialog.setHideTitle(true);
			mMyDialog.setConfrimButtonText("确认");
			// Without a caller listener, the button closes the dialog; a supplied listener
			// replaces this default, so this class adds no close call of its own.
			if(onConfirmClickListener == null) {
				mMyDialog.setConfrimButtonListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						closeDialog();
					}
				});
			} else {
				mMyDialog.setConfrimButtonListener(onConfirmClickListener);
			}
			// Showing for a finishing Activity is skipped, yet the field still holds the unshown
			// dialog, so dialogIsShowing returns false and closeDialog still dismisses it.
			if(context instanceof Activity) {
				if(!((Activity)context).isFinishing()) mMyDialog.show();
			} else {
				mMyDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same steps as the String version, taking styled text as the message.
	 */
	public void showDialog(Context context, SpannableStringBuilder msg, OnClickListener onConfirmClickListener) {
		try {
			closeDialog();
			closeProgressDialog();
			mMyDialog = new MyAlertDialog(context, false);
			mMyDialog.setMessage(msg);
			mMyDialog.setCancelable(false);
			mMyDialog.setHideTitle(true);
			mMyDialog.setConfrimButtonText("确认");
			if(onConfirmClickListener == null) {
				mMyDialog.setConfrimButtonListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						closeDialog();
					}
				});
			} else {
				mMyDialog.setConfrimButtonListener(onConfirmClickListener);
			}
			if(context instanceof Activity) {
				if(!((Activity)context).isFinishing()) mMyDialog.show();
			} else {
				mMyDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示dialog
	 * @param context
	 * @param messageId
	 * @param onConfirmClickListener
	 * @param onCancelClickListener
	 */
	public void showDialog(Context context, int messageId, OnClickListener onConfirmClickListener, OnClickListener onCancelClickListener) {
		// The resource id becomes a string, then goes to the String overload, which shows the
		// close image.
		showDialog(context, context.getString(messageId), onConfirmClickListener, onCancelClickListener);
	}
	

	/**
	 * Two-button dialog with default button labels; showClose is passed straight to setImgClose.
	 */
	public void showDialog(Context context, String msg, OnClickListener onConfirmClickListener, OnClickListener onCancelClickListener, boolean showClose) {
		showReallyDialog(context, msg, "", "", onConfirmClickListener, onCancelClickListener, showClose);
	}
	
	/**
	 * 显示dialog
	 * @param context
	 * @param msg
	 * @param onConfirmClickListener
	 * @param onCancelClickListener
	 */
	public void showDialog(Context context, String msg, OnClickListener onConfirmClickListener, OnClickListener onCancelClickListener) {
		// Defaults showClose to true.
		showReallyDialog(context, msg, "", "", onConfirmClickListener, onCancelClickListener, true);
	}
	
	/**
	 * 显示dialog
	 * @param context
	 * @param msg
	 * @param confirmText
	 * @param onConfirmClickListener
	 * @param onCancelClickListener
	 */
	public void showDialog(Context context, String msg, String confirmText, OnClickListener onConfirmClickListener, OnClickListener onCancelClickListener) {
		// Passing "" as the cancel text keeps the dialog's own cancel label, because
		// showReallyDialog skips empty texts.
		showReallyDialog(context, msg, confirmText, "", onConfirmClickListener, onCancelClickListener, true);
	}
	
	public void showDialog(Context context, SpannableStringBuilder msg, String confirmText, String cancelText,  OnClickListener onConfirmClickListener, OnClickListener onCancelClickListener) {
		showReallyDialog(context, msg, confirmText, cancelText, onConfirmClickListener, onCancelClickListener, true);
	}
	
	/**
	 * 显示dialog
	 * @param context
	 * @param msg
	 * @param confirmText
	 * @param cancelText
	 * @param onConfirmClickListener
	 * @param onCancelClickListener
	 */
	public void showDialog(Context context, String msg, String confirmText, String cancelText,  OnClickListener onConfirmClickListener, OnClickListener onCancelClickListener) {
		showReallyDialog(context, msg, confirmText, cancelText, onConfirmClickListener, onCancelClickListener, true);
	}
	
	/**
	 * 显示dialog
	 * @param context
	 * @param msg
	 * @param confirmText
	 * @param cancelText
	 * @param onConfirmClickListener
	 * @param onCancelClickListener
	 * @param showClose
	 */
	private void showReallyDialog(Context context, String msg, String confirmText, String cancelText,  OnClickListener onConfirmClickListener, OnClickListener onCancelClickListener, boolean showClose) {
		try {
			closeDialog();
			closeProgressDialog();
			mMyDialog = new MyAlertDialog(context, true);
			mMyDialog.setMessage(msg);
			mMyDialog.setHideTitle(true);
			mMyDialog.setCancelable(false);
			mMyDialog.setImgClose(showClose);
			// Empty or null texts are skipped and leave MyAlertDialog's own labels, which is why
			// the overloads pass "" to mean the default.
			if(!TextUtils.isEmpty(confirmText)) mMyDialog.setConfrimButtonText(confirmText);
			if(!TextUtils.isEmpty(cancelText)) mMyDialog.setCancelButtonText(cancelText);
			
			if(onConfirmClickListener == null) {
				mMyDialog.setConfrimButtonListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						closeDialog();
					}
				});
			} else {
				mMyDialog.setConfrimButtonListener(onConfirmClickListener);
			}
			
			// Each button falls back on its own to a listener that only closes the dialog, so
			// passing null for either listener gives a plain dismiss.
			if(onCancelClickListener == null) {
				mMyDialog.setCancelButtonListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						closeDialog();
					}
				});
			} else {
				mMyDialog.setCancelButtonListener(onCancelClickListener);
			}
			
			if(context instanceof Activity) {
				if(!((Activity)context).isFinishing()) mMyDialog.show();
			} else {
				mMyDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示dialog
	 * @param context
	 * @param msg
	 * @param confirmText
	 * @param cancelText
	 * @param onConfirmClickListener
	 * @param onCancelClickListener
	 * @param showClose
	 */
	private void showReallyDialog(Context context, SpannableStringBuilder msg, String confirmText, String cancelText,  OnClickListener onConfirmClickListener, OnClickListener onCancelClickListener, boolean showClose) {
		// Same build-and-show order as the String version, taking styled text as the message.
		try {
			closeDialog();
			closeProgressDialog();
			mMyDialog = new MyAlertDialog(context, true);
			mMyDialog.setMessage(msg);
			mMyDialog.setHideTitle(true);
			mMyDialog.setCancelable(false);
			if(!TextUtils.isEmpty(confirmText)) mMyDialog.setConfrimButtonText(confirmText);
			if(!TextUtils.isEmpty(cancelText)) mMyDialog.setCancelButtonText(cancelText);
			
			if(onConfirmClickListener == null) {
				mMyDialog.setConfrimButtonListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						closeDialog();
					}
				});
			} else {
				mMyDialog.setConfrimButtonListener(onConfirmClickListener);
			}
			
			if(onCancelClickListener == null) {
				mMyDialog.setCancelButtonListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						closeDialog();
					}
				});
			} else {
				mMyDialog.setCancelButtonListener(onCancelClickListener);
			}
			
			if(context instanceof Activity) {
				if(!((Activity)context).isFinishing()) mMyDialog.show();
			} else {
				mMyDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * dialog是否显示中
	 * @return
	 */
	public boolean dialogIsShowing() {
		// True only while a dialog exists and is actually on screen, unlike
		// isProgressDialogShowing, which checks the reference only.
		return (mMyDialog != null && mMyDialog.isShowing());
	}
	
	/**
	 * 加载进度
	 * @param context
	 * @param messageId
	 */
	public void showProgressDialog(Context context, int messageId) {
		showProgressDialog(context, context.getString(messageId));
	}

	/**
	 * 加载进度
	 * @param context
	 * @param msg
	 */
	public void showProgressDialog(Context context, String msg) {
		// A delay of -1 means no auto-close, since only delays above 1000 ms schedule one.
		showProgressDialog(context, msg, false, -1);
	}
	
	/**
	 * 
	 * @param context
	 * @param messageId
	 * @param delayTime
	 */
	public void showProgressDialog(Context context, int messageId, long delayTime) {
		showProgressDialog(context, context.getString(messageId), false, delayTime);
	}
	
	/**
	 * 显示progressDialog
	 * @param context
	 * @param msg
	 * @param showMessage
	 * @param delayTime 大于1000毫秒时到时自动关闭
	 */
	public void showProgressDialog(Context context, String msg, boolean showMessage, long delayTime) {
		try {
			// Closing the old progress dialog first also cancels its timer; otherwise that earlier
			// timer could fire and dismiss this new dialog.
			closeProgressDialog();
			closeDialog();
			mMyProgressDialog = new MyProgressDialog(context);
			mMyProgressDialog.setMessage(msg);
			mMyProgressDialog.setCancelable(false);
			mMyProgressDialog.showMessage(showMessage);
			if(context instanceof Activity) {
				if(!((Activity)context).isFinishing()) mMyProgressDialog.show();
			} else {
				mMyProgressDialog.show();
			}
			
			// Delays of 1000 ms or less, including the -1 default, leave the dialog open until
			// closeProgressDialog is called; for example, 3000 closes it about three seconds after
			// it is shown.
			if(delayTime > 1000) {
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						closeProgressDialog();
					}
				}, delayTime);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 设置进度msg
	 * @param msg
	 */
	public void setProgressMsg(String msg) {
		// Has no effect when no progress dialog is open.
		if(mMyProgressDialog != null) mMyProgressDialog.setMessage(msg);
	}

	/**
	 * 设置是否隐藏标题
	 * @param b
	 */
	public void setHideTitle(Boolean b) {
		// Changes only the current alert dialog; every later show sets hide-title back to true.
		if(mMyDialog != null) mMyDialog.setHideTitle(b);
	}
	
	/**
	 * 设置进度msg
	 * @param context
	 * @param msgId
	 */
	public void setProgressMsg(Context context, int msgId) {
		if(mMyProgressDialog != null) mMyProgressDialog.setMessage(context.getString(msgId));
	}
	
	/**
	 * 关闭进度
	 */
	public void closeProgressDialog() {
		// The dismiss and the timer cancel sit in separate try blocks, so a failure while
		// dismissing still lets the timer be cancelled.
		try {
			if(mMyProgressDialog != null) {
				mMyProgressDialog.dismiss();
				mMyProgressDialog = null;
			}
		} catch (Exception e) {
		}

		try {
			if(mTimer != null) {
				// Cancelling here stops a pending auto-close once the dialog is closed by hand;
				// the timer's own task also reaches this line.
				mTimer.cancel();
				mTimer = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 判断进度
	 * @return
	 */
	public boolean isProgressDialogShowing() {
		// Tracks the reference only: true even when show was skipped for a finishing Activity, and
		// false after any close.
		return mMyProgressDialog != null;
	}
}
