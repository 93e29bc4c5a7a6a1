/* Stand-in for the social SDK's request callback that GetFriendsCallback implements; a request takes it as a Request.Callback. */
package com.facebook;

public interface aq extends Request.Callback {
}
