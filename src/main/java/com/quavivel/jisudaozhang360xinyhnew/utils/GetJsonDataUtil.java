/*
 * Loads an asset file into a string, decoding it as UTF-8, one line at a time.
 */
package com.quavivel.jisudaozhang360xinyhnew.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.util.LogUtils;

/**
 * Reads a file from the app's assets as text ("" when it can't be read).
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops each line ending, so every line comes back ending in a single
                // '\n', including a last line that had none.
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            LogUtils.log("GetJsonDataUtil", String.valueOf(e));
        }
        return text.toString();
    }
}
