/*
 * Client-side proxy for the RemoteSSO interface: each call is marshalled into a Parcel and sent
 * over the wrapped IBinder with a transaction code, and a string is read back. Each method writes
 * the interface token, transacts, and rethrows any remote exception through readException. Both
 * parcels are recycled in finally, whether the call succeeds or throws.
 */
package sso;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sina.sso.RemoteSSO;

public class SsoBinderProxy implements RemoteSSO {
	public IBinder remote;
	
	
	public SsoBinderProxy(IBinder remote) {
    	this.remote = remote;
    }
	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public String getActivityName() throws RemoteException {
		Parcel data = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	try {
    	    data.writeInterfaceToken("com.sina.sso.RemoteSSO");
    	    // Flags 0 make this a blocking call that waits for the reply before readException
    	    // runs.
    	    remote.transact(2,data,reply,0);
    	    reply.readException();
    	    return reply.readString();
    	}finally {
    	    reply.recycle();
    	    data.recycle();
    	}
	}

	@Override
	public String getPackageName() throws RemoteException {
		Parcel data = Parcel.obtain();
    	Parcel reply = Parcel.obtain();
    	try {
    	    data.writeInterfaceToken("com.sina.sso.RemoteSSO");
    	    remote.transact(1,data,reply,0);
    	    reply.readException();
    	    return reply.readString();
    	}finally {
    	    reply.recycle();
    	    data.recycle();
    	}
	}

}
