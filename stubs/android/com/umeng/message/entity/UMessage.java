// Stand-in for the Umeng push SDK (no registry serves it): a pushed message and its extras.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<String, String>();
}
