/*
 * Shows the signed-in account's bind relations in a list and lets the user accept, withdraw or end
 * each one through a confirmation dialog. onCreate loads the account and wires the views. onStart
 * fetches the list on a worker thread when none is held, and onActivityResult or a "bind_fml"
 * broadcast fetches it again. Worker threads never touch views: they send results to MyHandler,
 * which replaces or trims the shared items list and refreshes FamilyShipAdapter on the main
 * thread. Replies go to the server through AccountHttp, and for general (non-WeChat) binds a
 * notice also goes to the peer through MsgHttpUtility.
 */
package com.eldevan.common.account.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.common.R;
import com.eldevan.common.account.AccountController;
import com.eldevan.common.account.AccountDB;
import com.eldevan.common.account.AccountHttp;
import com.eldevan.common.account.AccountModel;
import com.eldevan.common.account.BindshipModel;
import com.eldevan.common.msgloop.MsgHttpUtility;
import com.eldevan.common.msgloop.MsgModel;
import com.eldevan.common.network.HttpUtilities;
import com.eldevan.common.widget.CommonConfirmDialog;
import com.eldevan.common.widget.RuyiToast;
import com.eldevan.common.widget.TopBarView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 已绑定列表主界面。
 */
public class FamilyShipActivity extends Activity {
	private static final String TAG = "FamilyShipActivity";
	/**
	 * Broadcast action the receiver listens for while the activity is started; any such broadcast
	 * triggers a fresh fetch of the list.
	 */
	public static final String RECEIVE_ACTION_BIND_FAMILY = "bind_fml";
	/**
	 * Request code for BindMain; onActivityResult refetches only when this code comes back with
	 * RESULT_OK.
	 */
	protected static final int REQUEST_CODE_BINDING = 1;
	/**
	 * Message codes handled by MyHandler. MSG_GET_BINDSHIP_RESULT carries the fetched list in obj;
	 * MSG_REMOVE_BINDSHIP_RESULT carries the peer id in arg1.
	 */
	private static final int MSG_GET_BINDSHIP_RESULT = 1;
	private static final int MSG_CHANGE_BINDSHIP_RESULT = 2;
	private static final int MSG_REMOVE_BINDSHIP_RESULT = 3;

	private TopBarView mTitleLayoutView;
	private ListView mListView;
	private FamilyShipAdapter mAdapter;
	private LinearLayout mLayoutIng;
	private AccountController mAccountCtrl;
	/**
	 * Signed-in account, read in onCreate and read again on each confirm, so the jid and session
	 * id used in replies are re-read each time.
	 */
	private AccountModel accountModel = null;
	/**
	 * Shared between the handler and the adapter. Only MyHandler replaces or trims it, on the main
	 * thread; null means nothing has been fetched yet, and the adapter then reports zero rows.
	 */
	private List<BindshipModel> items = null;
	private Handler mHandler = null;
	private CommonConfirmDialog mConfirmDlg;
	private MyBroadcastReceiver mBindFamilyReceiver = null;
	private TextView mEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.familyshipactivity);
		// Built in onCreate on the main thread, so its messages and posted runnables run there.
		mHandler = new MyHandler();
		mAccountCtrl = AccountController.getInstance(this);
		accountModel = mAccountCtrl.getAccountInfo(this, false);
		// Without an account there is no jid to fetch with, so the activity closes before any view
		// is set up.
		if (accountModel == null) {
			Log.e(TAG, "getAccountInfo is null.");
			finish();
		} else {
			initview();
			// The progress layout stays visible until MyHandler receives a result.
			mLayoutIng.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passes the row's local _id and userJid to AccountDB.remoteBindship; MyHandler calls it after
	 * a withdrawn request is dropped from the list.
	 */
	public void tellDB(int _id, String userjId) {
		AccountDB.remoteBindship(this, _id, userjId);
	}

	private void getBindshipFromServer() {
		// Posted to the handler because this method is also called from worker threads (after a
		// confirm) and from the receiver, so the empty view's text is set on the main thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (HttpUtilities.isNetworkConnected(FamilyShipActivity.this)) {
					mEmptyView.setText(R.string.loading);
					mEmptyView.setOnClickListener(null);
				} else {
					// When offline, the empty view becomes a tap target that calls this method
					// again.
					mEmptyView.setText(R.string.no_network_click);
					mEmptyView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getBindshipFromServer();
						}
					});
				}
			}
		});
		// The fetch thread starts whether or not the network check passed.
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread. The new list goes through MSG_GET_BINDSHIP_RESULT, so it
				// replaces the whole list and reaches the adapter on the handler's thread.
				List<BindshipModel> fetched = mAccountCtrl.getBindListFromServer(FamilyShipActivity.this, accountModel.user_jid);
				Log.d(TAG, "items.size=" + fetched.size());
				Message msg = mHandler.obtainMessage(MSG_GET_BINDSHIP_RESULT, fetched);
				mHandler.sendMessage(msg);
			}
		});
		mThread.start();
	}

	public void initview() {

		mTitleLayoutView = (TopBarView) findViewById(R.id.family_titleView);
		// The option button on the top bar opens BindMain to add a new relation.
		mTitleLayoutView.setOptionLayoutVisible(true);
		mTitleLayoutView.setTitle(R.string.family_guanxi);
		mTitleLayoutView.setTitleSize();
		mTitleLayoutView.setOptionImageRes(R.drawable.add_icon_selector);
		mTitleLayoutView.setOnCancelListener(new TopBarView.OnCancelClickListener() {

			@Override
			public void onCancelClickListener() {
				finish();
			}
		});
		mTitleLayoutView.setOnOptionListener(new TopBarView.OnOptionClickListener() {

			@Override
			public void onOptionClickListener() {
				Intent intent = new Intent();
				intent.setClass(FamilyShipActivity.this, BindMain.class);
				startActivityForResult(intent, REQUEST_CODE_BINDING);
			}
		});

		mListView = (ListView) findViewById(R.id.family_list);
		mAdapter = new FamilyShipAdapter();
		mListView.setAdapter(mAdapter);
		// 设置item的分隔线。
		mListView.setDividerHeight(1);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// The network check runs before the dialog, so no confirm can be issued while
				// offline.
				if (!HttpUtilities.isNetworkConnected(FamilyShipActivity.this)) {
					RuyiToast.show(FamilyShipActivity.this, R.string.no_network);
				} else {
					BindshipModel model = (BindshipModel) mAdapter.getItem(position);
					doBindOrUnbindAction(model);
				}
			}
		});
		mEmptyView = (TextView) findViewById(R.id.tv_empty);
		// The list shows mEmptyView while the adapter reports zero rows, so the loading, offline
		// and no-bind texts set elsewhere appear in its place.
		mListView.setEmptyView(mEmptyView);
		mLayoutIng = (LinearLayout) findViewById(R.id.ingLayout);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refetches only when nothing is held, so returning to a filled list does not reload it;
		// binds and broadcasts refresh it through the other paths.
		if (items == null || items.size() == 0) {
			getBindshipFromServer();
		}
		// Registration is paired with onStop, so bind broadcasts are handled only while the
		// activity is started.
		registerBindFamilyReceiver(true);
	}

	@Override
	protected void onStop() {
		registerBindFamilyReceiver(false);
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_BINDING && resultCode == RESULT_OK) {
			getBindshipFromServer();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 注册或注销绑定关系变更广播
	 */
	private void registerBindFamilyReceiver(boolean doReg) {
		Log.d(TAG, "reg one kye=" + doReg);
		if (doReg) {
			// The receiver object is created once and reused on later onStart calls.
			if (mBindFamilyReceiver == null) {
				mBindFamilyReceiver = new MyBroadcastReceiver(this);
			}
			IntentFilter intentFilter = new IntentFilter(RECEIVE_ACTION_BIND_FAMILY);
			registerReceiver(mBindFamilyReceiver, intentFilter);
		} else {
			if (mBindFamilyReceiver != null) {
				unregisterReceiver(mBindFamilyReceiver);
			}
		}
	}

	/**
	 * Holds the activity weakly, so a registered receiver does not keep it alive; if the activity
	 * has already been collected, the broadcast is ignored.
	 */
	public static class MyBroadcastReceiver extends BroadcastReceiver {
		private WeakReference<FamilyShipActivity> mRef = null;

		public MyBroadcastReceiver(FamilyShipActivity outer) {
			mRef = new WeakReference<FamilyShipActivity>(outer);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			FamilyShipActivity outer = mRef.get();
			if (outer != null) {
				outer.getBindshipFromServer();
			}
		}
	}

	private void doBindOrUnbindAction(final BindshipModel model) {
		// A dialog already on screen blocks a second one from repeated taps.
		if (mConfirmDlg != null && mConfirmDlg.isShowing()) {
			return;
		}
		// BINDSTATUS_DISAGREE is a pending request. ACTION_POSITIVE marks a request this user sent
		// (the adapter shows it as waiting for the other side), so confirming here withdraws it.
		if (model.bindStatus == BindshipModel.BINDSTATUS_DISAGREE) {
			if (model.positive == BindshipModel.ACTION_POSITIVE) {
				mConfirmDlg = new CommonConfirmDialog(this);
				mConfirmDlg.setTitleTip(getString(R.string.cancel_option));
				mConfirmDlg.setContent(getString(R.string.is_cancel_request_bind, model.peer_nickname));
				mConfirmDlg.setBtnStr(getString(R.string.save));
				mConfirmDlg.setButtonBackground(R.drawable.dialog_warning_selector);
				mConfirmDlg.setOnConfirmListener(new CommonConfirmDialog.OnConfirmListener() {

					@Override
					public void onConfirm() {
						mConfirmDlg.dismiss();
						mLayoutIng.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Runs off the main thread, so the row removal is handed to the
								// handler instead of editing items here.
								accountModel = mAccountCtrl.getAccountInfo(FamilyShipActivity.this, false);
								if (accountModel == null) {
									Log.d(TAG, "doBindOrUnbindAction, but account == null");
								} else {
									// Withdrawing always replies with code 0. For WeChat binds the
									// own jid goes before the peer id; for general binds the peer
									// id goes first and the peer also gets a notice.
									if (model.bindType == BindshipModel.BINDTYPE_WEXIN) {
										AccountHttp.replyWeixinBindRequest(FamilyShipActivity.this, 0,
												accountModel.user_jid, model.bindUserJidOrWexinId, accountModel.sessionId);
									} else {
										AccountHttp.replyGeneralBindRequest(FamilyShipActivity.this, 0,
												String.valueOf(model.bindUserJidOrWexinId), accountModel.user_jid,
												accountModel.sessionId);
										MsgHttpUtility mMsgHttpClient = MsgHttpUtility
												.getInstance(FamilyShipActivity.this);
										mMsgHttpClient.sendMessage(MsgModel.ACTION_LAUNCHER_BIND_FAMILY, accountModel.user_jid, String.valueOf(model.bindUserJidOrWexinId),
												getString(R.string.peer_unbind_to_you, accountModel.user_jid));
									}
									// Unlike the other confirm path, this one does not refetch; it
									// removes the matching row locally through
									// MSG_REMOVE_BINDSHIP_RESULT.
									Message msg = mHandler.obtainMessage(MSG_REMOVE_BINDSHIP_RESULT);
									msg.arg1 = model.bindUserJidOrWexinId;
									mHandler.sendMessage(msg);
								}
							}
						}).start();
					}
				});
				mConfirmDlg.display();
				return;
			}
			// A pending request that this user did not send: the dialog asks to accept it.
			mConfirmDlg = new CommonConfirmDialog(this);
			mConfirmDlg.setTitleTip(getString(R.string.bind_sure));
			mConfirmDlg.setContent(getString(R.string.is_agree_bind, model.peer_nickname));
			mConfirmDlg.setBtnStr(getString(R.string.save));
			mConfirmDlg.setButtonBackground(R.drawable.dialog_default_selector);
		} else {
			// Any status other than BINDSTATUS_DISAGREE is treated as an existing bind, and the
			// dialog asks to end it.
			mConfirmDlg = new CommonConfirmDialog(this);
			mConfirmDlg.setTitleTip(getString(R.string.unbind_sure));
			mConfirmDlg.setContent(getString(R.string.is_agree_unbind, model.peer_nickname));
			mConfirmDlg.setBtnStr(getString(R.string.save));
			mConfirmDlg.setButtonBackground(R.drawable.dialog_warning_selector);
		}
		mConfirmDlg.setOnConfirmListener(new CommonConfirmDialog.OnConfirmListener() {

			@Override
			public void onConfirm() {
				mConfirmDlg.dismiss();
				mLayoutIng.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {

					@Override
					public void run() {
						accountModel = mAccountCtrl.getAccountInfo(FamilyShipActivity.this, false);
						if (accountModel == null) {
							Log.d(TAG, "doBindOrUnbindAction, but account == null");
							return;
						}
						if (model.bindType == BindshipModel.BINDTYPE_WEXIN) {
							// The reply code is 0 when the bind was already agreed (ending it) and
							// 1 otherwise (accepting). Example: a pending request from peer 1234
							// sends 1; an existing bind with 1234 sends 0.
							AccountHttp.replyWeixinBindRequest(FamilyShipActivity.this,
									model.bindStatus == BindshipModel.BINDSTATUS_AGREE ? 0 : 1, accountModel.user_jid,
									model.bindUserJidOrWexinId, accountModel.sessionId);
						} else {
							// When positive is ACTION_NEGATIVE the own jid goes first and the peer id
							// second, which is the reverse of the other general-bind calls.
							if (model.positive == BindshipModel.ACTION_NEGATIVE) {
								AccountHttp.replyGeneralBindRequest(FamilyShipActivity.this, model.bindStatus == BindshipModel.BINDSTATUS_AGREE ? 0 : 1,
										accountModel.user_jid, String.valueOf(model.bindUserJidOrWexinId),
										accountModel.sessionId);
							} else {
								AccountHttp.replyGeneralBindRequest(FamilyShipActivity.this, model.bindStatus == BindshipModel.BINDSTATUS_AGREE ? 0 : 1,
										String.valueOf(model.bindUserJidOrWexinId), accountModel.user_jid,
										accountModel.sessionId);
							}
							MsgHttpUtility mMsgHttpClient = MsgHttpUtility.getInstance(FamilyShipActivity.this);
							// The peer's notice follows the same choice: a pending request gets
							// the agree text and an existing bind the unbind text, both formatted
							// with the own jid.
							mMsgHttpClient.sendMessage(
									MsgModel.ACTION_LAUNCHER_BIND_FAMILY,
									accountModel.user_jid,
									String.valueOf(model.bindUserJidOrWexinId),
									model.bindStatus == BindshipModel.BINDSTATUS_DISAGREE ? getString(R.string.peer_agree_to_bind,
											accountModel.user_jid) : getString(R.string.peer_unbind_to_you,
											accountModel.user_jid));
						}
						// Refetches the whole list after the reply, so the row's new state comes
						// from the server rather than from a local edit.
						getBindshipFromServer();
					}
				}).start();
			}
		});
		mConfirmDlg.setOnCancelListener(new CommonConfirmDialog.OnCancelListener() {
			@Override
			public void onCancel() {
				mConfirmDlg.dismiss();
			}
		});
		mConfirmDlg.display();
	}

	/**
	 * Reads the activity's items list directly, so it shows whatever MyHandler last stored; each
	 * change must be followed by notifyDataSetChanged.
	 */
	class FamilyShipAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater = null;

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// The ListView asks only for positions below getCount, so items is non-null whenever
			// this runs.
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			ViewHolder holder;
			// Row views are recycled. A ViewHolder is stored in the tag on first inflation so
			// later rows skip findViewById.
			if (contentView == null) {
				holder = new ViewHolder();
				if (layoutInflater == null) {
					// The inflater is fetched lazily on the first row and kept for the adapter's
					// lifetime.
					layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				contentView = layoutInflater.inflate(R.layout.account_list_item, null);
				holder.userImage = (ImageView) contentView.findViewById(R.id.userImage);
				holder.stateBtn = (Button) contentView.findViewById(R.id.shareBtn);
				holder.userName = (TextView) contentView.findViewById(R.id.userName);
				holder.userJidOrWexinId = (TextView) contentView.findViewById(R.id.userJid);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			BindshipModel model = items.get(position);
			// A null or empty nickname shows the not-set text instead.
			holder.userName.setText((model.peer_nickname == null || model.peer_nickname.length() <= 0) ? getString(R.string.not_set_nickname) : model.peer_nickname);
			// Only BINDTYPE_RUYIUSER shows the member id. Every other type is shown as a WeChat
			// relation.
			if (model.bindType == BindshipModel.BINDTYPE_RUYIUSER) {
				holder.userJidOrWexinId
						.setText(String.format(getString(R.string.bind_search_ruyimember), model.bindUserJidOrWexinId));
			} else {
				holder.userJidOrWexinId.setText(getString(R.string.wechat_relation));
			}

			// Agreed binds get the blue label. Any other status is shown as pending in green, with
			// text saying which side must act.
			if (model.bindStatus == BindshipModel.BINDSTATUS_AGREE) {
				holder.stateBtn.setText(getString(R.string.thrid_bind));
				holder.stateBtn.setTextColor(getResources().getColor(R.color.color_blue));
				holder.stateBtn.setBackgroundResource(R.drawable.list_btn_blue);
			} else {
				if (model.positive == BindshipModel.ACTION_POSITIVE) {
					holder.stateBtn.setText(getString(R.string.wait_other_agree));
				} else {
					holder.stateBtn.setText(getString(R.string.wait_me_agree));
				}
				holder.stateBtn.setTextColor(getResources().getColor(R.color.color_green));
				holder.stateBtn.setBackgroundResource(R.drawable.list_btn_green);
			}

			// iconResLocal is used as an index into accountIconLocal, so it must fall within that
			// array's bounds.
			holder.userImage.setImageResource(AccountController.accountIconLocal[model.iconResLocal]);
			return contentView;
		}

		private class ViewHolder {
			ImageView userImage;
			Button stateBtn;
			TextView userName;
			TextView userJidOrWexinId;
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_BINDSHIP_RESULT:
				// Replaces the list as a whole. A null result leaves the empty view's loading
				// text; only an empty list switches it to the no-bind text.
				items = (List<BindshipModel>) msg.obj;
				mLayoutIng.setVisibility(View.GONE);
				if (items != null && items.size() == 0) {
					mEmptyView.setText(R.string.no_bind);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_CHANGE_BINDSHIP_RESULT:
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_REMOVE_BINDSHIP_RESULT:
				mLayoutIng.setVisibility(View.GONE);
				if (items != null) {
					int userjid = msg.arg1;
					// Removes only the first row whose peer id equals arg1, then updates the local
					// database. Example: arg1 1234 with rows for 5678 and 1234 removes index 1 and
					// stops.
					for (int i = 0; i < items.size(); i++) {
						BindshipModel model = items.get(i);
						if (model.bindUserJidOrWexinId == userjid) {
							items.remove(i);
							tellDB(model._id, model.userJid);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
}
