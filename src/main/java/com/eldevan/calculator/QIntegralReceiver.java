/*
 * Receives broadcasts and has QihooIntegralInfo.parse turn each one into an info object. When
 * parsing returns an object, it calls displayInfo and then getType, whose result is not kept.
 */
package com.eldevan.calculator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamead.QihooIntegralInfo;

public class QIntegralReceiver extends BroadcastReceiver {

    private static final String TAG = "QIntegralReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        QihooIntegralInfo info = QihooIntegralInfo.parse(context, intent);
        if (info == null) return;
        info.displayInfo();
        info.getType();
    }
}
