// Stand-in for the WindMill ad SDK's ad info bean; the adapters here never read it.
package com.windmill.sdk.models;

public class AdInfo {
}
