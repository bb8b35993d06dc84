// Stand-in for the JSON library the app was built with: parsing and writing hand on to fastjson.
package d.a.a;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class a {
    /** Parses a JSON object. */
    public static e_2 h(String text) {
        return new e_2(JSON.parseObject(text));
    }

    /** Writes an object as JSON. */
    public static String q(Object object) {
        return JSON.toJSONString(object);
    }

    /** Parses a JSON array into a list of type. */
    public static <T> List<T> g(String text, Class<T> type) {
        return JSON.parseArray(text, type);
    }
}
