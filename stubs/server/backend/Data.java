/* Part of the back-end replacement: reads its data files (stubs/server/backend/data). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Data {

	public static InputStream open(String name) {
		return Data.class.getResourceAsStream("/backend/data/" + name);
	}

	public static JsonObject load(String name) {
		return JsonParser.parseReader(new InputStreamReader(open(name), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** The items of list whose field holds value; an item without the field belongs to all. */
	public static JsonArray where(JsonArray list, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list) {
			JsonElement f = e.getAsJsonObject().get(field);
			if (f == null || (f.isJsonArray() ? f.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(value)) : f.getAsString().equals(value))) {
				out.add(e.deepCopy());
			}
		}
		return out;
	}
}
