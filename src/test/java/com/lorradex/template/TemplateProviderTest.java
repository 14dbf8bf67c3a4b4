/*
 * Checks that the template provider picks its text only by its third argument, an index into the
 * static templates array, ignores the others, returns null past the end, and that its annotation
 * carries the versions listed.
 */
package com.lorradex.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adsdk.meta.TemplateMeta;

import org.junit.Test;

public class TemplateProviderTest {
    @Test
    public void getTemplateReturnsSlotTextByIndexOnly() {
        TemplateProvider provider = new TemplateProvider();
        String slot0 = provider.getTemplate(null, 0, 0);
        assertTrue(slot0.startsWith("{\ntemplate_info: {\nsdk_version: \"1.0.0\""));
        // The second argument differs from the index, yet the same array entry comes back by
        // reference.
        assertSame(TemplateProvider.templates[5], provider.getTemplate(null, 7, 5));
        // Index 6 is past the array, so the provider gives null rather than throwing.
        assertNull(provider.getTemplate(null, 0, 6));
        assertArrayEquals(new int[] {0, 1, 605, 16}, TemplateProvider.class.getAnnotation(TemplateMeta.class).versions());
    }
}
