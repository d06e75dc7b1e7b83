/*
 * Stand-in server: the calls of the house portal (jobs 77-82), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonObject;

class HouseCalls extends Calls {

	HouseCalls(StandInServer s) {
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
