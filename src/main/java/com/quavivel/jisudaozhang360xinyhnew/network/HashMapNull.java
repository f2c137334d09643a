package com.quavivel.jisudaozhang360xinyhnew.network;

import java.util.HashMap;

/**
 * Request parameters: names to values, filled inside the request chain.
 */
public class HashMapNull extends HashMap<String, Object> {
}
