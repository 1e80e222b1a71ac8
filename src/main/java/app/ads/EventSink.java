/*
 * Two logging entry points for named events, one taking map metadata and one a JSON object.
 */
package app.ads;

import java.util.Map;

import org.json.JSONObject;

public interface EventSink {

	void logEvent(String name, Map<String, ?> metadata);

	void logJsonEvent(String name, JSONObject json);
}
