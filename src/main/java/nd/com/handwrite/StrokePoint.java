/*
 * Holds one sampled point of a stroke with its width and distance, and converts it to a JSON
 * object string and back.
 */
package nd.com.handwrite;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

//draw point, stroke width, and distance.
class StrokePoint {
    public float x, y;
    public float width;
    public float distance;

    public StrokePoint(float x, float y, float width, float distance) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.distance = distance;
    }

    @Override
    public String toString() {
        // Stays null if JSONObject.put rejects a value, which it does for NaN or infinite numbers.
        String json = null;
        try {
            JSONObject obj = new JSONObject();
            // Floats widen to double when stored, so 0.1f is written as 0.10000000149011612.
            obj.put("x", x);
            obj.put("y", y);
            obj.put("width", width);
            obj.put("distance", distance);
            json = obj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static StrokePoint fromJson(String json) {
        StrokePoint strokePoint = null;
        // Null or empty input, malformed JSON, or a missing or non-numeric key all give null
        // instead of throwing.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                float x = (float) obj.getDouble("x");
                float y = (float) obj.getDouble("y");
                float width = (float) obj.getDouble("width");
                float distance = (float) obj.getDouble("distance");
                strokePoint = new StrokePoint(x, y, width, distance);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strokePoint;
    }
}
