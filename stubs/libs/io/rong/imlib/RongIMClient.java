/* Stand-in for the RongCloud IM library's RongIMClient (io.rong.imlib): only the connect callback and its error codes. */
package io.rong.imlib;

public class RongIMClient {
	public abstract static class ConnectCallback {
		public enum ErrorCode {
			TOKEN_INCORRECT
		}

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}
}
