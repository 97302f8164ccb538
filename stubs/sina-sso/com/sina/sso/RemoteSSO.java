// Stand-in for Weibo's RemoteSSO AIDL interface (com.sina.sso): the Weibo app's single-sign-on
// service, which answers with the package and activity that handle sign-in.
package com.sina.sso;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSSO extends IInterface {
    String getPackageName() throws RemoteException;

    String getActivityName() throws RemoteException;
}
