/*
 * Stand-in server: the calls of the convenience modules (jobs 70-76), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonObject;

class ConvenienceCalls extends Calls {

	ConvenienceCalls(StandInServer s) {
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
