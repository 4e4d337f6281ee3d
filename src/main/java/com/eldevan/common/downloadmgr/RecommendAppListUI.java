/*
 * Shows a list of recommended apps fetched from a server. On create it lays out the title bar and
 * the list, and binds an adapter that starts with no data. Only when a network is connected does
 * it start a background thread that downloads and parses the list. That thread posts a start
 * message, stores the parsed list in mApkList, then posts a done message; a handler on the main
 * looper toggles the progress bar and, for a non-empty list, pushes it into the adapter. Without a
 * network the list is hidden, the no-network layout is shown and no load runs.
 */
package com.eldevan.common.downloadmgr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eldevan.common.R;
import com.eldevan.common.constants.URLConfig;
import com.eldevan.common.downloadmgr.tool.DownloadUtils;
import com.eldevan.common.downloadmgr.tool.HttpHead;
import com.eldevan.common.ui.BaseActivity;
import com.eldevan.common.utils.JsonUtil;
import com.eldevan.common.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAppListUI extends BaseActivity {
    private final static String TAG="DownloadRecommenUI";
    
    private CommonAppListAdapter listAdapter;
    protected TopBarView mTitleBar;  
    protected ListView mAppsRecommendList;
    private ProgressBar mProgressBar;
    /**
     * Written by the load thread and read by the handler on the main thread; the done message is
     * sent only after the assignment, so the handler reads the finished result. Stays null when
     * the download or parsing fails.
     */
    private List<DownloadModel> mApkList = null;
    /**
     * Message codes for MyEventHandler: start shows the progress bar, done hides it and applies
     * the loaded list.
     */
    private final int HANDLER_LOAD_APPS_START = 10;
    private final int HANDLER_LOAD_APPS_DONE = 11;
    private LinearLayout mNoNetworkLayout;

    
    private MyEventHandler mEventHandler;
    
    public RecommendAppListUI() {
        super();
        // Created in the constructor on the main looper, so the handler exists before onCreate can
        // start the load thread, and its messages run on the UI thread.
        mEventHandler = new MyEventHandler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.recommend_applist);     
        
        mTitleBar = (TopBarView) findViewById(R.id.topBarView);
        mAppsRecommendList = (ListView)findViewById(R.id.listView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar_loadingData);
                
        initTitleBar();
        
        // mApkList is still null at this point; the adapter is filled later through upData when
        // loading finishes.
        listAdapter = new CommonAppListAdapter(this, mApkList) ;
        mAppsRecommendList.setAdapter(listAdapter); 
        // Every row opens the same download manager screen in a fixed package and class, whatever
        // position was tapped; a failure to start it is only logged.
        mAppsRecommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent startIntent = new Intent();
                    startIntent.setClassName("com.yaoo.qlauncher","com.eldevan.common.downloadmgr.DownloadMgrUI");
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    RecommendAppListUI.this.startActivity(startIntent);
                } catch (Exception e) {
                    Log.e(TAG, "Activity start failed. e="+e.toString());
                }
            }             
        });
        
        mNoNetworkLayout = (LinearLayout) findViewById(R.id.networkLayout);        
        // Connectivity is checked once at creation; nothing here starts the load again if a
        // network appears later.
        if (DownloadUtils.isNetworkConnection(this)) {
            mNoNetworkLayout.setVisibility(View.GONE);
            mAppsRecommendList.setVisibility(View.VISIBLE);
            AppsLoadThread loadThread = new AppsLoadThread();
            loadThread.start();
        } else {
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mAppsRecommendList.setVisibility(View.GONE);
        }

    }
    
    /*----------------titlebar method---------------*/
    protected void initTitleBar() {
        mTitleBar.setTitle(R.string.recommendApps);
        mTitleBar.setTitleSize();
        mTitleBar.setTitleColor(Color.WHITE);    
        mTitleBar.setOnCancelListener(new TopBarView.OnCancelClickListener() {           
            @Override
            public void onCancelClickListener() {
                RecommendAppListUI.this.finish();
            }
        });
    }
    
    private class AppsLoadThread extends Thread  {

        @Override
        public void run() {
            super.run();
          
            mEventHandler.sendEmptyMessage(HANDLER_LOAD_APPS_START);
            // The blocking HTTP call runs on this thread, off the main thread; the stored result
            // may be null.
            mApkList = loadRecommendApps(RecommendAppListUI.this,URLConfig.getRecommandUrl());
            mEventHandler.sendEmptyMessage(HANDLER_LOAD_APPS_DONE);
        }
    }
    /**
     * Fetches JSON from localUrl and maps each element of its body array to a DownloadModel.
     * Returns null when the response is null or empty, when parsing throws, or when the array is
     * empty. Each entry must hold id, name, packageName, size, icon and url; id and size are
     * parsed as integers, and icon and url are appended to the configured base URLs, so an icon
     * value a.png becomes the icon base followed by a.png.
     */
    public List<DownloadModel> loadRecommendApps(Context context,String localUrl) {
        HttpHead httpRequest = new HttpHead(); 
        String result = httpRequest.getResultByUrl(context,localUrl);
        List<DownloadModel> beanData = null;
        String mObjs = null;
        List<Map<String, Object>> mapList = null;
        if(result == null || result.length() == 0 ){
            return null;
        }else{
            
            try {
                JSONObject object = new JSONObject(result);
                mObjs = object.getJSONArray("body").toString();   
                mapList = JsonUtil.getList(mObjs);
            } catch (JSONException e) {
                Log.e(TAG,"recommdn app list.e="+e.toString());
            }
        }
        if(mapList != null && mapList.size()>0 ){
            beanData = new ArrayList<DownloadModel>() ;
            Map<String, Object> map;
            DownloadModel bean ;
            int count = mapList.size();
            for(int i = 0;i<count;i++){
                map = mapList.get(i);
                bean = new DownloadModel();
                bean.id=Integer.parseInt(map.get("id").toString());
                bean.name = map.get("name").toString();
                bean.packageName=map.get("packageName").toString();
                bean.filesize=Integer.parseInt(map.get("size").toString());
                bean.icon = URLConfig.getIconDownloadUrl() + map.get("icon").toString();
                bean.url = URLConfig.getAppDownloadUrl() + map.get("url").toString();                                             
                beanData.add(bean) ;
            }
        }
        return beanData;
    }

    @Override
    public void onResume() {
        super.onResume();
        listAdapter.notifyDataSetChanged();
    }

    
    private class MyEventHandler extends Handler {

        public MyEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOAD_APPS_START:{
                    mProgressBar.setVisibility(View.VISIBLE);           
                	break;
                }

                case HANDLER_LOAD_APPS_DONE:{
                    mProgressBar.setVisibility(View.GONE);
                    // An empty or failed result leaves the adapter untouched, so only the progress
                    // bar goes away.
                    if(mApkList != null && mApkList.size()>0){
                        listAdapter.upData(mApkList);
                        listAdapter.notifyDataSetChanged();
                    }
                    break;         
                }
            }
        }
    }
}
