/*
 * Keeps a small string-to-string settings map in a JSON file under the app's files directory,
 * loading it lazily once and rewriting the whole file on every put. init must run first so that
 * dirPath is set. The public getters and setters cover a code version, an update state and a
 * version string.
 */
package com.jaltelix.update;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LocalConfig {
    private static LocalConfig instance;

    private String dirPath;
    private Map<String, String> configMap = null;

    private LocalConfig(){
    }

    private void save() {
        String configStr = JSON.toJSONString(configMap);
        try (FileOutputStream out = new FileOutputStream(dirPath + "/localXXX")) {
            out.write(configStr.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static LocalConfig getInstance(){
        if (instance == null) {
            instance = new LocalConfig();
        }
        return instance;
    }

    private String getString(String keyName){
        load();
        return configMap.get(keyName);
    }

    private String getStringOrDefault(String key, String defaultValue) {
        load();
        String value = configMap.get(key);
        if ( value == null) {
            return defaultValue;
        }
        return value;
    }

    public static void init(Context context) {
        getInstance().dirPath = context.getFilesDir().getPath();
        getInstance().load();
    }

    /**
     * Loads only once, after which the in-memory map is authoritative. A missing or unparsable
     * file leaves configMap null, and it becomes an empty map, so later reads return defaults.
     */
    private void load() {
        if (configMap != null) {
            return;
        }
        try {
            FileInputStream in = new FileInputStream(dirPath + "/localXXX");
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            configMap = (Map<String, String>) (Map) JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (configMap == null) {
            configMap = new HashMap<String,String>();
        }
    }

    /**
     * The map is updated before saving, so if the write fails the value is kept in memory for this
     * process only.
     */
    private void put(String key, String value) {
        load();
        configMap.remove(key);
        configMap.put(key, value);
        save();
    }

    /**
     * A missing entry yields 0, and a stored non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public int getCodeVersion() {
        String value = getString("_CodeVersion_");
        if (value != null) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    /**
     * A missing update state reads as an empty string, as does a missing version below.
     */
    public String getUpdateState() {
        return getStringOrDefault("updateState", "");
    }

    public String getVersion() {
        return getStringOrDefault("version", "");
    }

    public void setCodeVersion(int codeVersion) {
        put("_CodeVersion_", Integer.toString(codeVersion));
    }

    public void setUpdateState(String updateState) {
        put("updateState", updateState);
    }

    public void setVersion(String version) {
        put("version", version);
    }
}
