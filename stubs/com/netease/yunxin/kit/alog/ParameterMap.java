package com.netease.yunxin.kit.alog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the log kit's ParameterMap: builds the line "name{k=v, ...}".
 */
public class ParameterMap {
    private final String name;
    private final List<String> entries = new ArrayList<>();

    public ParameterMap(String name) {
        this.name = name;
    }

    public ParameterMap append(String key, Object value) {
        entries.add(key + "=" + value);
        return this;
    }

    public String toValue() {
        return name + "{" + String.join(", ", entries) + "}";
    }
}
