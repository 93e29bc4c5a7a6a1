/* Stand-in for the social SDK's request callback that GetFriendsCallback implements; a request takes it as an an. */
package com.facebook;

public interface aq extends an {
}
