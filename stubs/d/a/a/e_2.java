// Stand-in for the JSON library's object type: hands on to fastjson's JSONObject.
package d.a.a;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e_2 extends JSONObject {
    public e_2() {
    }

    e_2(Map<String, Object> map) {
        super(map);
    }

    /** The object as JSON text. */
    public String d() {
        return toJSONString();
    }

    /** The array under key, or null. */
    public b t(String key) {
        JSONArray array = getJSONArray(key);
        return array == null ? null : new b(array);
    }

    public String v(String key) {
        return getString(key);
    }

    public long u(String key) {
        return getLongValue(key);
    }
}
