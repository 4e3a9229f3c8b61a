/*
 * Feedback parameters: content can only be set through setContent, and toMap puts null under
 * content when it was never set.
 */
package com.dorvitix.dorvitixBC.javabean.params.FeedBack;

import com.dorvitix.dorvitixBC.javabean.AbsParams;

import java.util.HashMap;
import java.util.Map;

public class FeedBack extends AbsParams {
    //意见反馈
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        return params;
    }
}
