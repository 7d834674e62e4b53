// Stand-in for the Facebook SDK's LoginButton (sign-in service, not rebuilt): a click opens the
// session stand-in when none is open and closes it otherwise, then reports the user (null when
// closed) to its UserInfoChangedCallback.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

public class LoginButton extends Button {
	private UserInfoChangedCallback userInfoChangedCallback;

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		showState(Session.isOpen());
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean open = Session.toggle();
				showState(open);
				if (userInfoChangedCallback != null) {
					userInfoChangedCallback.onUserInfoFetched(open ? new GraphUser() {} : null);
				}
			}
		});
	}

	private void showState(boolean open) {
		setText(open ? "Log out" : "Log in with Facebook");
	}

	public void setReadPermissions(List<String> permissions) {
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}
}
