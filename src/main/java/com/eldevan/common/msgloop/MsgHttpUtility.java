/*
 * Sends app messages to a notification server in the background. One process-wide instance is
 * created from the first context passed to getInstance, and it holds a single-thread executor, so
 * posts run one at a time in the order they were submitted. sendMessage checks the network and the
 * account on the caller's thread, then queues a task that wraps sender, receiver, action and
 * content in a request, posts it and only logs the outcome.
 */
package com.eldevan.common.msgloop;

import android.content.Context;
import android.util.Log;

import com.eldevan.common.account.AccountController;
import com.eldevan.common.account.AccountModel;
import com.eldevan.common.constants.URLConfig;
import com.eldevan.common.network.HttpUtilities;
import com.eldevan.common.utils.NewJsonUtil;
import com.eldevan.common.utils.ResponseJson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgHttpUtility {
	private static final String TAG = "MsgController";
	/**
	 * Actions are grouped in blocks of this size; dividing and then multiplying by it gives the
	 * base of the block.
	 */
	public static final int MSG_ACTION_ID_SPAN=1000;
	private static MsgHttpUtility s_instance = null;	
    private Context mContext;    
    private ExecutorService generalWorker = Executors.newSingleThreadExecutor();
    
	private MsgHttpUtility(Context context) {
        this.mContext = context;
    	Log.d(TAG, "constructor: MsgController()");
	}

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static synchronized  MsgHttpUtility getInstance(Context context) {
        if ( s_instance == null ) {
            s_instance = new MsgHttpUtility(context);
        }
        return s_instance;
    }    


	/**
	 * Returns -1 with no network, -2 with no account and 1 once the post is queued. A 1 does not
	 * mean the server accepted the message, because the worker only logs the result.
	 */
	public int sendMessage( 
		final int action,final String sender,final String receiver,final String content){
		if (!HttpUtilities.isNetworkConnected(mContext)){
		    Log.e(TAG, "generateMessage, but no network.");
            return -1;
		}else{
		    // Integer division drops the low digits: action 1003 gives 1003/1000 = 1, times 1000 =
		    // 1000. The value is only logged.
		    final int app_type=action/MSG_ACTION_ID_SPAN * MSG_ACTION_ID_SPAN;
		    Log.e(TAG, "generateMessage:action="+action+", apptype="+app_type+
		        ". sender("+sender+").receiver("+receiver+")");
	        final AccountModel account = AccountController.getInstance(mContext)
	                .getAccountInfo(mContext,true);
	        if(account == null){
	            Log.e(TAG, "generateMessage, but no account.");
	            return -2;
	        }
	        // The account and the arguments are captured as finals and read later on the worker
	        // thread.
	        generalWorker.submit(new Runnable() {
	            public void run() {		            
	            NewJsonUtil json = new NewJsonUtil(mContext);                       
	            JSONObject reqObject = new JSONObject();
	            try { 
	                reqObject.put("sender", sender);	                 
	                reqObject.put("receiver", receiver);
	                reqObject.put("action", action);
	                reqObject.put("message", content);
	                                            
	                String reqJson=json.generateRequest("generateMessage", "mid",
	                        "aid", "15511", account.sessionId, reqObject);
	                List<NameValuePair> params = new ArrayList<NameValuePair>();
	                // The whole request JSON is sent as one form field named data.
	                params.add(new BasicNameValuePair("data", reqJson));
	                HttpUtilities utilHttp = new HttpUtilities(mContext);
	                String result = utilHttp.getResultUsePost(params,
	                        URLConfig.getNotifictionUrl(false));			
	                if(result == null || result.length() == 0){
	                    Log.e(TAG, "generateMessage: fail post: " + result);
	                } else {
	                    NewJsonUtil util = new NewJsonUtil(mContext);
						ResponseJson respond = util.parseResponsedJson( result );
						// A head result of 1 is the only success value; any other value is logged
						// with the raw response.
						if (respond.head.result != 1) {
						    Log.e(TAG, "generateMessage: result not success."
                                +"result="+result);
						} else {
						    Log.d(TAG, "generateMessage: success post receiver!!"+ receiver );
						}	                   
	                }		                
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }                  
	            }
	        });                  
			return 1;			
		}
	}    

}
