/*
 * Value holder pairing an app's display name with its package name. toString, equals and hashCode
 * all use both fields, so two instances with the same pair compare equal and hash alike.
 */
package com.sy.adsdk.internal;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AdAppInventory {
    @NotNull
    public String name;
    @NotNull
    public String pkgName;

    @NotNull
    public String toString() {
        return "AdAppInventory(name=" + this.name + ", pkgName=" + this.pkgName + ")";
    }

    public AdAppInventory() {
        // Mask 3 sets both bits, so this default instance gets an empty string for both name and
        // pkgName.
        this(null, null, 3);
    }

    public AdAppInventory(@NotNull String name, @NotNull String pkgName) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        this.name = name;
        this.pkgName = pkgName;
    }

    public AdAppInventory(String name, String pkgName, int mask) {
        // Bit 1 of mask selects an empty string for name, and bit 2 selects one for pkgName.
        this((mask & 1) != 0 ? "" : null, (mask & 2) == 0 ? null : "");
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof AdAppInventory) {
                AdAppInventory adAppInventory = (AdAppInventory)object;
                if (Intrinsics.areEqual(this.name, adAppInventory.name) && Intrinsics.areEqual(this.pkgName, adAppInventory.pkgName)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int result = this.name != null ? this.name.hashCode() : 0;
        // Combines the fields as 31*hash(name)+hash(pkgName), with null counting as 0, matching
        // the two fields that equals compares.
        result = result * 31 + (this.pkgName != null ? this.pkgName.hashCode() : 0);
        return result;
    }
}
