/*
 * Holds voice-call tuning parameters in a private preferences file: codec and gain integers,
 * per-frequency equalizer values and ping values. applyServerConfig copies values from a server
 * JSON object into the file unless the local-params flag is set, in which case the local values
 * are kept. Equalizer and ping values are stored one key per entry under a prefix. Their getters
 * read back only the fixed frequency and ping-key lists.
 */
package com.priverix.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.priverix.MyApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceTalkPrefs extends PrefsBase {

    /**
     * These are the band keys getEqualizerFreqs reads. A band saved by setEqualizerFreqs that is
     * not in this list is stored but never returned.
     */
    private static final Integer[] equalizerFrequencies = { 500, 1000, 1500, 2000, 2500, 3000, 3500 };
    /**
     * These are the names getPingSecs reads, without the "ping_secs_" prefix. Entries under other
     * names are stored by setPingSecs but never returned.
     */
    private static final String[] pingKeys = { "talk_interval", "talk_extend", "call_interval", "call_extend" };

    private static SharedPreferences getPrefs(Context ctxt) {
        return ctxt.getSharedPreferences("comm_voice_talk_config", Context.MODE_PRIVATE);
    }

    public static void setUseLocalParams(Context ctxt, boolean b) {
        putBoolean(getPrefs(ctxt), "use_local_params", b);
    }

    /**
     * When this is true, applyServerConfig leaves every stored value untouched.
     */
    public static boolean isUseLocalParams(Context ctxt) {
        return getBoolean(getPrefs(ctxt), "use_local_params");
    }

    public static void setUseWidebandParams(Context ctxt, boolean b) {
        putBoolean(getPrefs(ctxt), "use_wideband_params", b);
    }

    public static boolean isUseWidebandParams(Context ctxt) {
        return getBoolean(getPrefs(ctxt), "use_wideband_params");
    }

    public static void setBitrate(Context ctxt, int i) {
        putInt(getPrefs(ctxt), "bitrate", i);
    }

    public static int getBitrate(Context ctxt) {
        return getInt(getPrefs(ctxt), "bitrate");
    }

    public static void setPacketLength(Context ctxt, int i) {
        putInt(getPrefs(ctxt), "packet_length", i);
    }

    public static int getPacketLength(Context ctxt) {
        return getInt(getPrefs(ctxt), "packet_length");
    }

    public static void setMicGain(Context ctxt, int i) {
        putInt(getPrefs(ctxt), "mic_gain", i);
    }

    public static int getMicGain(Context ctxt) {
        return getInt(getPrefs(ctxt), "mic_gain");
    }

    public static void setSpkGain(Context ctxt, int i) {
        putInt(getPrefs(ctxt), "spk_gain", i);
    }

    public static int getSpkGain(Context ctxt) {
        return getInt(getPrefs(ctxt), "spk_gain");
    }

    public static void setVbr(Context ctxt, int i) {
        putInt(getPrefs(ctxt), "vbr", i);
    }

    public static int getVbr(Context ctxt) {
        return getInt(getPrefs(ctxt), "vbr");
    }

    public static void setComfortNoise(Context ctxt, int i) {
        putInt(getPrefs(ctxt), "comfort_noise", i);
    }

    public static int getComfortNoise(Context ctxt) {
        return getInt(getPrefs(ctxt), "comfort_noise");
    }

    public static void setEchoReduction(Context ctxt, int i) {
        putInt(getPrefs(ctxt), "echo_reduction", i);
    }

    public static int getEchoReduction(Context ctxt) {
        return getInt(getPrefs(ctxt), "echo_reduction");
    }

    /**
     * A negative stored value is returned as 7, and zero or a positive value is returned
     * unchanged. For example, a stored -1 gives 7 and a stored 0 gives 0.
     */
    public static int getNoiseReduction(Context ctxt) {
        int i = getInt(getPrefs(ctxt), "noise_reduction");
        if (i < 0) {
            return 7;
        } else {
            return i;
        }
    }

    public static void setNoiseReduction(Context ctxt, int i) {
        putInt(getPrefs(ctxt), "noise_reduction", i);
    }

    /**
     * Each entry is stored under "equalizer_freqs_" plus its key; for example, 1500 mapped to 4 is
     * stored under equalizer_freqs_1500. Values must be Integer, or the cast throws
     * ClassCastException. Keys not in the map keep their stored values.
     */
    public static void setEqualizerFreqs(Context ctxt, Map map) {
        Iterator i = map.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            String key = "equalizer_freqs_" + entry.getKey();
            putInt(getPrefs(ctxt), key, (Integer) entry.getValue());
        }
    }

    /**
     * Returns an entry for every band in equalizerFrequencies, whether or not that band was ever
     * set, each holding what getInt returns for it.
     */
    public static Map getEqualizerFreqs(Context ctxt) {
        Map map = new HashMap<Integer, Integer>();
        for (Integer freq : equalizerFrequencies) {
            String key = "equalizer_freqs_" + freq;
            int value = getInt(getPrefs(ctxt), key);
            map.put(freq, value);
        }
        return map;
    }

    /**
     * Keys must be Strings, or the cast throws ClassCastException. Each value is stored under
     * "ping_secs_" plus the key.
     */
    public static void setPingSecs(Context ctxt, Map map) {
        Iterator i = map.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            String key = "ping_secs_" + (String) entry.getKey();
            putInt(getPrefs(ctxt), key, (Integer) entry.getValue());
        }
    }

    /**
     * The returned map uses the bare names from pingKeys, the same keys setPingSecs expects.
     */
    public static Map getPingSecs(Context ctxt) {
        Map map = new HashMap<String, Integer>();
        for (String k : pingKeys) {
            String key = "ping_secs_" + k;
            int value = getInt(getPrefs(ctxt), key);
            map.put(k, value);
        }
        return map;
    }

    /**
     * Each field is optional and is stored only when present. Numbers arrive as strings and go
     * through Integer.parseInt, so a non-numeric value throws NumberFormatException. In that case
     * the fields processed before it are already saved.
     */
    public static void applyServerConfig(Context ctxt, JSONObject obj) throws JSONException {
        if (!isUseLocalParams(ctxt)) {
            if (obj.has("bitrate"))
                setBitrate(ctxt, Integer.parseInt(obj.getString("bitrate")));
            if (obj.has("packet_length"))
                setPacketLength(ctxt, Integer.parseInt(obj.getString("packet_length")));
            if (obj.has("mic_gain"))
                setMicGain(ctxt, Integer.parseInt(obj.getString("mic_gain")));
            if (obj.has("spk_gain"))
                setSpkGain(ctxt, Integer.parseInt(obj.getString("spk_gain")));
            if (obj.has("vbr"))
                setVbr(ctxt, Integer.parseInt(obj.getString("vbr")));
            if (obj.has("comfort_noise"))
                setComfortNoise(ctxt, Integer.parseInt(obj.getString("comfort_noise")));
            if (obj.has("echo_reduction"))
                setEchoReduction(ctxt, Integer.parseInt(obj.getString("echo_reduction")));
            if (obj.has("noise_reduction"))
                setNoiseReduction(ctxt, Integer.parseInt(obj.getString("noise_reduction")));
            if (obj.has("freqs")) {
                JSONObject o = obj.getJSONObject("freqs");
                Map map = new HashMap<Integer, Integer>();
                for (Iterator i = o.keys(); i.hasNext();) {
                    String key = (String) i.next();
                    // The cast requires every freqs value to be a JSON string; a JSON number here
                    // throws ClassCastException.
                    String value = (String) o.get(key);
                    // Keys and values are both parsed as ints; for example, {"1500":"4"} becomes
                    // 1500 mapped to 4.
                    map.put(Integer.parseInt(key), Integer.parseInt(value));
                }
                setEqualizerFreqs(ctxt, map);
            }
            if (obj.has("ping_secs")) {
                JSONObject o = obj.getJSONObject("ping_secs");
                Map map = new HashMap<String, Integer>();
                for (Iterator i = o.keys(); i.hasNext();) {
                    String key = (String) i.next();
                    // As with freqs, each ping_secs value must be a JSON string holding an
                    // integer.
                    map.put(key, Integer.parseInt((String) o.get(key)));
                }
                setPingSecs(ctxt, map);
            }
        }
    }

    /**
     * Removes every stored parameter, including the use_local_params flag, so the next
     * applyServerConfig call writes server values again.
     */
    public static void clear(Context ctxt) {
        getPrefs(ctxt).edit().clear().commit();
    }

    public static Map getAll() {
        return getPrefs(MyApplication.getInstance()).getAll();
    }

}
