/*
 * Message record that components can pass to each other as a Parcelable, with intent extra keys
 * and action codes grouped by feature in blocks of 1000. Parcelling writes and reads a fixed
 * subset of the fields in one shared order. Two helpers derive a block base and a sub-type from
 * the action code.
 */
package com.eldevan.common.msgloop;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgModel implements Parcelable {
    public int same_count, id, pid;

    public String sender, receiver, content;

    /**
     * A new model starts as unhandled unless a caller or a parcel sets status.
     */
    public int ptype, status = STATUS_UNHANDLE;

    public String date;

    public String sender_nickname, receiver_nickname;

    public int action, action_type, action_sub_type;
    
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MSG_MODEL = "msgModel";
    public static final String EXTRA_MISS_CONTENT = "miss_content";
    public static final String EXTRA_SENDER = "sender";
    public static final String EXTRA_RECEIVER = "receiver";
    public static final String EXTRA_RECEIVER_NAME = "recv_name";
    public static final String EXTRA_SENDER_NICKNAME = "sender_nickname";
    public static final String EXTRA_SENDER_ICON = "sendericon";
    public static final String EXTRA_MSG_CENTER = "msgcenter";

    public static final int STATUS_UNHANDLE = 0;
    public static final int STATUS_HANDLE = 1;
    
    /**
     * The same block size that MsgHttpUtility uses.
     */
    public static final int MSG_ACTION_ID_SPAN=1000;

    public static final int ACTION_ALL=0;

    /**
     * Block bases end in 000, and paired request and reply codes follow as odd then even, as with
     * 1001 and 1002.
     */
    public static final int ACTION_LAUNCHER=1000;
    public static final int ACTION_LAUNCHER_APP=1001;	
    public static final int ACTION_LAUNCHER_APP_REPLY=1002;
    public static final int ACTION_LAUNCHER_MISS_YOU=1003;
    public static final int ACTION_LAUNCHER_MISS_YOU_REPLY=1004;
    public static final int ACTION_LAUNCHER_SYSTEM_SETTING=1005;
    public static final int ACTION_LAUNCHER_SYSTEM_SETTING_REPLY=1006;
    
    /**
     * Chat and its reply share 1901, and bind family and its reply share 1903, so the action code
     * can't tell these pairs apart.
     */
    public static final int ACTION_LAUNCHER_CHAT			=1901;
    public static final int ACTION_LAUNCHER_CHAT_REPLY		=1901;	
    public static final int ACTION_LAUNCHER_BIND_FAMILY		=1903;
    public static final int ACTION_LAUNCHER_BIND_FAMILY_REPLY		=1903;

    public static final int ACTION_ASSISTANT=2000;
    public static final int ACTION_ASSIST_HELP=2001;
    public static final int ACTION_ASSIST_REPLY=2002;
    
    public static final int ACTION_SHOPPING=3000;
    public static final int ACTION_SHOPPING_BUY=3001;
    public static final int ACTION_SHOPPING_BUY_REPLY=3002;
    
    public static final int ACTION_NEWSCENTER=4000;
    public static final int ACTION_NEWS_FAVORITE=4001;
    
    public static final int ACTION_PARENTSTREET=5000;
    public static final int ACTION_PARENTSTREET_WALLPAPER=5003;//change wallpaper 
    public static final int ACTION_PARENTSTREET_THEME=5005;
    
    /**
     * Returns the stored field, which can differ from getActionTypeByAction when the two were set
     * separately.
     */
    public int getActionType(){
        return action_type;
    }
    
    public int getActionTypeByAction(){
        // Example: action 3002 gives 3002/1000 = 3, times 1000 = 3000.
        int actionType = (action)/MSG_ACTION_ID_SPAN*MSG_ACTION_ID_SPAN;
        return actionType;
    }
    
    /**
     * Maps a reply code to its request code by subtracting one from even actions: 1004 gives 1003,
     * while odd 1003 stays 1003. A block base such as 2000 is also even and gives 1999.
     */
    public int getActionSubTypeByAction(){
        int returnSubType = action;
        if(action % 2 == 0){
            returnSubType = action - 1;
        }
        return returnSubType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    public static final Parcelable.Creator<MsgModel> CREATOR = new Parcelable.Creator<MsgModel>() {
        @Override
        public MsgModel createFromParcel(Parcel source) {
            MsgModel beanAd = new MsgModel();
            beanAd.sender = source.readString();
            beanAd.receiver = source.readString();
            beanAd.action = source.readInt();
            beanAd.action_type = source.readInt();
            beanAd.id = source.readInt();
            beanAd.content = source.readString();
            beanAd.ptype = source.readInt();
            beanAd.pid = source.readInt();
            beanAd.status = source.readInt();
            beanAd.date = source.readString();
            beanAd.sender_nickname = source.readString();
            beanAd.receiver_nickname = source.readString();
            return beanAd;
        }

        @Override
        public MsgModel[] newArray(int size) {
            return new MsgModel[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no special objects such as file descriptors, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sender);
        dest.writeString(receiver);
        dest.writeInt(action);
        dest.writeInt(action_type);
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeInt(ptype);
        dest.writeInt(pid);
        dest.writeInt(status);
        dest.writeString(date);
        dest.writeString(sender_nickname);
        dest.writeString(receiver_nickname);
    }
}
