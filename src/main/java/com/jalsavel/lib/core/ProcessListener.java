/*
 * Binder interface for a listener. A local stub registers itself under a fixed descriptor, and
 * asInterface returns that same object when the binder is local or wraps a remote binder in a
 * Proxy.
 */
package com.jalsavel.lib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Observer handed to ActivityCenter; only its binder crosses processes. */
public interface ProcessListener extends IInterface {

	public static abstract class ProcessListenerStub extends Binder implements ProcessListener {
		private static final String DESCRIPTOR = "com.jalsavel.lib.core.IProcessListener";

		public ProcessListenerStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ProcessListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// queryLocalInterface finds an object only when attachInterface ran in this process
			// with the same descriptor string.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ProcessListener) {
				return (ProcessListener) iin;
			}
			// A remote binder gets a Proxy whose asBinder returns the wrapped binder, so passing
			// it on keeps the original remote object.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements ProcessListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}
		}
	}
}
