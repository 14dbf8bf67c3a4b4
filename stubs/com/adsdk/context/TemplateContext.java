// Stand-in for the template engine's render context; the providers here never read it.
package com.adsdk.context;

public class TemplateContext {
}
