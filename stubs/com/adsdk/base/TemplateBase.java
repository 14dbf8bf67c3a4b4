// Stand-in for the template engine's provider base class: templateAt reads the subclass's static templates array.
package com.adsdk.base;

import com.adsdk.context.TemplateContext;

public abstract class TemplateBase {

    public abstract String getTemplate(TemplateContext context, int kind, int index);

    /**
     * The entry at index of the subclass's public static String[] templates, or null when the
     * index is out of range or the subclass has no such array.
     */
    protected String templateAt(int index) {
        try {
            String[] templates = (String[]) getClass().getField("templates").get(null);
            return index >= 0 && index < templates.length ? templates[index] : null;
        } catch (ReflectiveOperationException | ClassCastException | NullPointerException e) {
            return null;
        }
    }
}
