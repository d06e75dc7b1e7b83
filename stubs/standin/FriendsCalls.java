/*
 * Stand-in server: the calls of Me and friends: footprints, messages, nearby, users, contacts, chat, settings (jobs 54-62), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonObject;

class FriendsCalls extends Calls {

	FriendsCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		default:
			return null;
		}
	}
}
