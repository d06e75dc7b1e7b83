/*
 * Stand-in server: the calls of group buying (jobs 63-69), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonObject;

class GrouponCalls extends Calls {

	GrouponCalls(StandInServer s) {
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
