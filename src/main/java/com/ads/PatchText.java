/*
 * Translates UI strings through a key|value table read from the GameText asset. Every string
 * without an entry is logged to a GameText file in a GamePatch folder on external storage. init
 * must run first: it builds the map and deletes the previous output file, so each run's list of
 * untranslated strings starts empty. Escaped \n sequences become newlines when read, and newlines
 * are escaped again when written, so each logged key stays on one line.
 */
package com.ads;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.HashSet;

public class PatchText {
    private static HashMap<String, String> strMap;
    private static HashSet<String> enStrSet;

    /**
     * Computed once, when the class loads, from the external storage state at that moment.
     */
    private static String outPutFilePath = getPatchFolderPath() + File.separator + "GameText";

    public static void init(Activity activity) {
        strMap = new HashMap<String, String>();
        enStrSet = new HashSet<String>();

        initTextData(activity);

        File file = new File(outPutFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    private static void initTextData(Activity activity) {
        try {
            InputStream stream = activity.getResources().getAssets().open("GameText");
            if (stream == null)
                return;

            InputStreamReader streamReader = new InputStreamReader(stream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Turns a literal backslash-n in the asset into a real newline, so keys match the
                // text passed to translate.
                line = line.replaceAll("\\\\n", "\n");

                String[] kv = line.split("\\|");
                // Lines without exactly one separator, including those with an empty value, are
                // skipped, and a later duplicate key replaces the earlier one.
                if (kv.length == 2) {
                    strMap.put(kv[0], kv[1]);
                }
            }

            bufferedReader.close();
            streamReader.close();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String translate(String text) {
        if (TextUtils.isEmpty(text)) return text;

        // A miss appends the text to the output file on every call, so a repeated string is logged
        // repeatedly, and the text is returned untranslated.
        if (!strMap.containsKey(text)) {
            writeText(text.replaceAll("\n", "\\\\n"));
            return text;
        }

        return strMap.get(text);
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getPatchFolderPath() {
        if (!isExternalStorageAvailable()) {
            return null;
        }

        String storagePath = Environment.getExternalStorageDirectory()
                .getPath();
        File dir = new File(storagePath, "GamePatch");
        if (dir.exists()) {
            return dir.getPath();
        } else {
            if (!dir.mkdirs()) {
                return null;
            }
            return dir.getPath();
        }
    }

    public static void writeText(String text) {
        try {
            // Opens the file in append mode on each call. Each entry is the key followed by | and
            // a line break: the asset's format with the value still empty.
            BufferedWriter streamWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(outPutFilePath), true), "UTF-8"));
            streamWriter.write(text);
            streamWriter.write("|");
            streamWriter.newLine();
            streamWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
