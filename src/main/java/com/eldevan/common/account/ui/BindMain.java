/*
 * Lets the signed-in user look up another account by its jid and send it a bind request. A search
 * is checked on the UI thread, run on a worker thread, and its outcome is posted back through
 * mHandle onto the main looper. A found account is put at the top of AccountAdapter's list. Each
 * row's bind button runs doBindAction, which uses the same worker-then-post pattern; on success it
 * messages the peer and closes the screen. A row's image opens a confirmation dialog that removes
 * the row from the adapter.
 */
package com.eldevan.common.account.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevan.common.R;
import com.eldevan.common.account.AccountController;
import com.eldevan.common.account.AccountModel;
import com.eldevan.common.msgloop.MsgHttpUtility;
import com.eldevan.common.msgloop.MsgModel;
import com.eldevan.common.network.HttpUtilities;
import com.eldevan.common.widget.CommonConfirmDialog;
import com.eldevan.common.widget.RuyiToast;
import com.eldevan.common.widget.TopBarView;

import java.util.ArrayList;

public class BindMain extends Activity {

    private String         TAG             = "BindMain";

    private TopBarView     mTitleLayoutView;

    // 搜索家庭成员
    private EditText       mSearchEditor;
    // 搜索到的列表
    private LinearLayout   mListLayout;
    private ListView       mListView;
    
    private AccountController mAccountCtrl = null;
    /**
     * The current account, loaded once in onCreate. Its user_jid blocks searching for oneself and
     * is the sender in bind requests.
     */
    private AccountModel   accountModel    = null;

    private AccountAdapter mListAdapter;

    /**
     * Bound to the main looper, so runnables posted from the worker threads may update views.
     */
    Handler                mHandle         = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.bind_main);
        mAccountCtrl = AccountController.getInstance(this);
        accountModel = mAccountCtrl.getAccountInfo(this, false);

        initTopbarView();

        Button searchBtn = (Button) findViewById(R.id.bindSearchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // mSearchEditor is assigned later in onCreate, but this runs only on a click,
                // after it is set.
                String ruyiJid = mSearchEditor.getText().toString();

                // Input must have at least two characters: "a" shows the hint, "ab" goes on to
                // doSearchAction.
                if (ruyiJid.length() <= 1)
                    RuyiToast.show(BindMain.this, R.string.bind_search_hint);
                else
                    doSearchAction(ruyiJid);
            }
        });

        mSearchEditor = (EditText) findViewById(R.id.ruyi_jid_edittext);
        initListview();
    }

    private void doSearchAction(final String ruyiJid) {

        if (!HttpUtilities.isNetworkConnected(this)) {
            RuyiToast.show(this, R.string.no_network);

        } else if (accountModel.user_jid.equals(ruyiJid)) {
            RuyiToast.show(this, getString(R.string.current_search_self));

        } else {
            // The editor is cleared and disabled until the posted result re-enables it; both
            // result branches do so.
            mSearchEditor.setText("");
            mSearchEditor.setEnabled(false);
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    final AccountModel model = AccountController.getInstance(BindMain.this).searchUser(BindMain.this, ruyiJid);

                    // A null model is reported as a network problem, while a model with an empty
                    // jid means no such member.
                    if (model != null) {
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                if (model.user_jid.length() > 0) {
                                    mListLayout.setVisibility(View.VISIBLE);
                                    // appendData moves an already listed jid to the top instead of
                                    // adding a duplicate.
                                    mListAdapter.appendData(model);
                                    RuyiToast.show(BindMain.this, getString(R.string.find_user));
                                    
                                    restoreAccountList();

                                } else 
                                    RuyiToast.show(BindMain.this, getString(R.string.bind_search_no_member));

                                mSearchEditor.setEnabled(true);
                            }
                        });

                    } else {
                        mHandle.post(new Runnable() {

                            @Override
                            public void run() {
                                RuyiToast.show(BindMain.this, R.string.no_network);
                                mSearchEditor.setEnabled(true);
                            }
                        });                        
                    }
                }
            });
            th.start();
        }
    }

    private void doBindAction(final String ruyiJid) {
        if (!HttpUtilities.isNetworkConnected(this)) {
            RuyiToast.show(this, R.string.no_network);

        } else {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The bind call blocks, so it runs off the UI thread, and its state is posted
                    // back through mHandle.
                    final int state = mAccountCtrl.bindRuyiUser(BindMain.this,
                            accountModel.user_jid, ruyiJid);

                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            // E_SUCESS means the bind request was accepted. The peer is then
                            // notified through MsgHttpUtility and the screen closes with RESULT_OK.
                            // E_EXIST means a request already exists.
                            if (state == AccountController.E_SUCESS) {
                                MsgHttpUtility.getInstance(BindMain.this).sendMessage(
                                        MsgModel.ACTION_LAUNCHER_BIND_FAMILY,
                                        accountModel.user_jid, ruyiJid, BindMain.this.getString(
                                                R.string.peer_request_to_bind,
                                                accountModel.user_jid));
                                RuyiToast.show(BindMain.this, R.string.apply_bind_success);
                                setResult(RESULT_OK);
                                finish();

                            } else if (state == AccountController.E_EXIST) {
                                RuyiToast.show(BindMain.this, R.string.apply_bind_already);

                            } else {
                                RuyiToast.show(BindMain.this, R.string.apply_bind_fail);
                            }
                        }
                    });
                }
            });
            th.start();

        }
    }

    private void initListview() {
        // The views and adapter are created only once, even if this method runs again.
        if (mListLayout == null) {
            mListLayout = (LinearLayout) findViewById(R.id.recent_layout);
            mListView = (ListView) mListLayout.findViewById(R.id.recent_listview);

            mListAdapter = new AccountAdapter(this);
            mListView.setAdapter(mListAdapter);
            mListView.setDividerHeight(1);
        }

        String record = null;
        
        // With no record, the list area stays invisible until a search adds a result.
        if (record == null || record.length() == 0)
            mListLayout.setVisibility(View.INVISIBLE);
        else {            
            ArrayList<AccountModel> accountList = new ArrayList<AccountModel>();
            // Entries are separated by ';' and fields by ','. An entry with exactly three fields
            // (jid, nickname, icon) becomes a model, so "a,Ann,2;b,Bob" yields one model, for "a".
            String[] userList = record.split(";");
            if(userList != null){
                for(int i = 0; i < userList.length; i++){
                    String[] userinfos = userList[i].split(",");
                    if(userinfos != null && userinfos.length == 3){
                        AccountModel model = new AccountModel();
                        model.user_jid = userinfos[0];
                        model.nickname = userinfos[1];
                        model.icon = Integer.valueOf(userinfos[2]);
                        accountList.add(model);
                    }
                }                    
            }
            
            // If no entry parses, the list stays invisible rather than showing an empty frame.
            if(accountList.size() == 0)
                mListLayout.setVisibility(View.INVISIBLE);
            else{
                mListAdapter.updateData(accountList);
                mListLayout.setVisibility(View.VISIBLE);
            }   
        }
    }

    private void restoreAccountList() {
    }

    private void initTopbarView() {
        mTitleLayoutView = (TopBarView) findViewById(R.id.bindTopbarView);

        mTitleLayoutView.setOptionLayoutVisible(false);
        mTitleLayoutView.setTitle(R.string.bind_familymember_title);
        mTitleLayoutView.setTitleSize();
        mTitleLayoutView.setOnCancelListener(new TopBarView.OnCancelClickListener() {

            @Override
            public void onCancelClickListener() {
                finish();
            }
        });
    }

    private void updateAvatar(ImageView mAvatar, int icon) {

        // A negative icon means no chosen avatar and falls back to the default picture; any other
        // value is mapped by AccountController.
        if (icon < 0) {
            mAvatar.setImageResource(R.drawable.avatar_pic_default);

        } else {
            mAvatar.setImageResource(AccountController.getAccountAvatar(icon));
        }
    }

    public class AccountAdapter extends BaseAdapter {
        /**
         * Replaced as a whole by updateData, which keeps the caller's list itself, not a copy.
         */
        private ArrayList<AccountModel> infos = new ArrayList<AccountModel>();
        private LayoutInflater          layoutInflater;

        public AccountAdapter(Context context) {
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /** 通过索引删除一个账户 */
        public AccountModel remove(int position) {
            // Later items shift down one index, and the view is refreshed so every row rebinds
            // with its new position.
            AccountModel model = infos.remove(position);
            notifyDataSetChanged();
            return model;
        }

        /** 追加列表项 **/
        public boolean appendData(AccountModel model) {
            // Matches by jid only, so a newer model for the same jid replaces the older one. For
            // example, a list [b, a] with a appended becomes [a, b].
            for (int i = 0; i < infos.size(); i++) {
                AccountModel account = infos.get(i);
                if (account.user_jid.equals(model.user_jid)) {
                    infos.remove(i);
                    break;
                }
            }
            infos.add(0, model);// 继续从头往后插入

            notifyDataSetChanged();

            return false;
        }

        public void updateData(ArrayList<AccountModel> list) {
            infos = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            // Guards against a null list passed to updateData.
            return infos == null ? 0 : infos.size();
        }

        public Object getItem(int position) {

            return infos.get(position);
        }

        public long getItemId(int position) {

            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: the child views are looked up once per inflated row and then
            // reused through the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.account_list_item, null);
                holder = new ViewHolder();
                holder.userImage = (ImageView) convertView.findViewById(R.id.userImage);
                holder.shareBtn = (Button) convertView.findViewById(R.id.shareBtn);
                holder.userName = (TextView) convertView.findViewById(R.id.userName);
                holder.userJid = (TextView) convertView.findViewById(R.id.userJid);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            final AccountModel account = infos.get(position);

            // The image acts as the row's remove control, so it always shows the delete icon
            // rather than an avatar.
            holder.userImage.setImageResource(R.drawable.delete);
            final String jid = account.user_jid;
            // Falls back to the jid when the nickname is null or empty.
            holder.userName.setText(account.nickname != null && account.nickname.length() != 0 ? account.nickname
                    : jid);
            holder.userJid.setText(String
                    .format(getString(R.string.bind_search_ruyimember), account.user_jid));

            holder.shareBtn.setText(R.string.bind);
            holder.shareBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Binds the jid captured when this row was last drawn.
                    doBindAction(jid);
                }
            });

            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removal uses the position from the row's last getView. After a removal the
                    // adapter notifies, so the remaining rows are redrawn and get fresh positions.
                    final int pos = position;

                    final CommonConfirmDialog confirmDialog = new CommonConfirmDialog(
                            BindMain.this);
                    confirmDialog.setTitleTip(getString(R.string.bind_recents_remove));
                    confirmDialog.setContent(getString(R.string.bind_recents_remove_message));
                    confirmDialog.setBtnStr(getString(R.string.bind_recents_remove_confirm));
                    confirmDialog.setButtonBackground(R.drawable.dialog_warning_selector);
                    confirmDialog.setOnConfirmListener(new CommonConfirmDialog.OnConfirmListener() {
                        
                        @Override
                        public void onConfirm() {
                            mListAdapter.remove(pos);
                            restoreAccountList();
                        }
                    });
                    confirmDialog.display();
                }
            });

            return convertView;
        }

        public ArrayList<AccountModel> getDatas() {
            return infos;
        }

        private class ViewHolder {
            ImageView userImage;
            Button    shareBtn;
            TextView  userName;
            TextView  userJid;
        }
    }

}
