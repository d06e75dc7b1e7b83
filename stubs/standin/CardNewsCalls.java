/*
 * Stand-in server: the calls of the discount card, platform news and push (jobs 83-91), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonObject;

class CardNewsCalls extends Calls {

	CardNewsCalls(StandInServer s) {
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
