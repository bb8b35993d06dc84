// Stand-in for the JSON library's array type: hands on to fastjson's JSONArray.
package d.a.a;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class b extends JSONArray {
    b(JSONArray array) {
        super(array);
    }

    /** The object at index, or null. */
    public e_2 t(int index) {
        JSONObject object = getJSONObject(index);
        return object == null ? null : new e_2(object);
    }
}
