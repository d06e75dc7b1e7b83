/*
 * Stand-in server: the calls of one job group of shared/jobs.md. StandInServer asks each group in turn;
 * a group answers its own calls from the server's state (data.json) and the request.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

abstract class Calls {

	final StandInServer s;

	Calls(StandInServer s) {
		this.s = s;
	}

	/** The JSON answer of one of this group's calls (route as StandInServer.route() names it), null when the call is not this group's. */
	abstract JsonObject answer(String route, JsonObject req);

	/** Sends a page or a file of this group's (a GET, an upload: anything that is not a JSON call) and says true; false when it is not this group's. */
	boolean serve(String route, HttpExchange ex, byte[] body) throws IOException {
		return false;
	}
}
