package com.obvizo.v2.adapters;

/**
 * The adapter of the live programme's infos. No screen uses it yet: LivePlusNewClassicCell only
 * names it as a parameter.
 */
public class LiveplusNewClassicInfosCellAdapter {
}
