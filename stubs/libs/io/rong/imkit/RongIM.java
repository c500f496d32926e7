/* Stand-in for the RongCloud IM kit's RongIM (io.rong.imkit): connect answers from the token it is given (a non-empty
 * token is accepted and stands for the user id); the chat screens are opened as ACTION_VIEW intents on
 * rong://<package>/conversation/<type>?targetId=..&title=.. with extras "targetId" and "title". */
package io.rong.imkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import io.rong.imlib.RongIMClient;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/**
	 * The RongCloud SDK answers only after reaching its server. This stub instead calls the
	 * callback synchronously, on the caller's thread, before connect returns.
	 */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		if (token == null || token.length() == 0) {
			callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
		} else {
			callback.onSuccess(token);
		}
	}

	public void startChatroom(Context context, String chatroomId, String title) {
		startConversation(context, "chatroom", chatroomId, title);
	}

	public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
		startConversation(context, "customer_service", customerServiceId, title);
	}

	private void startConversation(Context context, String type, String targetId, String title) {
		Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName()).appendPath("conversation")
				.appendPath(type).appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri).putExtra("targetId", targetId).putExtra("title", title);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("RongIM", "no conversation screen for " + uri);
		}
	}
}
