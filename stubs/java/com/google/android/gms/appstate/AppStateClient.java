package com.google.android.gms.appstate;

import android.content.Context;

import com.google.android.gms.common.Client;

/** Stand-in for Google Play services' app-state client: it only connects and disconnects. */
public class AppStateClient extends Client {
	AppStateClient(Context context, com.google.android.gms.common.b_2 callbacks, com.google.android.gms.common.c_2 failed) {
		super(context, callbacks, failed);
	}

	public static class Builder {
		private final Context context;
		private final com.google.android.gms.common.b_2 callbacks;
		private final com.google.android.gms.common.c_2 failed;

		public Builder(Context context, com.google.android.gms.common.b_2 callbacks, com.google.android.gms.common.c_2 failed) {
			this.context = context;
			this.callbacks = callbacks;
			this.failed = failed;
		}

		/**
		 * Scopes are dropped in this stub; the library's builder requests them at sign-in.
		 */
		public Builder a(String[] scopes) {
			return this;
		}

		public AppStateClient a() {
			return new AppStateClient(context, callbacks, failed);
		}
	}
}
