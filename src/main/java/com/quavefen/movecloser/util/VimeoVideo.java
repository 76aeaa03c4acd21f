package com.quavefen.movecloser.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A video's title and its file URLs by quality, e.g. "1080p".
 */
public class VimeoVideo {
    public String title;
    public Map<String, String> videoURLs = new HashMap<>();
}
