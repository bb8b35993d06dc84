// Stand-in for the JSON object builder the app was built with: hands on to gson's JsonObject.
package d.e.c;

import com.google.gson.JsonObject;

public class o {
    private final JsonObject object = new JsonObject();

    public void s(String key, Boolean value) {
        object.addProperty(key, value);
    }

    public void t(String key, Number value) {
        object.addProperty(key, value);
    }

    public void u(String key, String value) {
        object.addProperty(key, value);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
